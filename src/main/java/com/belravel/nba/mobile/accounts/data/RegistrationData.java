/*
 * Gathers the registration steps' answers in named fields plus an ordered extra map; merge folds
 * one step's answers into the running total.
 */
package com.belravel.nba.mobile.accounts.data;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/** What the registration steps collect. */
public class RegistrationData implements Serializable {

    private String email, first, last, password, emailOptOut;
    private final Map<String, String> extra = new LinkedHashMap<>();

    public RegistrationData() {
    }

    public void setEmail(String email) { this.email = email; }
    public void setFirst(String first) { this.first = first; }
    public void setLast(String last) { this.last = last; }
    public void setPassword(String password) { this.password = password; }
    public void setEmailOptOut(String emailOptOut) { this.emailOptOut = emailOptOut; }
    /**
     * Writes only to extra: put("email", x) leaves getEmail unchanged.
     */
    public void put(String key, String value) { extra.put(key, value); }

    public String getEmail() { return email; }
    public String getFirst() { return first; }
    public String getLast() { return last; }
    public String getPassword() { return password; }
    public String getEmailOptOut() { return emailOptOut; }
    public Map<String, String> getExtra() { return extra; }

    /** Takes the values other holds. */
    public void merge(RegistrationData other) {
        // Only non-null fields overwrite: if this has email "a@x" and other has email null and
        // first "Ann", email stays and first becomes Ann; a null other changes nothing.
        if (other == null) return;
        if (other.email != null) email = other.email;
        if (other.first != null) first = other.first;
        if (other.last != null) last = other.last;
        if (other.password != null) password = other.password;
        if (other.emailOptOut != null) emailOptOut = other.emailOptOut;
        // Keys present in both take other's value; existing keys keep their place and new ones go
        // after them.
        extra.putAll(other.extra);
    }
}
