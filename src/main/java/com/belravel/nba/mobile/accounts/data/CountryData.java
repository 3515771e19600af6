/*
 * Gson model of a country list, each Entry a name and code; StateData reuses Entry for
 * subdivisions.
 */
package com.belravel.nba.mobile.accounts.data;

import java.util.ArrayList;
import java.util.List;

/** The list of countries (Gson model). */
public class CountryData {

    /**
     * Stays empty when the JSON has no list.
     */
    private List<Entry> countries = new ArrayList<>();

    public List<Entry> getCountries() { return countries; }

    public static class Entry {
        private String name, code;

        public String getName() { return name; }
        public String getCode() { return code; }
    }
}
