/*
 * The description view and binding of the offer to it come from PartnerOfferLayoutBinding; this
 * class adds the logo and expiration views, found by id in the row.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.belravel.nba.mobileapp.R;

/** Binding of item_partners_list: one offer row. */
public abstract class ItemPartnersListBinding extends PartnerOfferLayoutBinding {
  public final ImageView partnerLogo;
  public final TextView partnerOfferExpiration;

  protected ItemPartnersListBinding(DataBindingComponent component, View root) {
    super(component, root);
    // findViewById yields null when the row lacks the id, leaving the field null.
    partnerLogo = root.findViewById(R.id.partner_logo);
    partnerOfferExpiration = root.findViewById(R.id.partner_offer_expiration);
  }
}
