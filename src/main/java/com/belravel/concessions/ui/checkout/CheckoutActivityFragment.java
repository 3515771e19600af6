/*
 * Shows the checkout screen with the title from its resource. buildIntent adds no extras, so the
 * detail text and the analytics minor are null.
 */
package com.belravel.concessions.ui.checkout;

import android.content.Intent;

import com.belravel.concessions.R;
import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.ui.base.PlainActivityFragment;

/**
 * The checkout screen of the user's cart.
 */
public class CheckoutActivityFragment extends PlainActivityFragment {

    public CheckoutActivityFragment() {
        super(Page.PageType.CHECKOUT, R.string.com_belravel_concessions_ui_checkout);
    }

    public static Intent buildIntent() {
        return new Intent();
    }
}
