/*
 * Declares no view fields or variables of its own; subclasses pass their component and root
 * unchanged to BaseLayoutBinding.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout_sso_personalization_selection: only its tagged root. */
public abstract class LayoutSsoPersonalizationSelectionBinding extends BaseLayoutBinding {
  protected LayoutSsoPersonalizationSelectionBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
