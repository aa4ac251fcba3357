/*
 * Drives MyGame through Robolectric lifecycles and checks what reaches SDKAgent and NativeEngine.
 * It covers startup with and without a network, a single pause screen after a return from the
 * background, which lifecycle calls the agent gets, and the purchase flag. reset clears the flag
 * and NativeEngine.calls, which are static and outlive a test.
 */
package com.teltevan.ad.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.dorrolin.fantasy.game.GameApp;
import com.dorrolin.fantasy.game.NativeEngine;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import onlysdk.framework.SDKAgent;
import onlysdk.framework.enumtype.AgentFuncType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MyGameTest
{
    private ActivityController<MyGame> controller;

    @Before
    public void reset()
    {
        ChannelPlatformInterfaceImpl.s_isInSDKRun = false;
        NativeEngine.calls.clear();
    }

    /**
     * setup runs the activity from create through resume; the controller is kept so a test can
     * carry the lifecycle on.
     */
    private MyGame start()
    {
        controller = Robolectric.buildActivity(MyGame.class).setup();
        return controller.get();
    }

    /**
     * True when the content frame holds exactly the SurfaceView that startGame sets and nothing
     * else.
     */
    private static boolean gameShown(MyGame game)
    {
        ViewGroup content = game.findViewById(android.R.id.content);
        return content.getChildCount() == 1 && content.getChildAt(0) instanceof SurfaceView;
    }

    @Test
    public void startShowsTheGameAndTellsTheAgent()
    {
        MyGame game = start();

        // The default network here is connected, so the check passes during setup and the game is
        // already shown.
        assertTrue(gameShown(game));
        assertNotNull(game.m_platform);
        assertEquals(Arrays.asList("initialize"), NativeEngine.calls);
        assertEquals(Arrays.asList("onCreateHandle", "onStartHandle", "onResumeHandle"),
                game.m_platform.getSDKAgent().calls);
    }

    @Test
    public void updateResourceClassIsTheAppsR()
    {
        // R here is this package's own R class, com.teltevan.ad.quick.R.
        assertEquals(R.class, start().getUpdateResourceClass());
    }

    @Test
    public void noNetworkAsksToRetryAndRetryStartsTheGameOnceItIsBack()
    {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // No active network makes GameApp.checkNetwork false, so the dialog appears instead of the
        // game.
        shadowOf(cm).setActiveNetworkInfo(null);
        MyGame game = start();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络异常", shadowOf(dialog).getTitle());
        assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertEquals("重试", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        assertFalse(gameShown(game));

        shadowOf(cm).setActiveNetworkInfo(connected);
        // The negative button retries: the check now passes, and the game starts once idle runs
        // the main looper.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gameShown(game));

        // A stop after the network came back must not end the process.
        controller.pause().stop();
        assertFalse(game.isFinishing());
    }

    @Test
    public void backFromBackgroundShowsThePauseScreenOnce()
    {
        MyGame game = start();
        ActivityManager am = (ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.emptyList());

        // A full stop, restart and resume brings the pause screen; the plain pause and resume
        // after it must not bring it again.
        controller.pause().stop().restart().resume();
        controller.pause().resume();

        assertEquals(1, Collections.frequency(NativeEngine.calls, "showPauseScreen"));
    }

    @Test
    public void lifecycleReachesTheAgentOnlyWhenSupported()
    {
        MyGame game = start();
        SDKAgent agent = game.m_platform.getSDKAgent();
        agent.calls.clear();
        // With the startup calls cleared and onPauseHandle no longer supported, a pause adds
        // nothing to the list below.
        agent.supported.remove(AgentFuncType.kAgentFuncTypeOnPauseHandle);

        // The expected list follows these steps one for one except both pauses, which add nothing;
        // the orientation change yields only onConfigurationChangedHandle, so the activity is not
        // recreated.
        controller.pause().saveInstanceState(new Bundle()).stop().restart().resume()
                .windowFocusChanged(true).newIntent(new Intent());
        Configuration config = new Configuration(game.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(config);
        game.onActivityResult(1, 0, null);
        game.onBackPressed();
        controller.pause().stop().destroy();

        assertEquals(Arrays.asList("onSaveInstanceStateHandle", "onStopHandle", "onRestart",
                "onStartHandle", "onResumeHandle", "onWindowFocusChangedHandle",
                "onNewIntentHandle", "onConfigurationChangedHandle", "onActivityResultHandle",
                "onBackPressedHandle", "onStopHandle", "onDestroyHandle"), agent.calls);
    }

    @Test
    public void purchaseCoversTheGameUntilStop() throws Exception
    {
        // Before onCreate has run, purchase must still answer 0 instead of throwing.
        assertEquals(0, Robolectric.buildActivity(MyGame.class).get().purchaseWithJsonStrParam("{}"));

        start();
        // getApp gives the activity that last ran onCreate, here the one start made, not the one
        // built above without being created.
        MyGame game = (MyGame) GameApp.getApp();
        // 0 is SDKAgent's fixed answer to pay.
        assertEquals(0, game.purchaseWithJsonStrParam("{\"price\":6}"));
        assertTrue(ChannelPlatformInterfaceImpl.s_isInSDKRun);

        // m_parentOnPause is private to GameAppImpl, so it is read by reflection.
        Field parentOnPause = GameAppImpl.class.getDeclaredField("m_parentOnPause");
        parentOnPause.setAccessible(true);
        // With s_isInSDKRun raised, pause sets m_parentOnPause and resume clears it; the stop that
        // follows lowers s_isInSDKRun.
        controller.pause();
        assertTrue(parentOnPause.getBoolean(game));
        controller.resume();
        assertFalse(parentOnPause.getBoolean(game));
        controller.pause().stop();
        assertFalse(ChannelPlatformInterfaceImpl.s_isInSDKRun);
        assertTrue(game.m_platform.getSDKAgent().calls.contains("pay {\"price\":6}"));
    }

    @Test
    public void shareAndRoleDataReachTheAgent()
    {
        MyGame game = start();
        // Each JSON string reaches the agent unchanged, logged after the method name.
        game.socialShareWithJsonParam("{\"text\":\"hi\"}");
        game.submitExtendDataToSDKJsonStr("{\"roleLevel\":3}");

        List<String> calls = game.m_platform.getSDKAgent().calls;
        assertTrue(calls.contains("share {\"text\":\"hi\"}"));
        assertTrue(calls.contains("submitExtendData {\"roleLevel\":3}"));
    }
}
