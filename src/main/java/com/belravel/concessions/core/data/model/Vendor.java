/*
 * Holds one vendor as Gson decodes it from the vendors response, matching fields by name; any
 * field missing from the JSON stays null, the category list included.
 */
package com.belravel.concessions.core.data.model;

import java.util.List;

/**
 * A concession stand of the venue.
 */
public class Vendor {

    private String uuid;
    private String imageURL;
    private String name;
    private String description;
    private String location;
    private List<Category> categories;

    public String getUUID() {
        return uuid;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    public List<Category> getCategories() {
        return categories;
    }
}
