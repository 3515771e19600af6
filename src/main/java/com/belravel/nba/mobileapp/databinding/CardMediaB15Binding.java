package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of card_media_b15: only its tagged root. */
public abstract class CardMediaB15Binding extends BaseLayoutBinding {
  protected CardMediaB15Binding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
