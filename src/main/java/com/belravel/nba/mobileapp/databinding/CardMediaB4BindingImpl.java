/*
 * Concrete card_media_b4 binding; BaseLayoutBinding tags its root during construction.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class CardMediaB4BindingImpl extends CardMediaB4Binding {
  public CardMediaB4BindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
