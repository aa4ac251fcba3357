/*
 * share also always answers 0, the constructor ignores its activity, and isSupportFunction reads
 * only supported, which callers may change.
 */
package onlysdk.framework;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import onlysdk.framework.enumtype.AgentFuncType;

/**
 * Stand-in for the channel SDK's agent (sign-in and billing), which is not rebuilt here. It shows
 * no screen and charges nothing: it logs each call it gets and keeps it in calls, so a run can see
 * what reached it. pay always answers unpaid (0).
 */
public class SDKAgent
{
    /** The functions isSupportFunction answers true for: all by default. */
    public final Set<AgentFuncType> supported = EnumSet.allOf(AgentFuncType.class);
    public final List<String> calls = new ArrayList<>();

    public SDKAgent(Activity activity)
    {
    }

    public boolean isSupportFunction(AgentFuncType type)
    {
        return supported.contains(type);
    }

    public void onCreateHandle(Bundle savedInstanceState)
    {
        got("onCreateHandle");
    }

    public void onStartHandle(Object param)
    {
        got("onStartHandle");
    }

    public void onRestart()
    {
        got("onRestart");
    }

    public void onResumeHandle(Object param)
    {
        got("onResumeHandle");
    }

    public void onPauseHandle(Object param)
    {
        got("onPauseHandle");
    }

    public void onStopHandle(Object param)
    {
        got("onStopHandle");
    }

    public void onDestroyHandle(Object param)
    {
        got("onDestroyHandle");
    }

    public void onSaveInstanceStateHandle(Bundle outState, Object param)
    {
        got("onSaveInstanceStateHandle");
    }

    public void onActivityResultHandle(int requestCode, int resultCode, Intent data, Object param)
    {
        got("onActivityResultHandle");
    }

    public void onNewIntentHandle(Intent intent)
    {
        got("onNewIntentHandle");
    }

    public void onWindowFocusChangedHandle(boolean hasFocus, Object param)
    {
        got("onWindowFocusChangedHandle");
    }

    public void onBackPressedHandle(Object param)
    {
        got("onBackPressedHandle");
    }

    public void onConfigurationChangedHandle(Configuration newConfig, Object param)
    {
        got("onConfigurationChangedHandle");
    }

    public int pay(String strJson)
    {
        got("pay " + strJson);
        return 0;
    }

    public int share(String strJson)
    {
        got("share " + strJson);
        return 0;
    }

    public void submitExtendData(String strJson)
    {
        got("submitExtendData " + strJson);
    }

    private void got(String call)
    {
        Log.i("SDKAgent", call);
        calls.add(call);
    }
}
