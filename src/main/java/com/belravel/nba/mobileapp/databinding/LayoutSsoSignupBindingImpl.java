/*
 * Instantiable signup binding; construction only forwards the component and root to its abstract
 * parent.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class LayoutSsoSignupBindingImpl extends LayoutSsoSignupBinding {
  public LayoutSsoSignupBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
