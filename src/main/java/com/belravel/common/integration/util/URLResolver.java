package com.belravel.common.integration.util;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.YCUrl;

/** Turns app URLs into Intents and, depending on the LaunchType, starts them. */
public interface URLResolver {

    enum LaunchType {
        /** start the resolved screen */
        LAUNCH,
        /** start the resolved screen in place of the current one */
        REPLACE_TOP,
        /** only return the Intent */
        DO_NOT_LAUNCH
    }

    Intent resolveUrl(String url, Context context);

    Intent resolveUrl(YCUrl url, Context context);

    Intent resolveUrl(YCUrl url, Context context, LaunchType launchType);
}
