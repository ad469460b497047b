/*
 * onCreate stores the instance for getInstance, sets Realm's default configuration and computes
 * DrawerWidth. The Volley request queue and the Volley image loader are created on first use and
 * then shared by every caller.
 */
package util;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * The application: one Volley queue and image loader for every screen, the Realm default
 * configuration and the drawer's width.
 */
public class AppController extends Application {

    /**
     * Four fifths of the screen width in pixels; for example, 1080 gives 864.
     */
    public static int DrawerWidth;
    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder(this).build());
        DrawerWidth = getResources().getDisplayMetrics().widthPixels * 4 / 5;
    }

    /**
     * Null until the application's onCreate has run.
     */
    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            // sizeOf is not overridden, so this cache counts entries, not bytes, and holds at most
            // 20 bitmaps.
            final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
            mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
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
        return mImageLoader;
    }
}
