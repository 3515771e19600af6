/*
 * Holds the vendors endpoint's body as Gson decodes it. Pages.VendorsPage takes its venue name for
 * analytics, and each of the three fields is null when the body lacks it.
 */
package com.belravel.concessions.core.data.model.response;

import com.belravel.concessions.core.data.model.Category;
import com.belravel.concessions.core.data.model.Vendor;
import com.belravel.concessions.core.data.model.Venue;

import java.util.List;

/**
 * The venue with its vendors and the categories offered as filters.
 */
public class VendorsResponse {

    private Venue venue;
    private List<Vendor> vendors;
    private List<Category> filterCategories;

    public Venue getVenue() {
        return venue;
    }

    public List<Vendor> getVendors() {
        return vendors;
    }

    public List<Category> getFilterCategories() {
        return filterCategories;
    }
}
