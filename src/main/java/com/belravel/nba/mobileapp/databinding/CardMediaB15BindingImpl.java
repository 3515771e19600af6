/*
 * Concrete card_media_b15 binding; hasPendingBindings is true from construction until its bindings
 * first execute.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class CardMediaB15BindingImpl extends CardMediaB15Binding {
  public CardMediaB15BindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
