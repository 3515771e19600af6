/*
 * Concrete card_event_h2 binding with no fields or variables, so executing its bindings writes
 * nothing.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class CardEventH2BindingImpl extends CardEventH2Binding {
  public CardEventH2BindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
