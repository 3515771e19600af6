package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of basic_player_view: only its tagged root. */
public abstract class BasicPlayerViewBinding extends BaseLayoutBinding {
  protected BasicPlayerViewBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
