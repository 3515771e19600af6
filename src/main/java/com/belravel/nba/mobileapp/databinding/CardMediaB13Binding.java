package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of card_media_b13: only its tagged root. */
public abstract class CardMediaB13Binding extends BaseLayoutBinding {
  protected CardMediaB13Binding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
