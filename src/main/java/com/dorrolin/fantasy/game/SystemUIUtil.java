/*
 * Wraps AlertDialog.Builder so a dialog can be shown in one call without passing a Context.
 */
package com.dorrolin.fantasy.game;

import android.app.AlertDialog;
import android.content.DialogInterface;

public class SystemUIUtil
{
    /** Shows a two-button dialog on Utils.currentActivity. */
    public static void showDialog(String title, String message, String positive,
            DialogInterface.OnClickListener positiveListener, String negative,
            DialogInterface.OnClickListener negativeListener, boolean cancelable)
    {
        // Needs Utils.currentActivity to be set by GameApp.onCreate first, or the builder has no
        // activity; cancelable false keeps the back key from closing the dialog.
        new AlertDialog.Builder(Utils.currentActivity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener)
                .setCancelable(cancelable)
                .show();
    }
}
