/*
 * Stand-in for the concessions ad service's InlineAdView, not the real ad SDK: an empty view.
 */
package com.belravel.concessions.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class InlineAdView extends FrameLayout {

    public InlineAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
