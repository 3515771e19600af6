package com.belravel.nba.mobile.gamestats;

import com.belravel.nba.mobile.util.TextScreenActivity;

/** Game stats of one game (the box score of NBA/WNBA/NHL apps). */
public class GameStatsTabActivity extends TextScreenActivity {

    @Override
    protected CharSequence getScreenText() {
        String game = getIntent().getStringExtra("game id");
        return game == null ? "Game stats" : "Game stats for game " + game;
    }
}
