/*
 * Instantiable onboarding page binding; construction only forwards the component and root to the
 * abstract parent.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentOnboardingPageBindingImpl extends FragmentOnboardingPageBinding {
  public FragmentOnboardingPageBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
