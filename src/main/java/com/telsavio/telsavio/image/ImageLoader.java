/*
 * Both public methods go through fetch, which keys a file on the hash of the URL and downloads it
 * only when that file is missing. cacheImage fills the cache, either in the background or on the
 * caller's thread. load always fetches and decodes in the background, then posts the bitmap to the
 * main thread. The two background paths share one two-thread pool, so at most two downloads run at
 * once and the rest wait in its queue.
 */
package com.telsavio.telsavio.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches house-ad images by URL into a disk cache under the app's cache dir, and sets them on
 * image views. A failed fetch leaves the view as it was.
 */
public class ImageLoader {

    /**
     * A fixed pool of two threads; tasks submitted while both threads are busy wait in the queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    /**
     * Caches the image on disk, on a background thread when async is set.
     */
    public static void cacheImage(Context context, final String url, boolean async) {
        // A null context or an empty URL does nothing.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Only the application context is captured, so a queued task does not hold on to an
        // activity.
        final Context appContext = context.getApplicationContext();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                fetch(appContext, url);
            }
        };
        // With async false the download runs on the calling thread, which waits until it completes
        // or fails.
        if (async) {
            EXECUTOR.execute(task);
        } else {
            task.run();
        }
    }

    /**
     * A null context, a null view or an empty URL does nothing.
     */
    public static void load(Context context, final ImageView view, final String url) {
        if (context == null || view == null || TextUtils.isEmpty(url)) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File file = fetch(appContext, url);
                // A missing file or undecodable bytes give a null bitmap, and then nothing is
                // posted.
                final Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(file.getPath());
                if (bitmap != null) {
                    // setImageBitmap is posted to the main looper because views may only be
                    // touched on the main thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }

    /**
     * The cached file of the URL, downloaded first when missing; null when the download fails.
     */
    private static File fetch(Context context, String url) {
        // The file name is the URL's hashCode in hex. For example, a hash of 255 is stored as "ff"
        // in the telsavio_images folder.
        File file = new File(new File(context.getCacheDir(), "telsavio_images"), Integer.toHexString(url.hashCode()));
        // An existing file counts as cached and is returned without any network call.
        if (file.exists()) {
            return file;
        }
        file.getParentFile().mkdirs();
        // Bytes go to a ".tmp" file first, so the cache name only exists once a download has been
        // written out in full.
        File tmp = new File(file.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and each read may take up to 10 000 ms before an IOException ends the
            // fetch.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            // Returns null if the rename fails.
            return tmp.renameTo(file) ? file : null;
        } catch (IOException | ClassCastException e) {
            tmp.delete();
            return null;
        } finally {
            // The connection is disconnected on every path, including failures.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
