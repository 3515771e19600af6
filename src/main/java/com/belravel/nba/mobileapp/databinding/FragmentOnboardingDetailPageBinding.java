/*
 * Abstract binding for fragment_onboarding_detail_page with no view fields; construction hands
 * component and root to BaseLayoutBinding, which tags the root.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of fragment_onboarding_detail_page: only its tagged root. */
public abstract class FragmentOnboardingDetailPageBinding extends BaseLayoutBinding {
  protected FragmentOnboardingDetailPageBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
