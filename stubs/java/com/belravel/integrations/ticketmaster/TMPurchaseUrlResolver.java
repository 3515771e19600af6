/* Stand-in for the app's Ticketmaster purchase resolver, not the real one: TM_PURCHASE opens the
 * Ticketmaster stand-in screen. */
package com.belravel.integrations.ticketmaster;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

public class TMPurchaseUrlResolver extends AbstractYcUrlResolver {
    private final int color;

    public TMPurchaseUrlResolver(int color) {
        this.color = color;
    }

    @Override
    public String[] getFeatures() {
        return new String[]{"TM_PURCHASE"};
    }

    @Override
    public Intent resolve(YCUrl url, Context context) {
        return new Intent(context, TicketmasterStandInActivity.class)
                .putExtra(TicketmasterStandInActivity.EXTRA_FEATURE, url.getFeature())
                .putExtra(TicketmasterStandInActivity.EXTRA_COLOR, color);
    }
}
