/*
 * Defines the actions passed to AnalyticsManager.performAction; each one is an action type string
 * plus a detail string, both fixed at construction.
 */
package com.belravel.concessions.analytics;

import com.belravel.concessions.core.data.model.Vendor;
import com.belravel.concessions.core.data.model.response.VendorsResponse;

/**
 * The user actions sent to analytics.
 */
public final class Actions {

    private Actions() { }

    public abstract static class Action {

        private final String actionType;
        private final String detail;

        /**
         * Package-private, so only classes in this package can subclass Action.
         */
        Action(String actionType, String detail) {
            this.actionType = actionType;
            this.detail = detail;
        }

        public String getActionType() {
            return actionType;
        }

        public String getDetail() {
            return detail;
        }
    }

    /**
     * A vendor's image was opened from the vendor list.
     */
    public static class VendorViewImageAction extends Action {

        public VendorViewImageAction(VendorsResponse response, Vendor vendor) {
            // The detail is the vendor's name, so vendor must not be null.
            super("vendor_view_image", vendor.getName());
        }
    }

    /**
     * Checkout was opened from the given page.
     */
    public static class CheckoutAction extends Action {

        public CheckoutAction(Page page) {
            // The detail is the page's minor, or null when no page is given.
            super("checkout", page != null ? page.getMinor() : null);
        }
    }
}
