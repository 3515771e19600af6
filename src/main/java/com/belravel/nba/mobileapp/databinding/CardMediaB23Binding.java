package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of card_media_b23: only its tagged root. */
public abstract class CardMediaB23Binding extends BaseLayoutBinding {
  protected CardMediaB23Binding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
