package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of card_media_b24: only its tagged root. */
public abstract class CardMediaB24Binding extends BaseLayoutBinding {
  protected CardMediaB24Binding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
