/*
 * Instantiable partner-offer button binding; it only forwards component and root to the parent
 * that performs the cast.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ItemPartnerOfferButtonBindingImpl extends ItemPartnerOfferButtonBinding {
  public ItemPartnerOfferButtonBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
