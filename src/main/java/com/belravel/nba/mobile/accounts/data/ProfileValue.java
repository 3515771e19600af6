/*
 * Pairs a profile field's key with its value; ProfileData stores one per key.
 */
package com.belravel.nba.mobile.accounts.data;

/** A profile field's value. */
public class ProfileValue {

    public String key;
    public String value;

    public ProfileValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
