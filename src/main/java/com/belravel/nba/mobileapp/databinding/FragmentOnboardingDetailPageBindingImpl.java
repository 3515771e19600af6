/*
 * Concrete fragment_onboarding_detail_page binding; executing its bindings only clears
 * BaseLayoutBinding's pending flag.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentOnboardingDetailPageBindingImpl extends FragmentOnboardingDetailPageBinding {
  public FragmentOnboardingDetailPageBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
