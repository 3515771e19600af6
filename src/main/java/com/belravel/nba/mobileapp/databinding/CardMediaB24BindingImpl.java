/*
 * Concrete card_media_b24 binding; construction forwards to BaseLayoutBinding, which registers
 * zero observable fields.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class CardMediaB24BindingImpl extends CardMediaB24Binding {
  public CardMediaB24BindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
