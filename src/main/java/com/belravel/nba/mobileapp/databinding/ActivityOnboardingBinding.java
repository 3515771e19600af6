package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of activity_onboarding: only its tagged root. */
public abstract class ActivityOnboardingBinding extends BaseLayoutBinding {
  protected ActivityOnboardingBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
