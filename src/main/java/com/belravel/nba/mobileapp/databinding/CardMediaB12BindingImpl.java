/*
 * Concrete card_media_b12 binding that only forwards its constructor arguments to the abstract
 * card_media_b12 binding.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class CardMediaB12BindingImpl extends CardMediaB12Binding {
  public CardMediaB12BindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
