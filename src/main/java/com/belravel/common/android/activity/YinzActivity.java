package com.belravel.common.android.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.belravel.common.android.application.BaseApplication;

/** The base of every screen: the app's status bar colour and access to the app's hooks. */
public class YinzActivity extends AppCompatActivity {

    /** Colour resource id of the status bar, set by the app at start; 0 keeps the theme's. */
    public static int STATUS_BAR_COLOR = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (STATUS_BAR_COLOR != 0) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, STATUS_BAR_COLOR));
        }
    }

    /** The app's hooks: the Application, when it is a BaseApplication. */
    public BaseApplication getAppCustomizations() {
        if (getApplication() instanceof BaseApplication) {
            return (BaseApplication) getApplication();
        }
        return new BaseApplication();
    }
}
