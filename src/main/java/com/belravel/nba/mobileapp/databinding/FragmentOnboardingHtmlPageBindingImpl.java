/*
 * Instantiable binding for the onboarding HTML page layout; its constructor passes component and
 * root straight to the parent unchanged.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentOnboardingHtmlPageBindingImpl extends FragmentOnboardingHtmlPageBinding {
  public FragmentOnboardingHtmlPageBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
