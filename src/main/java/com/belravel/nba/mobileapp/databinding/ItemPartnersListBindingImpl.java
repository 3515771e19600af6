/*
 * Instantiable offer-row binding; construction forwards component and root to the parent, which
 * finds the row views.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ItemPartnersListBindingImpl extends ItemPartnersListBinding {
  public ItemPartnersListBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
