package com.belravel.concessions.analytics;

/**
 * A screen as analytics and ad targeting see it: a page type and a minor (the detail, e.g. the
 * venue name).
 */
public class Page {

    public enum PageType { VENDORS, MENU, SCAN_ITEMS, ITEM_IMAGE, PROFILE, CHECKOUT, AUTHENTICATION }

    private final PageType pageType;
    private final String minor;

    public Page(PageType pageType, String minor) {
        this.pageType = pageType;
        this.minor = minor;
    }

    public PageType getPageType() {
        return pageType;
    }

    public String getMinor() {
        return minor;
    }
}
