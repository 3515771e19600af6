package com.belravel.concessions.core.data.model;

/**
 * A vendor category, also used as a filter shortcut on the vendor list.
 */
public class Category {

    private String name;

    public String getName() {
        return name;
    }
}
