package com.belravel.nba.mobile.analytics.events;

/** Posted on RxBus when the user signs out of the account. */
public class AnalyticsEventSSOLogout {
}
