/*
 * Instantiable hub cards header binding; construction only forwards the component and root to its
 * abstract parent.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class StmHubCardsHeaderBindingImpl extends StmHubCardsHeaderBinding {
  public StmHubCardsHeaderBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
