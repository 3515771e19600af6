/*
 * Concrete card_media_b17 binding; invalidateAll marks it pending and then executes, which writes
 * nothing.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class CardMediaB17BindingImpl extends CardMediaB17Binding {
  public CardMediaB17BindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
