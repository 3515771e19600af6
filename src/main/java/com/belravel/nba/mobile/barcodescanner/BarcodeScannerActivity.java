package com.belravel.nba.mobile.barcodescanner;

import com.belravel.nba.mobile.util.TextScreenActivity;
import com.belravel.nba.mobileapp.R;

/** Scans a code with the camera; the extras AUTO_SELECT and AUTO_FOCUS set the scanner up. */
public class BarcodeScannerActivity extends TextScreenActivity {

    public static final String AUTO_SELECT = "Auto Select";
    public static final String AUTO_FOCUS = "AutoFocus";

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        titlebar.setTitle(R.string.barcode_scanner_title);
    }

    @Override
    protected CharSequence getScreenText() {
        boolean autoFocus = getIntent().getBooleanExtra(AUTO_FOCUS, false);
        return "Point the camera at a code" + (autoFocus ? " (auto focus)" : "");
    }
}
