package com.belravel.nba.mobile.c2dm;

import java.util.ArrayList;

/** Push registration: whether the user opted in, the registration key, and the push tags. */
public class BetterC2DMManager {

    public static boolean HAS_OPTED_IN = false;

    public static String REGISTRATION_KEY = "";

    private static final ArrayList<String> tags = new ArrayList<>();

    public static synchronized ArrayList<String> getAllTags() {
        return new ArrayList<>(tags);
    }

    public static synchronized void addTag(String tag) {
        if (!tags.contains(tag)) {
            tags.add(tag);
        }
    }
}
