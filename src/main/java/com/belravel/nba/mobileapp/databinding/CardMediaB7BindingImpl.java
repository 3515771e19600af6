/*
 * Concrete card_media_b7 binding; every variable set on it is declined, because setVariable
 * returns false.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class CardMediaB7BindingImpl extends CardMediaB7Binding {
  public CardMediaB7BindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
