/*
 * Binding for the partner offer detail screen. The constructor looks up the promo image, partner
 * logo, button container and expiration text once, after the parent constructor, and keeps them as
 * public fields.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.belravel.nba.mobileapp.R;

/** Binding of activity_partner_offer_detail. */
public abstract class ActivityPartnerOfferDetailBinding extends PartnerOfferLayoutBinding {
  public final ImageView partnerPromoImage;
  public final ImageView partnerLogo;
  public final LinearLayout partnerOfferButtonContainer;
  public final TextView partnerOfferExpiration;

  protected ActivityPartnerOfferDetailBinding(DataBindingComponent component, View root) {
    super(component, root);
    // findViewById returns null for an id the layout lacks, so any of these fields can be null.
    partnerPromoImage = root.findViewById(R.id.partner_promo_image);
    partnerLogo = root.findViewById(R.id.partner_logo);
    partnerOfferButtonContainer = root.findViewById(R.id.partner_offer_button_container);
    partnerOfferExpiration = root.findViewById(R.id.partner_offer_expiration);
  }
}
