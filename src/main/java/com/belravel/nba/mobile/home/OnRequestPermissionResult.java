package com.belravel.nba.mobile.home;

import android.app.Activity;

/** Receives the permission results the home screen gets. */
public interface OnRequestPermissionResult {
    void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
