/*
 * Opens a one-button alert dialog from any caller with a context and a message.
 */
package com.fenrivik.multigaminglibmod.helpers;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Short messages from the service (a failed server call, a missing choice) in a dialog with one
 * button that closes it.
 */
public class PopUpHelper {

    public static void ServiceMessagePopUp(Context context, String message) {
        // The context needs a window, such as an Activity, to show a dialog. A null listener is
        // enough because an AlertDialog button closes the dialog by default.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .create()
                .show();
    }
}
