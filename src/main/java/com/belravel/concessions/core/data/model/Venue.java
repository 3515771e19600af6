package com.belravel.concessions.core.data.model;

/**
 * The venue whose vendors are listed.
 */
public class Venue {

    private String name;

    public String getName() {
        return name;
    }
}
