package com.belravel.nba.mobile.util;

import android.widget.TextView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.mobileapp.R;

/** A plain menu screen with a title and one text. */
public abstract class TextScreenActivity extends YinzMenuActivity {

    protected abstract CharSequence getScreenText();

    @Override
    protected void populateViews() {
        setContentView(R.layout.app_text_screen);
        ((TextView) findViewById(R.id.app_screen_text)).setText(getScreenText());
    }
}
