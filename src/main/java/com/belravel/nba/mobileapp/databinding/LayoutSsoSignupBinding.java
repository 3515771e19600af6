package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout_sso_signup: only its tagged root. */
public abstract class LayoutSsoSignupBinding extends BaseLayoutBinding {
  protected LayoutSsoSignupBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
