/* Stand-in for the Unity player activity of the Unity export, not the real player: it shows
 * the player prefs it would run with (scene, config URL). */
package com.belravel.nhlpitar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences(getPackageName() + ".v2.playerprefs", Context.MODE_MULTI_PROCESS);
        TextView text = new TextView(this);
        text.setPadding(48, 48, 48, 48);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.BLACK);
        text.setText("Unity player\nscene " + prefs.getInt("scene_id", -1) + "\nconfig " + prefs.getString("config_url", "none"));
        setContentView(text);
    }
}
