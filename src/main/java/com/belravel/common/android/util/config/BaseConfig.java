package com.belravel.common.android.util.config;

/** Settings shared by every app. */
public class BaseConfig {

    /** The id of the screen/URL currently shown, sent with each analytics action. */
    public static String CURRENT_URL_ID = "";
}
