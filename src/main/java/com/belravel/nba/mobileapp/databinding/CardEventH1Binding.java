package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of card_event_h1: only its tagged root. */
public abstract class CardEventH1Binding extends BaseLayoutBinding {
  protected CardEventH1Binding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
