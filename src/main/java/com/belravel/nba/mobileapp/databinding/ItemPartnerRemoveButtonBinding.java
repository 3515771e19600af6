/*
 * The root view itself is the remove button, so the constructor casts root to Button for
 * partnerOfferRemoveButton; another root view type throws ClassCastException.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;

/** Binding of item_partner_remove_button: the root is the button. */
public abstract class ItemPartnerRemoveButtonBinding extends BaseLayoutBinding {
  public final Button partnerOfferRemoveButton;

  protected ItemPartnerRemoveButtonBinding(DataBindingComponent component, View root) {
    super(component, root);
    partnerOfferRemoveButton = (Button) root;
  }
}
