package com.belravel.nba.mobile.accounts.data;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** The user's profile: field key to value. */
public class ProfileData {

    private final Map<String, ProfileValue> values = new LinkedHashMap<>();

    public ProfileData() {
    }

    /** Takes the entries of an info gate form. */
    public void setInfoGateData(HashMap<String, String> entries) {
        for (Map.Entry<String, String> entry : entries.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    public void put(String key, String value) {
        values.put(key, new ProfileValue(key, value));
    }

    /** The value of key, or null when the profile has none. */
    public ProfileValue get(String key) {
        return values.get(key);
    }

    public Map<String, ProfileValue> getValues() {
        return values;
    }
}
