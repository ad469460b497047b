/*
 * Behaves exactly like ImageLoader and shares its static bitmap cache and thread pool.
 */
package loadimage;

import android.content.Context;

/**
 * The image loader for full-screen images.
 */
public class ImageLoaderFullScreen extends ImageLoader {

    public ImageLoaderFullScreen(Context context) {
        super(context);
    }
}
