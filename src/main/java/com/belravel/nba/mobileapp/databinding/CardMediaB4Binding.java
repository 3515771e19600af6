package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of card_media_b4: only its tagged root. */
public abstract class CardMediaB4Binding extends BaseLayoutBinding {
  protected CardMediaB4Binding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
