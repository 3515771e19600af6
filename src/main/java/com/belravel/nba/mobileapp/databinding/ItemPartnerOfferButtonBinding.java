/*
 * The root view itself is the button, so the constructor casts root to Button for
 * partnerOfferRedemptionButton; a root of another view type throws ClassCastException during
 * construction.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;

/** Binding of item_partner_offer_button: the root is the button. */
public abstract class ItemPartnerOfferButtonBinding extends BaseLayoutBinding {
  public final Button partnerOfferRedemptionButton;

  protected ItemPartnerOfferButtonBinding(DataBindingComponent component, View root) {
    super(component, root);
    partnerOfferRedemptionButton = (Button) root;
  }
}
