package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of card_media_b1: only its tagged root. */
public abstract class CardMediaB1Binding extends BaseLayoutBinding {
  protected CardMediaB1Binding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
