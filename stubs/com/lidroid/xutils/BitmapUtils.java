/* Stand-in for xUtils 2 (com.lidroid.xutils, not served by Maven Central): only the members the app calls. */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Loads an image from its address off the main thread and hands it to the callback on the main thread. */
public class BitmapUtils {
    private static final int TIMEOUT_MILLIS = 15000;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BitmapUtils(Context context) {
    }

    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        // Each call starts its own thread and fetches again. This stub ignores the context, keeps
        // no memory or disk cache and decodes at full size. xUtils instead caches bitmaps and
        // scales them by the display config.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MILLIS);
                    connection.setReadTimeout(TIMEOUT_MILLIS);
                    InputStream in = connection.getInputStream();
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    bitmap = null;
                }
                final Bitmap loaded = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded != null) {
                            callBack.onLoadCompleted(container, uri, loaded, new BitmapDisplayConfig(), BitmapLoadFrom.URI);
                        } else {
                            callBack.onLoadFailed(container, uri, null);
                        }
                    }
                });
            }
        }, "BitmapUtils").start();
    }
}
