package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of card_media_a1: only its tagged root. */
public abstract class CardMediaA1Binding extends BaseLayoutBinding {
  protected CardMediaA1Binding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
