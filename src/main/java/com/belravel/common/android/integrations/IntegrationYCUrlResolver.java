package com.belravel.common.android.integrations;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.YCUrl;

/** Resolves yc://integration/&lt;feature&gt; URLs of the features it names. */
public abstract class IntegrationYCUrlResolver {

    public abstract String[] getFeatures();

    public abstract Intent resolve(YCUrl url, Context context);
}
