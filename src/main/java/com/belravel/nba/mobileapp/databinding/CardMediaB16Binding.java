package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of card_media_b16: only its tagged root. */
public abstract class CardMediaB16Binding extends BaseLayoutBinding {
  protected CardMediaB16Binding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
