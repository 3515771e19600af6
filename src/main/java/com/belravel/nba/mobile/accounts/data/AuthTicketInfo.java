/*
 * Holds a ticket and works out its expiry once, at construction, from the current clock.
 */
package com.belravel.nba.mobile.accounts.data;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** An auth ticket with its validity: validSpan is the number of seconds it stays valid. */
public class AuthTicketInfo {

    public String ticket;
    public long expiration_abs_millis;
    public String expiration_rel_string;
    public String expiration_abs_string;
    public boolean valid;
    public boolean persist;
    public boolean accountCreated;

    public AuthTicketInfo(String ticket, String validSpan, boolean valid, boolean persist, boolean accountCreated) {
        this.ticket = ticket;
        this.valid = valid;
        this.persist = persist;
        this.accountCreated = accountCreated;
        long seconds;
        try {
            // A null, blank or non-numeric span counts as 0, so the ticket expires at once; " 90 "
            // gives 90.
            seconds = Long.parseLong(validSpan == null ? "0" : validSpan.trim());
        } catch (NumberFormatException e) {
            seconds = 0;
        }
        // E.g. "3600" gives now + 3,600,000 ms and the text "3600 seconds".
        expiration_abs_millis = System.currentTimeMillis() + seconds * 1000L;
        expiration_rel_string = seconds + " seconds";
        // Locale.US keeps the digits ASCII; the zone is the device's default.
        expiration_abs_string = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date(expiration_abs_millis));
    }

    /**
     * Because the test is >=, the expiry instant itself already counts as expired.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() >= expiration_abs_millis;
    }
}
