/*
 * Gson model of an info gate as pages, each with its fields and a Meta of terms label and link;
 * every class it holds, InfoGateFieldData too, is Serializable, so the whole form can be passed in
 * an Intent.
 */
package com.belravel.nba.mobile.accounts.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The info gate config (Gson model): the pages of the profile form. */
public class InfoGateData implements Serializable {

    /**
     * Defaults to empty when the JSON has no pages.
     */
    private List<Page> pages = new ArrayList<>();

    public List<Page> getPages() {
        return pages;
    }

    public static class Page implements Serializable {
        private List<InfoGateFieldData> fields = new ArrayList<>();
        private Meta meta = new Meta();

        public List<InfoGateFieldData> getFields() {
            return fields;
        }

        public Meta getMeta() {
            return meta;
        }

        public static class Meta implements Serializable {
            private String termsAndConditionsLabel;
            private String termsAndConditionsURL;

            public String getTermsAndConditionsLabel() {
                return termsAndConditionsLabel;
            }

            public String getTermsAndConditionsURL() {
                return termsAndConditionsURL;
            }
        }
    }

    @Override
    public String toString() {
        // Counts a null pages as 0, e.g. "InfoGateData{2 pages}".
        return "InfoGateData{" + (pages == null ? 0 : pages.size()) + " pages}";
    }
}
