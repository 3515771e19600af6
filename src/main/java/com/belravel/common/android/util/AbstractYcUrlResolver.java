package com.belravel.common.android.util;

import android.content.Context;
import android.content.Intent;

/**
 * Resolves the yc:// URLs of the features it names to an Intent (or null when it launches
 * nothing itself).
 */
public abstract class AbstractYcUrlResolver {

    /** The id path segment of the last URL parsed, e.g. "42" for yc://feature/OFFERS/42 */
    protected String id;

    public abstract String[] getFeatures();

    public abstract Intent resolve(YCUrl url, Context context);

    protected void parseYCUrl(YCUrl url) {
        id = url == null ? null : url.getId();
        if (id == null && url != null) {
            id = url.getQueryParameter("id");
        }
    }
}
