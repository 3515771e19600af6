package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of push_media_activity: only its tagged root. */
public abstract class PushMediaActivityBinding extends BaseLayoutBinding {
  protected PushMediaActivityBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
