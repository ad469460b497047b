/*
 * A process-wide font cache keyed by name.
 */
package util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Fonts from the assets, "fonts/<name>.ttf", each loaded once. A font that cannot be loaded gives
 * null.
 */
public class Typefaces {
    private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

    public static Typeface get(Context c, String name) {
        // The lock covers both the check and the load, so two threads never load the same font
        // twice.
        synchronized (cache) {
            if (!cache.containsKey(name)) {
                try {
                    Typeface t = Typeface.createFromAsset(c.getAssets(), "fonts/" + name + ".ttf");
                    cache.put(name, t);
                } catch (Exception e) {
                    // A failed load is not cached, so the next call tries again.
                    return null;
                }
            }
            return cache.get(name);
        }
    }
}
