/*
 * Concrete card_media_b6 binding whose constructor only forwards component and root up the chain.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class CardMediaB6BindingImpl extends CardMediaB6Binding {
  public CardMediaB6BindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
