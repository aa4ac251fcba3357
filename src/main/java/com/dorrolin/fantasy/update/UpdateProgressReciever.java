/*
 * Reacts to update-download broadcasts by driving the download UI on Utils.currentActivity
 * according to the integer "flag" extra. Flag 2 carries a progress string and creates or refreshes
 * one ProgressDialog held in m_ProDialog. Flag 0 dismisses it, launches the package installer for
 * the downloaded file and leaves a blocking alert that can relaunch it. Flag 1 dismisses it and
 * shows an alert whose only button shuts the app down. m_ProDialog carries over between broadcasts
 * only while the same receiver instance handles them.
 */
package com.dorrolin.fantasy.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dorrolin.fantasy.game.GameApp;
import com.dorrolin.fantasy.game.JniProxy;
import com.dorrolin.fantasy.game.R;
import com.dorrolin.fantasy.game.Utils;

import java.lang.reflect.Field;

public class UpdateProgressReciever extends BroadcastReceiver
{

    private ProgressDialog m_ProDialog;

    @Override
    public void onReceive(Context context, final Intent in)
    {
        String strGameName;
        String strDownloadFinishTip2;
        String strSure;
        String strDownloadFail;
        String strNetConRetryTip;
        String strUpdatingTip;
        // If any resource lookup throws, all six texts switch to the built-in literals, including
        // those already read.
        try
        {
            strGameName = GameApp.getApp().getString(R.string.strinfo_game_name);
            strDownloadFinishTip2 = GameApp.getApp().getString(
                    R.string.strinfo_download_finish_tip2);
            strSure = GameApp.getApp().getString(R.string.strinfo_sure);
            strDownloadFail = GameApp.getApp().getString(
                    R.string.strinfo_download_fail);
            strNetConRetryTip = GameApp.getApp().getString(
                    R.string.strinfo_net_connect_retry_tip);
            strUpdatingTip = GameApp.getApp().getString(R.string.strinfo_updating_tip);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            strGameName = "暗黑黎明";
            strDownloadFinishTip2 = "下载成功，点击确定安装！";
            strSure = "确定";
            strDownloadFail = "下载失败";
            strNetConRetryTip = "请确认网络连通后，开启客户端重试！";
            strUpdatingTip = "正在更新，进度：";
        }
        Bundle bundle = in.getExtras();
        // Bundle.getInt returns 0 for a missing key, so a broadcast without "flag" is handled as a
        // finished download; extras must be present, since a null bundle throws here.
        int flag = bundle.getInt("flag");

        // Flag values other than 0, 1 and 2 are ignored.
        switch (flag)
        {
            case 0:
                // 完成
                if (m_ProDialog != null)
                {
                    m_ProDialog.dismiss();
                }

                Uri uri = (Uri) bundle.get("urifile");
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // The installer opens at once, before the alert is built; the alert's button
                // reuses the same intent so the user can start the install again.
                Utils.currentActivity.startActivity(intent);

                AlertDialog.Builder alert = new AlertDialog.Builder(Utils.currentActivity,
                        AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                alert.setTitle(strGameName);
                alert.setMessage(strDownloadFinishTip2);
                alert.setPositiveButton(strSure, new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        Utils.currentActivity.startActivity(intent);

                        try
                        {
                            // The field is looked up on the direct superclass of the dialog's
                            // runtime class; if it is not found there, the exception is only
                            // printed and the button closes the dialog as usual.
                            Field field = dialog.getClass().getSuperclass()
                                    .getDeclaredField("mShowing");
                            field.setAccessible(true);
                            // 将mShowing变量设为false，使对话框点击按钮后不被关闭
                            field.set(dialog, false);
                        }
                        catch (NoSuchFieldException e)
                        {
                            e.printStackTrace();
                        }
                        catch (IllegalArgumentException e)
                        {
                            e.printStackTrace();
                        }
                        catch (IllegalAccessException e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
                // The back key and outside touches cannot dismiss the alert, so its button is the
                // only way out.
                alert.setCancelable(false);
                alert.create().show();
                break;
            case 1:
                // 失败
                if (m_ProDialog != null)
                {
                    m_ProDialog.dismiss();
                }
                AlertDialog.Builder alertf = new AlertDialog.Builder(Utils.currentActivity,
                        AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                alertf.setTitle(strDownloadFail);
                alertf.setMessage(strNetConRetryTip);
                alertf.setPositiveButton(strSure, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Shutdown order: stop downloads, release the native side, finish the
                        // activity, then end the process.
                        AsynFileDownloader.ShutDown();
                        JniProxy.release();
                        GameApp.getApp().finish();
                        System.exit(0);
                    }
                });
                alertf.setCancelable(false);
                alertf.create().show();

                break;
            case 2:
                String progress = bundle.getString("progress");
                // The progress string is appended as sent, so "45" becomes the updating tip
                // followed by 45. The dialog is created indeterminate, so this text is the only
                // progress shown.
                if (m_ProDialog != null)
                {
                    m_ProDialog.setMessage(strUpdatingTip + progress);
                }
                else
                {
                    m_ProDialog = ProgressDialog.show(Utils.currentActivity, "", strUpdatingTip
                            + progress, true);
                }
                break;
        }
    }
}
