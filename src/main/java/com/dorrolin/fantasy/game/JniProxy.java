/*
 * Forwards each call to NativeEngine with the same arguments and adds nothing, so engine calls
 * from Java go through one place.
 */
package com.dorrolin.fantasy.game;

import android.app.Activity;

/**
 * Java side of the native engine: the game's Java code reaches the engine through these calls.
 */
public class JniProxy
{
    public static void initialize(Activity activity, Object platform)
    {
        NativeEngine.initialize(activity, platform);
    }

    public static void showPauseScreen()
    {
        NativeEngine.showPauseScreen();
    }

    public static void release()
    {
        NativeEngine.release();
    }
}
