/*
 * Checks that the Unity link writes the player's settings into the shared preferences file that
 * the player reads, and then opens `UnityPlayerActivity`, which shows the config URL and the
 * signed-in user's yinz id. A link without `config_url` must store the default config URL.
 */
package com.belravel.nba.mobile.resolvers;

import static com.belravel.nba.mobile.AppLinks.open;
import static com.belravel.nba.mobile.AppLinks.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nhlpitar.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PensUnityResolverTest {

    private static SharedPreferences playerPrefs() {
        Context context = ApplicationProvider.getApplicationContext();
        // The file name is the package name plus ".v2.playerprefs". Reads must use this exact name
        // to see what the resolver wrote.
        return context.getSharedPreferences(context.getPackageName() + ".v2.playerprefs", Context.MODE_MULTI_PROCESS);
    }

    @Test
    public void unityLinkWritesThePlayerPrefsAndOpensThePlayer() {
        // Signs in an account whose yinz id is "yinz-7", so the resolver has an id to copy into
        // the prefs.
        BelravelAccountManager.setYCAccountFromWebBridge("sso-ticket", "3600", "yinz-7", false);
        Intent intent = open("yc://feature/YC_UNITY?config_url=http://127.0.0.1:8080/unity/config.json");
        assertEquals(UnityPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // With a -1 default, reading 0 proves that the resolver wrote `scene_id`.
        assertEquals(0, playerPrefs().getInt("scene_id", -1));
        assertEquals("yinz-7", playerPrefs().getString("yinz_id", null));
        UnityPlayerActivity player = show(UnityPlayerActivity.class, intent);
        String shown = ((TextView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
        assertTrue(shown, shown.contains("config_url: http://127.0.0.1:8080/unity/config.json\n"));
        assertTrue(shown, shown.contains("yinz_id: yinz-7"));
    }

    @Test
    public void unityActionWithoutConfigUrlUsesTheDefault() {
        // Resolving the action link alone is enough: the prefs are written during resolution,
        // whatever is started.
        open("yc://action/YC_UNITY");
        assertEquals("https://resources.example/shared/unity/config.json", playerPrefs().getString("config_url", null));
    }
}
