/*
 * Concrete activity_onboarding binding; its constructor forwards to BaseLayoutBinding, which tags
 * the root view.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityOnboardingBindingImpl extends ActivityOnboardingBinding {
  public ActivityOnboardingBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
