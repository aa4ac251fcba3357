/*
 * Serves 100000 patterned bytes from a local JDK HttpServer and checks a whole download: progress
 * dialog, written file, installer intent and success dialog. It then sends a request to a path
 * with no handler, which must end in the failure dialog with no installer started.
 */
package com.dorrolin.fantasy.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.teltevan.ad.quick.MyGame;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AsynFileDownloaderTest
{
    private final byte[] apk = new byte[100000];
    private HttpServer server;
    private String base;
    private MyGame game;

    @Before
    public void serve() throws Exception
    {
        // Byte i holds i mod 256, so a shifted or cut copy fails the comparison.
        for (int i = 0; i < apk.length; i++)
            apk[i] = (byte) i;
        // Port 0 lets the system pick a free port, which base then reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", exchange -> {
            // The length header gives the downloader a total, so it reports progress.
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(apk);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // setup runs onCreate, so GameApp has set Utils.currentActivity before any download
        // starts.
        game = Robolectric.buildActivity(MyGame.class).setup().get();
    }

    @After
    public void stop()
    {
        server.stop(0);
    }

    /** Runs the main looper, where the broadcasts arrive, until the download has reported its end. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException
    {
        // At most 200 rounds of 50 ms, about ten seconds, before the assert fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
        {
            Thread.sleep(50);
            // Broadcasts from the download thread are delivered on the main looper, which only
            // runs here when idled.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** One test, as the receiver is registered once per process and each test gets a new app. */
    @Test
    public void downloadOpensTheInstallerOrEndsInTheFailureDialog() throws Exception
    {
        File file = new File(game.getCacheDir(), "game.apk");
        AsynFileDownloader.DownloadFile(game, base + "/game.apk", file.getPath());
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);

        Dialog progress = ShadowDialog.getShownDialogs().get(0);
        assertTrue(progress instanceof ProgressDialog);
        // The progress dialog is the first one shown and is closed by the time the installer
        // starts.
        assertFalse(progress.isShowing());

        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(file), install.getData());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

        AlertDialog finished = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("下载成功，点击确定安装！", shadowOf(finished).getMessage());
        // The success dialog's button starts the installer again and leaves the dialog showing.
        finished.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(game).getNextStartedActivity());
        assertTrue(finished.isShowing());

        // The receiver registered by the first call is reused; no handler serves this path, so the
        // request fails and flag 1 comes back.
        AsynFileDownloader.DownloadFile(game, base + "/missing.apk",
                new File(game.getCacheDir(), "missing.apk").getPath());
        // Waits until a newer alert dialog, the failure one, has replaced the success dialog as
        // latest.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != finished);
        assertEquals("下载失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
