/* Stand-in for the Unity player activity of the Unity export, not the real player: it shows
 * the player prefs it was handed (scene, user, config and face paint URLs). */
package com.belravel.nhlpitar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Map;
import java.util.TreeMap;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences(getPackageName() + ".v2.playerprefs", Context.MODE_MULTI_PROCESS);
        TextView text = new TextView(this);
        text.setPadding(48, 48, 48, 48);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.BLACK);
        StringBuilder shown = new StringBuilder("Unity player");
        for (Map.Entry<String, ?> pref : new TreeMap<>(prefs.getAll()).entrySet()) {
            shown.append('\n').append(pref.getKey()).append(": ").append(pref.getValue());
        }
        text.setText(shown);
        setContentView(text);
    }
}
