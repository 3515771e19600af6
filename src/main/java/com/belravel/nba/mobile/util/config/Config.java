package com.belravel.nba.mobile.util.config;

import android.content.Context;

import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.mobileapp.R;

/**
 * The app's config: which league/app family this build is and its style flags. The static part
 * needs no Context (it runs from a static initialiser); the context part reads the resources.
 */
public class Config extends BaseConfig {

    public enum League { NBA, NBA_DLEAGUE, WNBA, NBL, NCAA, NHL, AHL, NFL }

    /** The league of this build; the Penguins app is an NHL app. */
    public static League league = League.NHL;

    /** Whether the home is the cards-style home (NBAHomeActivity). */
    public static boolean cardsHomeActivity = false;

    /** Base URL of the app's config service (R.string.config_base_url). */
    public static String configBaseUrl;

    private static boolean staticLoaded;

    public static void loadStaticConfig() {
        if (!staticLoaded) {
            league = League.NHL;
            staticLoaded = true;
        }
    }

    public static void loadContextConfig(Context context) {
        configBaseUrl = context.getString(R.string.config_base_url);
    }

    public static boolean isNBAApp() { return league == League.NBA; }

    public static boolean isNBADLeagueApp() { return league == League.NBA_DLEAGUE; }

    public static boolean isWNBAApp() { return league == League.WNBA; }

    public static boolean isNBLApp() { return league == League.NBL; }

    public static boolean isNCAAApp() { return league == League.NCAA; }

    public static boolean isNHLApp() { return league == League.NHL; }

    public static boolean isAHLApp() { return league == League.AHL; }

    public static boolean isNFLApp() { return league == League.NFL; }

    /** The basketball leagues that share the NBA feature set. */
    public static boolean isNBAFeature() { return isNBAApp() || isNBADLeagueApp(); }

    public static boolean isCardsStyleApp() { return cardsHomeActivity; }
}
