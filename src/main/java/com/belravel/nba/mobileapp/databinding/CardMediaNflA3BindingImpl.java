/*
 * Concrete card_media_nfl_a3 binding; executing it only clears the pending flag that construction
 * set.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class CardMediaNflA3BindingImpl extends CardMediaNflA3Binding {
  public CardMediaNflA3BindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
