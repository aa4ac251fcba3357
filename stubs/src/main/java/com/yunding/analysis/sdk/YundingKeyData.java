/*
 * Events carry userInfo as it is at the call, "null" before any update; userInfo and events are
 * static until a test resets them.
 */
package com.yunding.analysis.sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Small replacement for the YunDing analytics SDK, which can't be had here. It sends nothing: it
 * keeps the channel and the user info it is given, records each event with the current user, and
 * logs every call.
 */
public class YundingKeyData
{
    private static final String TAG = "YundingKeyData";

    private static String s_channel = null;
    public static String userInfo = null;
    public static final List<String> events = new ArrayList<>();

    public static void InitSDK(Context context, int gameId, String gameKey, String channel)
    {
        Log.i(TAG, "InitSDK " + gameId + " " + channel);
        s_channel = channel;
    }

    public static String getChannel()
    {
        return s_channel;
    }

    public static void updateUserInfo(String userId, String roleId, String roleName, int roleLevel,
            int vipLevel, int vipExp, String serverId, long firstCurrency, long power)
    {
        userInfo = userId + " " + roleId + " " + roleName + " " + roleLevel + " " + vipLevel + " "
                + vipExp + " " + serverId + " " + firstCurrency + " " + power;
        Log.i(TAG, "updateUserInfo " + userInfo);
    }

    public static void useRegEvent(Context context)
    {
        record("reg");
    }

    public static void userLoginEvent(Context context)
    {
        record("login");
    }

    public static void userLogoutEvent(Context context)
    {
        record("logout");
    }

    private static void record(String event)
    {
        Log.i(TAG, event + " " + userInfo);
        events.add(event + " " + userInfo);
    }
}
