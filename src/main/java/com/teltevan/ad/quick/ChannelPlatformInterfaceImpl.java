/*
 * Owns one SDKAgent made from the activity and passes the game's JSON strings to it unchanged,
 * returning the agent's own result.
 */
package com.teltevan.ad.quick;

import android.app.Activity;

import onlysdk.framework.SDKAgent;

/**
 * The game's link to the channel SDK: creates the agent and hands each JSON call from the game to
 * it.
 */
public class ChannelPlatformInterfaceImpl
{
    /** True while an SDK screen (purchase, share) covers the game; GameAppImpl clears it on onStop. */
    public static boolean s_isInSDKRun = false;

    private final SDKAgent m_agent;

    public ChannelPlatformInterfaceImpl(Activity activity)
    {
        m_agent = new SDKAgent(activity);
    }

    public SDKAgent getSDKAgent()
    {
        return m_agent;
    }

    public void submitExtendDataToSDKJsonStr(String strJson)
    {
        m_agent.submitExtendData(strJson);
    }

    public int purchaseWithJsonStrParam(String strJson)
    {
        // Raised before the agent is called, so it is already true while pay runs, and nothing
        // here lowers it.
        s_isInSDKRun = true;
        return m_agent.pay(strJson);
    }

    public int socialShareWithJsonParam(String strJson)
    {
        s_isInSDKRun = true;
        return m_agent.share(strJson);
    }
}
