package shimmer;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The shimmering placeholder frame: Facebook's Shimmer 0.1 layout under this package
 * (setDuration, startShimmerAnimation, stopShimmerAnimation).
 */
public class ShimmerFrameLayout extends com.facebook.shimmer.ShimmerFrameLayout {

    public ShimmerFrameLayout(Context context) {
        super(context);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
