package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of card_media_b17: only its tagged root. */
public abstract class CardMediaB17Binding extends BaseLayoutBinding {
  protected CardMediaB17Binding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
