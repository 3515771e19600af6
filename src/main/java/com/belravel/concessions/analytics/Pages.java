package com.belravel.concessions.analytics;

import com.belravel.concessions.core.data.model.response.VendorsResponse;

/**
 * The pages of the concessions screens.
 */
public final class Pages {

    private Pages() { }

    /**
     * The vendor list; its minor is the venue name, null until the vendors have loaded.
     */
    public static class VendorsPage extends Page {

        public VendorsPage(VendorsResponse response) {
            super(PageType.VENDORS, response != null && response.getVenue() != null ? response.getVenue().getName() : null);
        }
    }
}
