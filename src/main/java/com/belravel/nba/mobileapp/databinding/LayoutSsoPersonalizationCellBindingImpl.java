/*
 * Instantiable personalization cell binding; construction only forwards the component and root to
 * the abstract parent.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class LayoutSsoPersonalizationCellBindingImpl extends LayoutSsoPersonalizationCellBinding {
  public LayoutSsoPersonalizationCellBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
