/*
 * Concrete basic_player_view binding; the constructor only passes component and root up the chain.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class BasicPlayerViewBindingImpl extends BasicPlayerViewBinding {
  public BasicPlayerViewBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
