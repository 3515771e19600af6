/*
 * Concrete card_media_b16 binding; it passes component and root through, and BaseLayoutBinding
 * tags that root.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class CardMediaB16BindingImpl extends CardMediaB16Binding {
  public CardMediaB16BindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
