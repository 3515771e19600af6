/*
 * Declares no view fields or variables of its own; subclasses pass their component and root
 * unchanged to BaseLayoutBinding.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout_sso_personalization_cell: only its tagged root. */
public abstract class LayoutSsoPersonalizationCellBinding extends BaseLayoutBinding {
  protected LayoutSsoPersonalizationCellBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
