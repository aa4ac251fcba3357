/*
 * Shares the running activity with code that has no Context of its own.
 */
package com.dorrolin.fantasy.game;

import android.app.Activity;

public class Utils
{
    /** The running game activity, set by GameApp.onCreate; every dialog is shown on it. */
    public static Activity currentActivity = null;

    /** The running app's package, where its main R class is. */
    public static String GetCurMainRFileDirMark()
    {
        // Throws NullPointerException if called before GameApp.onCreate has set currentActivity.
        return currentActivity.getPackageName();
    }
}
