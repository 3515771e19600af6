/*
 * The layout's root is the redemption button, so the constructor casts root to Button instead of
 * searching by id; a root of another view type throws ClassCastException.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;

/** Binding of item_partner_locations_button: the root is the button. */
public abstract class ItemPartnerLocationsButtonBinding extends BaseLayoutBinding {
  public final Button partnerOfferRedemptionButton;

  protected ItemPartnerLocationsButtonBinding(DataBindingComponent component, View root) {
    super(component, root);
    partnerOfferRedemptionButton = (Button) root;
  }
}
