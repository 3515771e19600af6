/*
 * Binding for the partner offer code screen. After the parent constructor runs, it looks up the
 * code image and wraps the included exit-button view in its own button binding.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.belravel.nba.mobileapp.R;

/** Binding of activity_partner_offer_code, with the included item_partner_offer_button. */
public abstract class ActivityPartnerOfferCodeBinding extends PartnerOfferLayoutBinding {
  public final ImageView partnerOfferCode;
  public final ItemPartnerOfferButtonBinding partnerOfferCodeExitButton;

  protected ActivityPartnerOfferCodeBinding(DataBindingComponent component, View root) {
    super(component, root);
    partnerOfferCode = root.findViewById(R.id.partner_offer_code);
    // The included button's root view becomes the root of its child binding.
    partnerOfferCodeExitButton =
        new ItemPartnerOfferButtonBindingImpl(component, root.findViewById(R.id.partner_offer_code_exit_button));
  }
}
