/*
 * Adds nothing to ImageLoader and shares its cache and pool.
 */
package loadimage;

import android.content.Context;

/**
 * The image loader for large images.
 */
public class ImageLoader_Big extends ImageLoader {

    public ImageLoader_Big(Context context) {
        super(context);
    }
}
