/*
 * Concrete card_media_b13 binding; executing its bindings clears the pending flag and writes no
 * views.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class CardMediaB13BindingImpl extends CardMediaB13Binding {
  public CardMediaB13BindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
