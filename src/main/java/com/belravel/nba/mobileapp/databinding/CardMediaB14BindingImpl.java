/*
 * Concrete card_media_b14 binding; setVariable rejects every id, since nothing in its chain
 * accepts variables.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class CardMediaB14BindingImpl extends CardMediaB14Binding {
  public CardMediaB14BindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
