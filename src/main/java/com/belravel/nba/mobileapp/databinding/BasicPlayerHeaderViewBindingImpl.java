/*
 * Concrete basic_player_header_view binding; it adds nothing, so executing its bindings writes no
 * views.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class BasicPlayerHeaderViewBindingImpl extends BasicPlayerHeaderViewBinding {
  public BasicPlayerHeaderViewBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
