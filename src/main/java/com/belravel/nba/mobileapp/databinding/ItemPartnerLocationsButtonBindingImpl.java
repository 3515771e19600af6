/*
 * Instantiable partner-locations button binding; the Button cast happens in the parent constructor
 * it calls with component and root.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ItemPartnerLocationsButtonBindingImpl extends ItemPartnerLocationsButtonBinding {
  public ItemPartnerLocationsButtonBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
