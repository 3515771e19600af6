package com.belravel.common.android.util;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/** Alert dialogs with one button. */
public class Popup {

    /**
     * Shows title and message with one button; onOk runs when the button is tapped. Shown on the
     * UI thread; nothing is shown when the activity is gone.
     */
    public static void actionPopup(final Activity activity, final String title, final String message, final Runnable onOk, final String button) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (onOk != null) {
                                    onOk.run();
                                }
                            }
                        })
                        .show();
            }
        });
    }
}
