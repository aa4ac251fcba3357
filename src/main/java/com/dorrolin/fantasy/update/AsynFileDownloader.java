/*
 * DownloadFile registers the shared receiver once, then starts a new thread per call. That thread
 * streams the response into the file, broadcasts progress only when the whole percent changes, and
 * ends with one result broadcast. Starting another download or calling ShutDown replaces s_thread,
 * and the old thread quits at its next buffer without a result broadcast.
 */
package com.dorrolin.fantasy.update;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an update file on a background thread and reports to UpdateProgressReciever by
 * broadcast: "flag" 2 with "progress" as it goes, 0 with "urifile" when done, 1 on failure.
 */
public class AsynFileDownloader
{
    public static final String ACTION = "com.dorrolin.fantasy.update.DOWNLOAD_PROGRESS";

    /** One receiver for all broadcasts, since it keeps its progress dialog between them. */
    private static UpdateProgressReciever s_receiver = null;
    /** The running download; a thread that is no longer this one stops. */
    private static volatile Thread s_thread = null;

    public static void DownloadFile(Context context, final String url, String filePath)
    {
        // The receiver is registered on the application context, so it is tied to the process
        // rather than to the calling activity; later calls reuse it.
        final Context app = context.getApplicationContext();
        if (s_receiver == null)
        {
            s_receiver = new UpdateProgressReciever();
            app.registerReceiver(s_receiver, new IntentFilter(ACTION));
        }
        final File file = new File(filePath);
        // Assigned before start, so an earlier download sees the change on its next read and
        // stops.
        s_thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                download(app, url, file);
            }
        });
        s_thread.start();
    }

    public static void ShutDown()
    {
        s_thread = null;
    }

    private static void download(Context context, String url, File file)
    {
        Intent intent = new Intent(ACTION);
        HttpURLConnection conn = null;
        try
        {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Any status but 200, a 404 for instance, is thrown into the catch and reported as
            // flag 1.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + conn.getResponseCode());
            // -1 when no length is sent; total is then not positive, now stays equal to percent,
            // and no progress goes out.
            long total = conn.getContentLengthLong();
            long done = 0;
            int percent = -1;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file))
            {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; )
                {
                    // A replaced download returns here, leaving a partial file, and skips the
                    // broadcast at the end.
                    if (s_thread != Thread.currentThread())
                        return;
                    out.write(buffer, 0, n);
                    done += n;
                    // Example: total 100000 and 8192 bytes done give 819200 / 100000 = 8, so "8%"
                    // goes out; the long product keeps big files from overflowing.
                    int now = total > 0 ? (int) (done * 100 / total) : percent;
                    if (now != percent)
                    {
                        percent = now;
                        context.sendBroadcast(new Intent(intent).putExtra("flag", 2)
                                .putExtra("progress", percent + "%"));
                    }
                }
            }
            intent.putExtra("flag", 0).putExtra("urifile", Uri.fromFile(file));
        }
        catch (IOException e)
        {
            e.printStackTrace();
            intent.putExtra("flag", 1);
        }
        finally
        {
            if (conn != null)
                conn.disconnect();
        }
        context.sendBroadcast(intent);
    }
}
