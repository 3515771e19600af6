/*
 * Shows one line of text for the game in the "game id" extra.
 */
package com.belravel.nba.mobile.gamestats.boxscore;

import com.belravel.nba.mobile.util.TextScreenActivity;

/** The box score of one game. */
public class BoxScoreActivity extends TextScreenActivity {

    @Override
    protected CharSequence getScreenText() {
        String game = getIntent().getStringExtra("game id");
        // Without that extra it shows plain "Box score".
        return game == null ? "Box score" : "Box score for game " + game;
    }
}
