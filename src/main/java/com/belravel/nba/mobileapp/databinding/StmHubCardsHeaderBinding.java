package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of stm_hub_cards_header: only its tagged root. */
public abstract class StmHubCardsHeaderBinding extends BaseLayoutBinding {
  protected StmHubCardsHeaderBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
