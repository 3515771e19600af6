/* Stand-in for the Ticketmaster screens (Presence tickets, Ticketmaster purchase), not the real
 * SDK screens: shows which Ticketmaster feature was asked for, in the team colour. */
package com.belravel.integrations.ticketmaster;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

public class TicketmasterStandInActivity extends Activity {
    public static final String EXTRA_FEATURE = "ticketmaster stand-in feature";
    public static final String EXTRA_COLOR = "ticketmaster stand-in color";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(48, 48, 48, 48);
        text.setTextSize(20);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(getIntent().getIntExtra(EXTRA_COLOR, Color.DKGRAY));
        text.setText("Ticketmaster: " + getIntent().getStringExtra(EXTRA_FEATURE));
        setContentView(text);
    }
}
