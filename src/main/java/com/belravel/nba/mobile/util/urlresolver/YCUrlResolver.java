package com.belravel.nba.mobile.util.urlresolver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.integrations.IntegrationYCUrlResolver;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.rewards.LoyaltyManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's yc:// router. yc://feature/NAME, yc://action/NAME and yc://integration/NAME are looked
 * up in three tables, keyed by feature name; the resolver found turns the URL into an Intent.
 * resolveUrl(url, context) starts that Intent (unless it is called from inside another resolver,
 * which then gets the Intent back to return itself). HOME opens the home screen and
 * LOYALTY_USER_HUB the loyalty hub.
 */
public class YCUrlResolver implements URLResolver {

    private static YCUrlResolver instance;

    private final Class homeActivityClass;
    private final Class boxScoreActivityClass;
    private final Map<String, AbstractYcUrlResolver> featureResolvers = new HashMap<>();
    private final Map<String, AbstractYcUrlResolver> actionResolvers = new HashMap<>();
    private final Map<String, IntegrationYCUrlResolver> integrationResolvers = new HashMap<>();
    private int depth;

    private YCUrlResolver(Class homeActivityClass, Class boxScoreActivityClass) {
        this.homeActivityClass = homeActivityClass;
        this.boxScoreActivityClass = boxScoreActivityClass;
        featureResolvers.put("LOYALTY_USER_HUB", new AbstractYcUrlResolver() {
            @Override
            public String[] getFeatures() {
                return new String[]{"LOYALTY_USER_HUB"};
            }

            @Override
            public Intent resolve(YCUrl url, Context context) {
                return LoyaltyManager.initUserHub(context, false, false, url.getQueryParameter("title"));
            }
        });
    }

    public static synchronized void init(Class homeActivityClass, Class boxScoreActivityClass) {
        instance = new YCUrlResolver(homeActivityClass, boxScoreActivityClass);
    }

    public static synchronized YCUrlResolver get() {
        if (instance == null) {
            throw new IllegalStateException("YCUrlResolver.init was not called");
        }
        return instance;
    }

    public Class getHomeActivityClass() {
        return homeActivityClass;
    }

    public Class getBoxScoreActivityClass() {
        return boxScoreActivityClass;
    }

    /** Adds a resolver for its features; a feature already taken keeps its first resolver. */
    public void addFeatureResolver(AbstractYcUrlResolver resolver) {
        for (String feature : resolver.getFeatures()) {
            if (!featureResolvers.containsKey(feature)) {
                featureResolvers.put(feature, resolver);
            }
        }
    }

    /** Adds a resolver for its features, replacing any resolver registered for them. */
    public void addOrOverrideFeatureResolver(AbstractYcUrlResolver resolver) {
        for (String feature : resolver.getFeatures()) {
            featureResolvers.put(feature, resolver);
        }
    }

    public void addActionResolver(AbstractYcUrlResolver resolver) {
        for (String feature : resolver.getFeatures()) {
            actionResolvers.put(feature, resolver);
        }
    }

    public void addIntegrationResolver(IntegrationYCUrlResolver resolver) {
        for (String feature : resolver.getFeatures()) {
            integrationResolvers.put(feature, resolver);
        }
    }

    @Override
    public Intent resolveUrl(String url, Context context) {
        return resolveUrl(new YCUrl(url), context);
    }

    @Override
    public Intent resolveUrl(YCUrl url, Context context) {
        return resolveUrl(url, context, depth > 0 ? LaunchType.DO_NOT_LAUNCH : LaunchType.LAUNCH);
    }

    @Override
    public Intent resolveUrl(YCUrl url, Context context, LaunchType launchType) {
        if (url == null || context == null) {
            return null;
        }
        Intent intent;
        depth++;
        try {
            intent = resolve(url, context);
        } catch (RuntimeException e) {
            DLog.e("Could not resolve " + url, e);
            intent = null;
        } finally {
            depth--;
        }
        if (intent == null) {
            DLog.v("YCUrlResolver", "Nothing to open for " + url);
            return null;
        }
        if (launchType == LaunchType.LAUNCH) {
            NavigationManager.replaceTopActivity(context, intent, false);
        } else if (launchType == LaunchType.REPLACE_TOP) {
            NavigationManager.replaceTopActivity(context, intent, context instanceof Activity);
        }
        return intent;
    }

    private Intent resolve(YCUrl url, Context context) {
        String feature = url.getFeature();
        switch (url.getType()) {
            case "feature":
                if ("HOME".equals(feature) && homeActivityClass != null) {
                    return new Intent(context, homeActivityClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                AbstractYcUrlResolver featureResolver = featureResolvers.get(feature);
                return featureResolver == null ? null : featureResolver.resolve(url, context);
            case "action":
                AbstractYcUrlResolver actionResolver = actionResolvers.get(feature);
                return actionResolver == null ? null : actionResolver.resolve(url, context);
            case "integration":
                IntegrationYCUrlResolver integrationResolver = integrationResolvers.get(feature);
                return integrationResolver == null ? null : integrationResolver.resolve(url, context);
            default:
                return null;
        }
    }
}
