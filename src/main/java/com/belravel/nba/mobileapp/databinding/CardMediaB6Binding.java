package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of card_media_b6: only its tagged root. */
public abstract class CardMediaB6Binding extends BaseLayoutBinding {
  protected CardMediaB6Binding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
