package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of card_media_b2: only its tagged root. */
public abstract class CardMediaB2Binding extends BaseLayoutBinding {
  protected CardMediaB2Binding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
