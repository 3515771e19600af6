package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of card_media_b12: only its tagged root. */
public abstract class CardMediaB12Binding extends BaseLayoutBinding {
  protected CardMediaB12Binding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
