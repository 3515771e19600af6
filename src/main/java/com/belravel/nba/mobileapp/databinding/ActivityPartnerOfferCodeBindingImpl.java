/*
 * Concrete partner offer code binding; construction only forwards component and root to the
 * abstract parent.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityPartnerOfferCodeBindingImpl extends ActivityPartnerOfferCodeBinding {
  public ActivityPartnerOfferCodeBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
