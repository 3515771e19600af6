/*
 * Concrete card_media_b2 binding; it holds no views or variables, so its bindings have nothing to
 * write.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class CardMediaB2BindingImpl extends CardMediaB2Binding {
  public CardMediaB2BindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
