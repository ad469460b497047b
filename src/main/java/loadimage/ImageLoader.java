/*
 * DisplayImageofwall either shows a cached bitmap at once or hands the download to a three-thread
 * pool, which decodes the image, caches it and posts it back to the main thread.
 * getbitmapforpattle does the same work on the caller's thread. Both go through download, which
 * buffers the whole response with read and then decodes it, subsampled when a size is given. The
 * cache and the pool are static and so shared by every instance and subclass. imageViews belongs
 * to each loader and records the latest url asked for each view, so a late result for a reused
 * view is dropped.
 */
package loadimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from the network off the main thread into image views, keeping the loaded bitmaps
 * in a memory cache shared by all loaders.
 */
public class ImageLoader {
    /**
     * Sized in bytes, not entries: sizeOf returns each bitmap's byte count, so about 8 MiB is kept
     * and the least recently used bitmaps beyond that are evicted. For example, a 1000 by 1000
     * ARGB_8888 bitmap counts as 4,000,000 bytes.
     */
    private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private static final ExecutorService executorService = Executors.newFixedThreadPool(3);
    /**
     * Weak keys let the map lose the entries of image views that are no longer referenced
     * elsewhere.
     */
    private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final Handler handler = new Handler(Looper.getMainLooper());
    Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * Shows the image at url in imageView, decoded down to about size pixels when scale is set;
     * the progress bar shows while it loads.
     */
    public void DisplayImageofwall(final String url, final ImageView imageView, final int size, final boolean scale, final ProgressBar progress) {
        // Recorded before anything else, so any older pending load for this view finds a different
        // url and leaves the view alone.
        imageViews.put(imageView, url);
        // Scaled and unscaled loads of one url are cached under different keys; see key.
        Bitmap cached = memoryCache.get(key(url, size, scale));
        if (cached != null) {
            imageView.setImageBitmap(cached);
            if (progress != null) {
                progress.setVisibility(View.GONE);
            }
            return;
        }
        // Clears the old picture, so a recycled view does not show its previous image while
        // loading.
        imageView.setImageBitmap(null);
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // size is passed only when scale is set; 0 makes download decode at full size.
                final Bitmap bitmap = download(url, scale ? size : 0);
                if (bitmap != null) {
                    // Cached even if the view has moved on, so a later request for the same url
                    // and size hits the cache.
                    memoryCache.put(key(url, size, scale), bitmap);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // the view may have been given another image meanwhile
                        if (!url.equals(imageViews.get(imageView))) {
                            return;
                        }
                        // A failed download leaves the view blank but still hides the progress
                        // bar.
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                        if (progress != null) {
                            progress.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * The whole image at url, loaded on the calling thread; null when it cannot be had.
     */
    public Bitmap getbitmapforpattle(String url) {
        // On a cache miss this reads from the network on the caller's thread, which Android
        // refuses on the main thread.
        Bitmap bitmap = memoryCache.get(key(url, 0, false));
        if (bitmap == null) {
            bitmap = download(url, 0);
            if (bitmap != null) {
                memoryCache.put(key(url, 0, false), bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Example: url u with size 200 and scale set gives "u#200". Unscaled, whatever the size, gives
     * u alone, the same key getbitmapforpattle uses.
     */
    private static String key(String url, int size, boolean scale) {
        return scale ? url + "#" + size : url;
    }

    private static Bitmap download(String url, int size) {
        try {
            byte[] bytes = read(url);
            if (bytes == null) {
                return null;
            }
            BitmapFactory.Options o = new BitmapFactory.Options();
            // A bounds-only decode first reads the dimensions; then a power-of-two sample size is
            // chosen and the bytes are decoded for real.
            if (size > 0) {
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
                int scale = 1;
                // Doubles while both sides would still be at least size after one more halving.
                // Example: for 1600 by 1200 with size 300, 800 and 600 give 2, then 400 and 300
                // give 4, then 200 < 300 stops, so the bitmap is 400 by 300.
                while (o.outWidth / scale / 2 >= size && o.outHeight / scale / 2 >= size) {
                    scale *= 2;
                }
                // A fresh Options clears inJustDecodeBounds, so the second decode returns a
                // bitmap.
                o = new BitmapFactory.Options();
                o.inSampleSize = scale;
            }
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] read(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        conn.setInstanceFollowRedirects(true);
        try {
            // Any status other than 200 gives null, which callers treat as no image.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // The whole body is buffered because decoding with a size reads the bytes twice.
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            is.close();
            return out.toByteArray();
        } finally {
            // Runs on every path, including the early null return and any read exception.
            conn.disconnect();
        }
    }
}
