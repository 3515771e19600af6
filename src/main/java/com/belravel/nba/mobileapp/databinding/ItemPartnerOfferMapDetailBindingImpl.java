/*
 * Instantiable map-detail binding; construction only forwards the component and root to the
 * abstract parent class.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ItemPartnerOfferMapDetailBindingImpl extends ItemPartnerOfferMapDetailBinding {
  public ItemPartnerOfferMapDetailBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
