/*
 * Stand-in for the concessions ad service's FullPageAdView, not the real ad SDK: an empty view.
 */
package com.belravel.concessions.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FullPageAdView extends FrameLayout {

    public FullPageAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
