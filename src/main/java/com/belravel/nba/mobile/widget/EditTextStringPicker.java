/*
 * Turns an EditText into a pick-one field. The constructor makes it untypable and clickable. Each
 * tap builds a fresh single-choice dialog over the option names, in the map's insertion order,
 * with the currently shown name preselected. OK writes the chosen name into the field and its
 * value into the caller's values map under key, then tells the listener. Cancel only tells the
 * listener, and passes key rather than a value.
 */
package com.belravel.nba.mobile.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Makes an EditText a dropdown: tapping it offers the option names; the chosen name is shown and
 * its value stored in values under key. The listener hears OK (with the value) or Cancel.
 */
public class EditTextStringPicker {

    public interface DialogInteractionListener {
        void onOkTapped(String value, Boolean mandatory);

        void onCancelTapped(String key, Boolean mandatory);
    }

    public EditTextStringPicker(final Activity activity, final EditText editText, final HashMap<String, String> values,
                                final LinkedHashMap<String, String> options, final String key, final Boolean mandatory,
                                final DialogInteractionListener listener, String title, String okText, String cancelText) {
        // This list maps dialog indexes back to names, and the LinkedHashMap fixes its order.
        final ArrayList<String> names = new ArrayList<>(options.keySet());
        final String dialogTitle = title != null ? title : editText.getHint() == null ? "" : editText.getHint().toString();
        final String ok = okText != null ? okText : "OK";
        final String cancel = cancelText != null ? cancelText : "Cancel";
        // Because the field is not focusable, a tap opens the dialog instead of the keyboard.
        editText.setFocusable(false);
        editText.setClickable(true);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A one-slot array lets the item listener update the choice. indexOf gives -1 when
                // the text matches no name, for example an empty field, so nothing is preselected.
                final int[] chosen = {names.indexOf(editText.getText().toString())};
                new AlertDialog.Builder(activity)
                        .setTitle(dialogTitle)
                        .setSingleChoiceItems(names.toArray(new String[0]), chosen[0], new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                chosen[0] = which;
                            }
                        })
                        .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // If -1 is still set, for example an empty field with OK tapped
                                // before any item is picked, OK does nothing and the listener is
                                // not called.
                                if (chosen[0] >= 0) {
                                    String name = names.get(chosen[0]);
                                    String value = options.get(name);
                                    editText.setText(name);
                                    values.put(key, value);
                                    listener.onOkTapped(value, mandatory);
                                }
                            }
                        })
                        .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onCancelTapped(key, mandatory);
                            }
                        })
                        .show();
            }
        });
    }
}
