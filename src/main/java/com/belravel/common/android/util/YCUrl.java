package com.belravel.common.android.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * An app link of the form yc://&lt;type&gt;/&lt;name&gt;[/&lt;id&gt;][?query], e.g. yc://feature/OFFERS/42?url=...
 * type is "feature", "action" or "integration"; name is the feature looked up in the resolver tables.
 */
public class YCUrl {

    public static final String SCHEME = "yc";

    private final String url;
    private final Uri uri;
    private final String type;
    private final String feature;
    private final String id;

    public YCUrl(String url) {
        this.url = url == null ? "" : url.trim();
        this.uri = Uri.parse(this.url);
        this.type = uri.getHost() == null ? "" : uri.getHost().toLowerCase();
        List<String> segments = uri.getPathSegments();
        this.feature = segments.size() > 0 ? segments.get(0) : "";
        this.id = segments.size() > 1 ? segments.get(1) : null;
    }

    public static boolean isYCUrl(String url) {
        return url != null && url.trim().toLowerCase().startsWith(SCHEME + "://");
    }

    public boolean isValid() {
        return SCHEME.equalsIgnoreCase(uri.getScheme()) && !TextUtils.isEmpty(feature);
    }

    /** "feature", "action" or "integration" */
    public String getType() {
        return type;
    }

    public String getFeature() {
        return feature;
    }

    /** The path segment after the feature name, or null */
    public String getId() {
        return id;
    }

    /** The decoded query parameter, or null when absent. */
    public String getQueryParameter(String name) {
        try {
            return uri.getQueryParameter(name);
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }

    public String toStringUrl() {
        return url;
    }

    @Override
    public String toString() {
        return url;
    }
}
