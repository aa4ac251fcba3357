/*
 * Adds nothing to ChannelPlatformInterfaceImpl; it only hands the activity to it.
 */
package com.teltevan.ad.quick;

import android.app.Activity;

/**
 * 游戏渠道平台类
 */
public class MyPlatform extends ChannelPlatformInterfaceImpl
{
    public MyPlatform(Activity activity)
    {
        super(activity);
    }
}
