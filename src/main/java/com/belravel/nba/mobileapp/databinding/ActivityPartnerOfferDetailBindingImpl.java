/*
 * Concrete activity_partner_offer_detail binding; it only forwards the component and root to its
 * abstract parent.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityPartnerOfferDetailBindingImpl extends ActivityPartnerOfferDetailBinding {
  public ActivityPartnerOfferDetailBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
