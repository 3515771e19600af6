/*
 * Instantiable remove-button binding; it forwards component and root to the parent that performs
 * the Button cast.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ItemPartnerRemoveButtonBindingImpl extends ItemPartnerRemoveButtonBinding {
  public ItemPartnerRemoveButtonBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
