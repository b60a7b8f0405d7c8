/*
 * Lazily creates one Volley request queue and an ImageLoader over it with a small in-memory bitmap
 * cache, and hands the same loader to every caller.
 */
package http;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue for the app, with an image loader that keeps the last few bitmaps in
 * memory.
 */
public class VolleySingleton {
    private static VolleySingleton instance;
    private final ImageLoader imageLoader;

    private VolleySingleton(Context context) {
        // The application context keeps the long-lived queue from holding on to an activity.
        RequestQueue queue = Volley.newRequestQueue(context.getApplicationContext());
        imageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
            // Without sizeOf overridden, LruCache counts entries, so at most 20 bitmaps are kept
            // and the least recently used goes first.
            private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * Only the first caller's context is used; later ones are ignored.
     */
    public static synchronized VolleySingleton getVolleySingleton(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
