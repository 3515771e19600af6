/*
 * Gson model of one info gate field: its profile key, or for composite fields the Key of sub-keys,
 * plus its type, labels, options and Validation rules. The getters return the parsed values as
 * they are; only getMandatory and getOptions replace a missing value.
 */
package com.belravel.nba.mobile.accounts.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One field of an info gate page (Gson model). */
public class InfoGateFieldData implements Serializable {

    private String key;
    private Key keys;
    private Boolean mandatory;
    private Validation validation;
    private String type;
    private Boolean editable;
    private String iconUrl;
    private String title;
    private Boolean inverted;
    private String clickthroughURL;
    private ArrayList<Option> options;

    public String getKey() { return key; }
    public Key getKeys() { return keys; }
    /**
     * Null-safe: a missing or null mandatory reads as false.
     */
    public Boolean getMandatory() { return mandatory != null && mandatory; }
    public Validation getValidation() { return validation; }
    public String getType() { return type; }
    /**
     * getEditable and getInverted return null when the JSON lacks them, so unboxing them straight
     * into boolean throws NullPointerException.
     */
    public Boolean getEditable() { return editable; }
    public String getIconUrl() { return iconUrl; }
    public String getTitle() { return title; }
    public Boolean getInverted() { return inverted; }
    public String getClickthroughURL() { return clickthroughURL; }
    /**
     * A missing list gives a new empty list on each call, so adding to it changes nothing stored.
     */
    public ArrayList<Option> getOptions() { return options == null ? new ArrayList<Option>() : options; }

    /** The profile keys of a composite (address/seating) field. */
    public static class Key implements Serializable {
        /**
         * Each names the profile key that holds that part of an address or seat.
         */
        private String country, street1, street2, city, state, zip, section, row, seat;

        public String getCountry() { return country; }
        public String getStreet1() { return street1; }
        public String getStreet2() { return street2; }
        public String getCity() { return city; }
        public String getState() { return state; }
        public String getZip() { return zip; }
        public String getSection() { return section; }
        public String getRow() { return row; }
        public String getSeat() { return seat; }
    }

    public static class Validation implements Serializable {
        private Elements allowedCountries;
        private Elements allowedStates;
        /**
         * An int, so an absent minAge reads 0; the Integer limits below stay null when absent.
         */
        private int minAge;
        private String regex;
        private String errorTitle;
        private String errorMessage;
        private Integer maxFileSize;
        private Integer maxHeight;
        private Integer maxWidth;

        public Elements getAllowedCountries() { return allowedCountries; }
        public Elements getAllowedStates() { return allowedStates; }
        public int getMinAge() { return minAge; }
        public String getRegex() { return regex; }
        public String getErrorTitle() { return errorTitle; }
        public String getErrorMessage() { return errorMessage; }
        public Integer getMaxFileSize() { return maxFileSize; }
        public Integer getMaxHeight() { return maxHeight; }
        public Integer getMaxWidth() { return maxWidth; }
    }

    /**
     * JSON shape {"elements": [...]}, with an empty list by default.
     */
    public static class Elements implements Serializable {
        private List<String> elements = new ArrayList<>();

        public List<String> getElements() { return elements; }
    }

    /** A choice of a dropdown field: shown name, stored value. */
    public static class Option implements Serializable {
        private String name;
        private String value;

        public String getName() { return name; }
        public String getValue() { return value; }

        /**
         * The name is what toString-based lists such as ArrayAdapter show; it is null when the
         * JSON has no name.
         */
        @Override
        public String toString() { return name; }
    }
}
