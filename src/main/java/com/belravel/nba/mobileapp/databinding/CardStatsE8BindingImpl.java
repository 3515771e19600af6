/*
 * Concrete card_stats_e8 binding; all its behaviour comes from BaseLayoutBinding through its
 * abstract parent.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class CardStatsE8BindingImpl extends CardStatsE8Binding {
  public CardStatsE8BindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
