/*
 * Extends GameApp to start a channel platform (MyPlatform) with the native bridge and to relay
 * Activity callbacks to its SDK agent. initializeSDK either builds the platform at once or first
 * runs the network check, which builds it on success in the delayed case and otherwise may start
 * the game. A failed check shows an exit-or-retry dialog and marks the activity so that onStop
 * ends the process. Lifecycle overrides call the agent only when the platform and agent exist and
 * the agent supports the matching AgentFuncType. onPause, onResume and onStop share
 * m_parentOnPause, isAppActived and ChannelPlatformInterfaceImpl.s_isInSDKRun for when an SDK
 * screen hides the game.
 */
package com.teltevan.ad.quick;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dorrolin.fantasy.game.GameApp;
import com.dorrolin.fantasy.game.JniProxy;
import com.dorrolin.fantasy.game.SystemUIUtil;
import com.dorrolin.fantasy.game.Utils;

import java.util.List;

import onlysdk.framework.enumtype.AgentFuncType;

public abstract class GameAppImpl extends GameApp
{

    protected boolean isAppActived = true;     // 程序是否在前台运行, onPause/onResume处理可能是程序退到后台/返回到前台, 实际只有一次处于后台
    protected MyPlatform m_platform = null;
    /**
     * True after onPause took the parentPause path; onStop reads it, and onResume clears it only
     * for agents that support GameWillNotShowInSDKRun.
     */
    private boolean      m_parentOnPause      = false;
    /**
     * Set false when the network check fails and true when it passes. onStop exits the process
     * while it is false.
     */
    private boolean      m_hasNetWork         = true;
    
    public GameAppImpl()
    {
        super();
        
        // Sets the inherited delayInitSDk flag that initializeSDK and CheckAndShowNetworkDialog
        // branch on; false means the platform is created in initializeSDK before any network
        // check.
        if ("0".equals("0")){
        	delayInitSDk = false;
        }
        else{
        	delayInitSDk = true;
        }
        
        
    }
    
    @Override
    protected void CheckAndShowNetworkDialog()
    {
        // On success the OK flag and m_hasNetWork are set first. In the delayed case this is where
        // the platform and native bridge start; otherwise creation is left to initializeSDK's
        // immediate branch, and the game starts only if GameApp reports its start conditions met.
        boolean result = checkNetwork(this);
        if (result)
        {
            getApp().setCheckNetworkOKFlag(true);   
            m_hasNetWork = true;
            if (delayInitSDk)
            {
                m_platform = new MyPlatform(this);
                JniProxy.initialize(this, m_platform);
            }
            else
            {
                if (getApp().isMeetStartGameCondition())
                {
                    getApp().startGame();
                }
            }
        }
        else
        {
            // 网络异常
            SystemUIUtil.showDialog("网络异常", "网络异常,请检查网络后重试", "退出", listenerYES, "重试",
                    listenerNO, false);
            // Cleared after the exit-or-retry dialog is raised, so leaving the activity while it
            // is shown makes onStop end the process; a later successful retry sets it back to
            // true.
            m_hasNetWork = false;
        }
    }

    @Override
    protected void initializeSDK()
    {
        // In the delayed case the platform is only created once the network check passes, so until
        // then m_platform is null and every SDK call is skipped.
        if (delayInitSDk)
        {
            CheckAndShowNetworkDialog();
        }
        else
        {
            m_platform = new MyPlatform(this);
            JniProxy.initialize(this, m_platform);
        }
    }
    
    @Override
    protected Class<?> getUpdateResourceClass()
    {
        try
        {
            // The class name is the current main R package mark plus ".R", so a mark of "a.b"
            // gives "a.b.R". Null is returned when no such class loads, so callers must cope with
            // null.
            return Class.forName(Utils.GetCurMainRFileDirMark() + ".R");
        } catch (ClassNotFoundException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void submitExtendDataToSDKJsonStr(String strJson)
    {
        if (m_platform != null)
            m_platform.submitExtendDataToSDKJsonStr(strJson);
    }

    @Override
    protected int purchaseWithJsonStrParam(String strJson)
    {
        // Callers get 0 whenever m_platform has not been created yet; otherwise the platform's own
        // result is returned.
        int result = 0;

        if (m_platform != null)
            result = m_platform.purchaseWithJsonStrParam(strJson);

        return result;
    }

    @Override
    protected int socialShareWithJsonParam(String strJson)
    {
        int result = 0;

        if (m_platform != null)
            result = m_platform.socialShareWithJsonParam(strJson);

        return result;
    }

    /**
     * Like every override below, this forwards to the SDK agent only when m_platform and its agent
     * are non-null and the agent reports support for the matching AgentFuncType; otherwise the
     * call is silently skipped.
     */
    @Override
    protected void onRestart()
    {
        super.onRestart();

        // 通知SDK, onRestartHandle
        if (m_platform != null && m_platform.getSDKAgent() != null)
            if (m_platform.getSDKAgent().isSupportFunction(AgentFuncType.kAgentFuncTypeOnRestartHandle))
                m_platform.getSDKAgent().onRestart();
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // 通知SDK, onStartHandle
        if (m_platform != null && m_platform.getSDKAgent() != null)
            if (m_platform.getSDKAgent().isSupportFunction(AgentFuncType.kAgentFuncTypeOnStartHandle))
                m_platform.getSDKAgent().onStartHandle(null);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // 通知SDK, onResumeHandle
        if (m_platform != null && m_platform.getSDKAgent() != null)
            if (m_platform.getSDKAgent().isSupportFunction(AgentFuncType.kAgentFuncTypeOnResumeHandle))
                m_platform.getSDKAgent().onResumeHandle(null);

        // isAppActived is set false only in onStop when the process is no longer foreground.
        // Leaving the app and returning therefore makes this branch show the native pause screen
        // once and reset the flag.
        if (! isAppActived)     // 从后台返回前台
        {
            JniProxy.showPauseScreen();
            isAppActived = true;
        }

        if (m_platform != null && m_platform.getSDKAgent() != null)
            if (m_platform.getSDKAgent().isSupportFunction(AgentFuncType.kAgentFuncTypeGameWillNotShowInSDKRun))
                m_parentOnPause = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // 通知SDK, onSaveInstanceStateHandle
        if (m_platform != null && m_platform.getSDKAgent() != null)
            if (m_platform.getSDKAgent().isSupportFunction(AgentFuncType.kAgentFuncTypeOnSaveInstanceStateHandle))
                m_platform.getSDKAgent().onSaveInstanceStateHandle(outState, null);
    }

    @Override
    protected void onPause()
    {
        // m_parentOnPause records whether parentPause replaced super.onPause, in which case
        // GameApp's normal pause handling is skipped. The agent's onPauseHandle is still called on
        // both paths.
        boolean bParentOnPauseHandle = false;

        // SDK界面运行中且游戏不显示时, 只走父类的暂停流程
        if (m_platform != null && ChannelPlatformInterfaceImpl.s_isInSDKRun)
            if (m_platform.getSDKAgent() != null && m_platform.getSDKAgent().isSupportFunction(AgentFuncType.kAgentFuncTypeGameWillNotShowInSDKRun))
                bParentOnPauseHandle = true;

        if (bParentOnPauseHandle)
        {
            m_parentOnPause = true;
            parentPause();

        }
        else
        {
            m_parentOnPause = false;
            super.onPause();
        }

        // 通知SDK, onPauseHandle
        if (m_platform != null && m_platform.getSDKAgent() != null)
            if (m_platform.getSDKAgent().isSupportFunction(AgentFuncType.kAgentFuncTypeOnPauseHandle))
                m_platform.getSDKAgent().onPauseHandle(null);
    }

    @Override
    protected void onStop()
    {
        // This exit runs before super.onStop, so neither GameApp's stop handling nor the agent's
        // onStopHandle runs when the last network check failed.
        if(!m_hasNetWork){
        	getApp().finish();
            System.exit(0);
        }
    	
        boolean bGameWillNotShowInSDKRun = false;

        if (m_platform != null && m_platform.getSDKAgent() != null
                && m_platform.getSDKAgent().isSupportFunction(AgentFuncType.kAgentFuncTypeGameWillNotShowInSDKRun))
        {
            bGameWillNotShowInSDKRun = true;
        }

        if (m_parentOnPause && bGameWillNotShowInSDKRun)
        {
            if (mView != null)
            {
            }
        }

        super.onStop();

        // 通知SDK, onStopHandle
        if (m_platform != null && m_platform.getSDKAgent() != null)
            if (m_platform.getSDKAgent().isSupportFunction(AgentFuncType.kAgentFuncTypeOnStopHandle))
                m_platform.getSDKAgent().onStopHandle(null);

        // Foreground is judged by this package's process importance, not by this activity, so
        // another activity of the same process in front keeps isAppActived true.
        if (!isAppOnFrontground())    // 从前台退到后台
        	isAppActived = false;

        // The SDK-run marker is cleared on every stop for agents supporting
        // GameWillNotShowInSDKRun, whether or not onPause took the parentPause path.
        if (bGameWillNotShowInSDKRun && m_platform != null)
        	ChannelPlatformInterfaceImpl.s_isInSDKRun = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (m_platform != null && m_platform.getSDKAgent() != null)
        {
            if (m_platform.getSDKAgent().isSupportFunction(AgentFuncType.kAgentFuncTypeOnActivityResultHandle))
                m_platform.getSDKAgent().onActivityResultHandle(requestCode, resultCode, data, null);

        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        if (m_platform != null && m_platform.getSDKAgent() != null)
            if (m_platform.getSDKAgent().isSupportFunction(AgentFuncType.kAgentFuncTypeOnNewIntentHandle))
                m_platform.getSDKAgent().onNewIntentHandle(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);

        if (m_platform != null && m_platform.getSDKAgent() != null)
            if (m_platform.getSDKAgent().isSupportFunction(AgentFuncType.kAgentFuncTypeOnWindowFocusChangedHandle))
                m_platform.getSDKAgent().onWindowFocusChangedHandle(hasFocus, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // m_platform starts null, so onCreateHandle is forwarded only if the platform was already
        // set while super.onCreate ran.
        if (m_platform != null && m_platform.getSDKAgent() != null)
            if (m_platform.getSDKAgent().isSupportFunction(AgentFuncType.kAgentFuncTypeOnCreateHandle))
                m_platform.getSDKAgent().onCreateHandle(savedInstanceState);
    }

    @Override
    protected void onDestroy()
    {
        // Unlike the other callbacks, the agent hears of destruction before super.onDestroy runs.
        if (m_platform != null && m_platform.getSDKAgent() != null)
            if (m_platform.getSDKAgent().isSupportFunction(AgentFuncType.kAgentFuncTypeOnDestroyHandle))
                m_platform.getSDKAgent().onDestroyHandle(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        if (m_platform != null && m_platform.getSDKAgent() != null)
            if (m_platform.getSDKAgent().isSupportFunction(AgentFuncType.kAgentFuncTypeOnBackPressedHandle))
                m_platform.getSDKAgent().onBackPressedHandle(null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        if (m_platform != null && m_platform.getSDKAgent() != null)
            if (m_platform.getSDKAgent().isSupportFunction(AgentFuncType.kAgentFuncTypeOnConfigurationChangedHandle))
                m_platform.getSDKAgent().onConfigurationChangedHandle(newConfig, null);
    }

    /**
     * Exit action for the network dialog: releases the native bridge, finishes the activity and
     * ends the process.
     */
    DialogInterface.OnClickListener listenerYES = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
        	JniProxy.release();
            getApp().finish();
            System.exit(0);
        }
    };

    DialogInterface.OnClickListener listenerNO  = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
        	// Retry re-runs the full check, which raises the same dialog again on failure, so the
        	// user loops until the network works or chooses exit.
        	CheckAndShowNetworkDialog();
        }
    };
    
    /**
     * Returns true only if some running process named exactly like this package has
     * IMPORTANCE_FOREGROUND; a null process list counts as background.
     */
    public boolean isAppOnFrontground() {
        // Returns a list of application processes that are running on the
        // device

        boolean isFront = false;
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return isFront;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isFront = true;
                break;
            }
        }
        return isFront;
    }
}
