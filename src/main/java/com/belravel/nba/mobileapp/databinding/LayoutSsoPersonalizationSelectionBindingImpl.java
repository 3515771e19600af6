/*
 * Instantiable personalization selection binding; construction only forwards the component and
 * root to the abstract parent class.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class LayoutSsoPersonalizationSelectionBindingImpl extends LayoutSsoPersonalizationSelectionBinding {
  public LayoutSsoPersonalizationSelectionBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
