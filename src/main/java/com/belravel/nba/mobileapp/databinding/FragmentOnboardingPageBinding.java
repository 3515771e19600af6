/*
 * Declares no view fields or variables of its own; subclasses are built with the component and
 * root, which go unchanged to BaseLayoutBinding.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of fragment_onboarding_page: only its tagged root. */
public abstract class FragmentOnboardingPageBinding extends BaseLayoutBinding {
  protected FragmentOnboardingPageBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
