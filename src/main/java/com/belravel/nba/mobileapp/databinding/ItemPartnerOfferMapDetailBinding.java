/*
 * Declares no view fields or variables; subclasses are built with the component and root, which
 * pass unchanged to BaseLayoutBinding.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of item_partner_offer_map_detail: only its tagged root. */
public abstract class ItemPartnerOfferMapDetailBinding extends BaseLayoutBinding {
  protected ItemPartnerOfferMapDetailBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
