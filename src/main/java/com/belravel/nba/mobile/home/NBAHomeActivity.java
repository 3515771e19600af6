package com.belravel.nba.mobile.home;

/** The cards-style home, the launcher of cards-style apps. */
public class NBAHomeActivity extends HomeActivity {
}
