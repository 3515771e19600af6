package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of card_media_b7: only its tagged root. */
public abstract class CardMediaB7Binding extends BaseLayoutBinding {
  protected CardMediaB7Binding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
