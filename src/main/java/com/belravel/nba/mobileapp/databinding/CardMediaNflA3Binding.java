package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of card_media_nfl_a3: only its tagged root. */
public abstract class CardMediaNflA3Binding extends BaseLayoutBinding {
  protected CardMediaNflA3Binding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
