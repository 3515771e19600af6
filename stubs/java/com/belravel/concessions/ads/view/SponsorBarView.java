/*
 * Stand-in for the concessions ad service's SponsorBarView, not the real ad SDK: an empty view.
 */
package com.belravel.concessions.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SponsorBarView extends FrameLayout {

    public SponsorBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
