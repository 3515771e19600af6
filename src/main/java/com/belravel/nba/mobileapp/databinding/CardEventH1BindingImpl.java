/*
 * Concrete card_event_h1 binding; construction passes straight through to BaseLayoutBinding, which
 * tags the root view.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class CardEventH1BindingImpl extends CardEventH1Binding {
  public CardEventH1BindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
