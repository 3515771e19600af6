/* Stand-in for the app's Ticketmaster Presence resolver, not the real one: TM_PRESENCE (the
 * user's tickets) opens the Ticketmaster stand-in screen. */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.integrations.ticketmaster.TicketmasterStandInActivity;

public class TicketMasterPresUrlResolver extends AbstractYcUrlResolver {
    private final int color;

    public TicketMasterPresUrlResolver(int color) {
        this.color = color;
    }

    @Override
    public String[] getFeatures() {
        return new String[]{"TM_PRESENCE"};
    }

    @Override
    public Intent resolve(YCUrl url, Context context) {
        return new Intent(context, TicketmasterStandInActivity.class)
                .putExtra(TicketmasterStandInActivity.EXTRA_FEATURE, url.getFeature())
                .putExtra(TicketmasterStandInActivity.EXTRA_COLOR, color);
    }
}
