/*
 * Keeps a static handle on the live game activity and runs startup in a fixed order. onCreate
 * publishes the activity, lets the subclass set up its SDK, then runs the network check unless the
 * subclass asked to run it itself. The subclass reports the result through setCheckNetworkOKFlag.
 * isMeetStartGameCondition then gates a single startGame, which swaps the content for a new
 * SurfaceView.
 */
package com.dorrolin.fantasy.game;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;

/**
 * Activity base of the game. onCreate sets up the SDK and checks the network; the game view is
 * shown once the check passes. The native engine reaches the SDK hooks through getApp().
 */
public abstract class GameApp extends Activity
{
    private static GameApp s_app = null;

    /** When true, initializeSDK runs the network check itself and onCreate does not. */
    protected boolean delayInitSDk = false;
    /** The engine's surface, null until the game starts. */
    protected View mView = null;
    private boolean m_checkNetworkOK = false;

    public static GameApp getApp()
    {
        return s_app;
    }

    protected abstract void CheckAndShowNetworkDialog();

    protected abstract void initializeSDK();

    protected abstract Class<?> getUpdateResourceClass();

    protected abstract void submitExtendDataToSDKJsonStr(String strJson);

    protected abstract int purchaseWithJsonStrParam(String strJson);

    protected abstract int socialShareWithJsonParam(String strJson);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Both statics are set before initializeSDK, so the hooks and any dialog they open already
        // see this activity; each new GameApp replaces the last one.
        s_app = this;
        Utils.currentActivity = this;

        initializeSDK();
        // Read after initializeSDK, so the subclass can still set delayInitSDk there.
        if (!delayInitSDk)
            CheckAndShowNetworkDialog();
    }

    /** True if the active network is connected. */
    public static boolean checkNetwork(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }

    public void setCheckNetworkOKFlag(boolean ok)
    {
        m_checkNetworkOK = ok;
    }

    /** The network check has passed and the game has not started yet. */
    public boolean isMeetStartGameCondition()
    {
        // startGame sets mView and nothing here clears it, so once the game has started this stays
        // false and a repeated check can't start it twice.
        return m_checkNetworkOK && mView == null;
    }

    public void startGame()
    {
        mView = new SurfaceView(this);
        setContentView(mView);
    }

    /** The Activity's own onPause only. */
    protected void parentPause()
    {
        super.onPause();
    }
}
