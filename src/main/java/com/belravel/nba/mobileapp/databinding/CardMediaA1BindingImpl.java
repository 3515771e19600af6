/*
 * Concrete card_media_a1 binding; all its behaviour, including root tagging, comes from
 * BaseLayoutBinding through its parent.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class CardMediaA1BindingImpl extends CardMediaA1Binding {
  public CardMediaA1BindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
