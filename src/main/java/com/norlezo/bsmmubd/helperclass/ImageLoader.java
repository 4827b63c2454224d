/*
 * Loads an image into an ImageView by URL. DisplayImage records the URL as the one the view should
 * show, then sets the cached bitmap, or null if there is none. On a cache miss it queues a
 * download on a pool of three threads. A successful download is cached and then posted to the main
 * thread, where it is set only if the view still maps to that same URL. Both maps are shared
 * between the caller's thread and the worker threads, which is why they are wrapped as
 * synchronized.
 */
package com.norlezo.bsmmubd.helperclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads images off the UI thread, keeps them in a memory cache and sets them on their
 * ImageViews on the UI thread.
 */
public class ImageLoader {

    private Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    // the address each view shows last, so a recycled row does not get an older row's image
    private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    /**
     * At most three downloads run at once, and any further requests wait in the queue.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(3);
    /**
     * Bound to the main looper, so results reach the views on the UI thread whichever thread
     * called DisplayImage.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        imageViews.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        // On a miss this sets null, which clears a recycled view's old picture while the new one
        // loads.
        imageView.setImageBitmap(bitmap);
        if (bitmap != null)
            return;

        executorService.submit(new Runnable() {
            public void run() {
                final Bitmap loaded = download(url);
                // A failed download caches nothing, so the next call for that URL tries again.
                if (loaded == null)
                    return;
                memoryCache.put(url, loaded);
                handler.post(new Runnable() {
                    public void run() {
                        if (url.equals(imageViews.get(imageView)))
                            imageView.setImageBitmap(loaded);
                    }
                });
            }
        });
    }

    private static Bitmap download(String url) {
        try {
            InputStream in = new URL(url).openStream();
            try {
                // decodeStream returns null for data it cannot decode, and that null is treated as
                // a failed download.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
