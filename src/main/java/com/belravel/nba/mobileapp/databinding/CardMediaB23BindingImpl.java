/*
 * Concrete card_media_b23 binding; observable field changes are ignored, because onFieldChange
 * always returns false.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class CardMediaB23BindingImpl extends CardMediaB23Binding {
  public CardMediaB23BindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
