package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of card_stats_e8: only its tagged root. */
public abstract class CardStatsE8Binding extends BaseLayoutBinding {
  protected CardStatsE8Binding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
