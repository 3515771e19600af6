package com.belravel.nba.mobileapp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of media_carousel_card: only its tagged root. */
public abstract class MediaCarouselCardBinding extends BaseLayoutBinding {
  protected MediaCarouselCardBinding(DataBindingComponent component, View root) {
    super(component, root);
  }
}
