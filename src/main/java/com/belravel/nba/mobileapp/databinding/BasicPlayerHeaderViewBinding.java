/*
 * Abstract binding for basic_player_header_view with no views or variables; BaseLayoutBinding
 * supplies root tagging and pending-binding bookkeeping.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of basic_player_header_view: only its tagged root. */
public abstract class BasicPlayerHeaderViewBinding extends BaseLayoutBinding {
  protected BasicPlayerHeaderViewBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
