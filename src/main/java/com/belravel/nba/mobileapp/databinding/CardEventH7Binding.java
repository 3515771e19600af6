package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of card_event_h7: only its tagged root. */
public abstract class CardEventH7Binding extends BaseLayoutBinding {
  protected CardEventH7Binding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
