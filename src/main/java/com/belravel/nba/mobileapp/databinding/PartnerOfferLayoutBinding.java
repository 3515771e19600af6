/*
 * setOffer or setVariable stores the offer, and bindVariables writes that offer's description into
 * the text view found by id at construction.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.belravel.nba.mobile.partners.data.PartnerOffer;
import com.belravel.nba.mobileapp.BR;
import com.belravel.nba.mobileapp.R;

/**
 * Layouts with the variable {@code offer}: their {@code partner_offer_description} shows the
 * offer's description.
 */
public abstract class PartnerOfferLayoutBinding extends BaseLayoutBinding {
  public final TextView partnerOfferDescription;
  protected PartnerOffer mOffer;

  protected PartnerOfferLayoutBinding(DataBindingComponent component, View root) {
    super(component, root);
    partnerOfferDescription = root.findViewById(R.id.partner_offer_description);
  }

  /**
   * Only stores the offer and calls invalidateAll; the text itself is written in bindVariables,
   * not here.
   */
  public void setOffer(@Nullable PartnerOffer offer) {
    mOffer = offer;
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object value) {
    // Any other variable id returns false without touching mOffer, telling the caller this binding
    // does not own that variable.
    if (variableId != BR.offer) {
      return false;
    }
    // A non-null value that is not a PartnerOffer throws ClassCastException.
    setOffer((PartnerOffer) value);
    return true;
  }

  @Override
  protected void bindVariables() {
    // A null offer clears the text instead of throwing.
    partnerOfferDescription.setText(mOffer == null ? null : mOffer.getDescription());
  }
}
