/*
 * Concrete card_event_h7 binding; setVariable returns false for every id because BaseLayoutBinding
 * declines them all.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class CardEventH7BindingImpl extends CardEventH7Binding {
  public CardEventH7BindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
