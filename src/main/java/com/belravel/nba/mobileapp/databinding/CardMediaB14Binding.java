package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of card_media_b14: only its tagged root. */
public abstract class CardMediaB14Binding extends BaseLayoutBinding {
  protected CardMediaB14Binding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
