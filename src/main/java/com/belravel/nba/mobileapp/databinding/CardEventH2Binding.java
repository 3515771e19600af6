package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of card_event_h2: only its tagged root. */
public abstract class CardEventH2Binding extends BaseLayoutBinding {
  protected CardEventH2Binding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
