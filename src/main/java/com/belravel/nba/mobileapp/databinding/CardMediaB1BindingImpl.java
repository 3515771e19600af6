/*
 * Concrete card_media_b1 binding; it adds nothing to its abstract parent beyond being
 * instantiable.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class CardMediaB1BindingImpl extends CardMediaB1Binding {
  public CardMediaB1BindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
