/*
 * Turns a YC_UNITY url into an intent for the player activity. Before returning, it writes the
 * scene id, account details, config url and asset bundle url into a shared preferences file that
 * the activity reads. The only input taken from the url is the optional config_url query
 * parameter; every other stored value is fixed or comes from the account manager.
 */
package com.belravel.nba.mobile.resolvers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nhlpitar.UnityPlayerActivity;

public class PensUnityResolver extends AbstractYcUrlResolver {
    @Override
    public String[] getFeatures() {
        return new String[]{"YC_UNITY"};
    }

    @Override
    public Intent resolve(YCUrl url, Context context) {

        int sceneID = 0;

        String configUrl = "https://resources.example/shared/unity/config.json"; // Default config url
        // A missing or empty config_url, or a lookup that throws, leaves the default url in place.
        try {
            String configUrlParam = url.getQueryParameter("config_url");
            if (!android.text.TextUtils.isEmpty(configUrlParam)) configUrl = configUrlParam;
        } catch (Exception e) {
            DLog.e("Error parsing int value of config_url: " + url.getQueryParameter("config_url"), e);
        }

        // Player prefs are read by the Unity player activity
        String preferenceName = context.getPackageName() + ".v2.playerprefs";
        SharedPreferences prefs = context.getSharedPreferences(preferenceName, Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor editor = prefs.edit();
        // sceneID is never changed above, so 0 is always stored here.
        editor.putInt("scene_id", sceneID);
        editor.putString("email", BelravelAccountManager.getUserEmail());
        editor.putString("yinz_id", BelravelAccountManager.getYinzId());
        editor.putString("username", BelravelAccountManager.getCustomUserName());
        editor.putString("config_url", configUrl);

        String facepaintUrl = "https://resources.example/shared/unity/asset_bundles/";
        editor.putString("facepaint_url", facepaintUrl);
        Log.d("Unity", "config_url: " + configUrl);

        // commit writes synchronously, so the values are saved before the returned intent can
        // start the activity.
        editor.commit();

        return new Intent(context, UnityPlayerActivity.class);
    }
}
