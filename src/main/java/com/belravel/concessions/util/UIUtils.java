package com.belravel.concessions.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.core.data.model.response.GenericResponse;

/**
 * UI helpers of the concessions screens.
 */
public final class UIUtils {

    private UIUtils() { }

    public static int convertDip2Pixels(Context context, int dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }

    /**
     * "tablet" from 600dp smallest width on, else "phone" (ad targeting).
     */
    public static String getFormFactor(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? "tablet" : "phone";
    }

    /**
     * Shows a dialog with one OK button; onDone runs when it is dismissed in any way.
     */
    public static void showErrorDialog(Context context, String title, String message, final Runnable onDone, Page page) {
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (onDone != null) {
                            onDone.run();
                        }
                    }
                })
                .show();
    }

    /**
     * Shows the title and message the server sent with an error.
     */
    public static void handleGenericResponse(Context context, GenericResponse response, Runnable onDone, Page page) {
        showErrorDialog(context, response.getTitle(), response.getMessage(), onDone, page);
    }
}
