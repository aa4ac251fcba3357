/*
 * calls is static and only grows; tests clear it themselves.
 */
package com.dorrolin.fantasy.game;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's native engine, which is not rebuilt here. It draws nothing: it only logs
 * the calls that JniProxy hands it and keeps them in calls, so a run can see what reached it.
 */
public final class NativeEngine
{
    public static final List<String> calls = new ArrayList<>();

    public static void initialize(Activity activity, Object platform)
    {
        got("initialize");
    }

    public static void showPauseScreen()
    {
        got("showPauseScreen");
    }

    public static void release()
    {
        got("release");
    }

    private static void got(String call)
    {
        Log.i("NativeEngine", call);
        calls.add(call);
    }
}
