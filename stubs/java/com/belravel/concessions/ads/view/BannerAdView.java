/*
 * Stand-in for the concessions ad service's BannerAdView, not the real ad SDK: an empty view.
 */
package com.belravel.concessions.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BannerAdView extends FrameLayout {

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
