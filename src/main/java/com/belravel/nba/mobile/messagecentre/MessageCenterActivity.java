package com.belravel.nba.mobile.messagecentre;

import com.belravel.nba.mobile.util.TextScreenActivity;

/** The inbox of push messages (opened from push notifications). */
public class MessageCenterActivity extends TextScreenActivity {

    @Override
    protected CharSequence getScreenText() {
        return "No messages";
    }
}
