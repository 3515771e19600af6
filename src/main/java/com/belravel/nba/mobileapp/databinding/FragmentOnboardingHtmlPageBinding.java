/*
 * Abstract binding for fragment_onboarding_html_page: it has no view fields, just the root that
 * BaseLayoutBinding tags.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of fragment_onboarding_html_page: only its tagged root. */
public abstract class FragmentOnboardingHtmlPageBinding extends BaseLayoutBinding {
  protected FragmentOnboardingHtmlPageBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
