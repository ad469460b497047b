/*
 * Converts both colors to YUV, interpolates each channel by the fraction, then converts back to an
 * opaque RGB color, so any alpha in the inputs is dropped.
 */
package util;

import android.graphics.Color;

/*
 Blends two colors in YUV space by a percent (quick and dirty)
 */
public class ColorUtils {
    public static int getColor(int start, int end, float percent) {
        Yuv startYuv = new Yuv(start);
        Yuv endYuv = new Yuv(end);

        float y = ave(startYuv.y, endYuv.y, percent);
        float u = ave(startYuv.u, endYuv.u, percent);
        float v = ave(startYuv.v, endYuv.v, percent);

        int b = (int) (y + u / 0.493f);
        int r = (int) (y + v / 0.877f);
        int g = (int) (1.7f * y - 0.509f * r - 0.194f * b);
        return Color.rgb(r, g, b);
    }

    private static float ave(float s, float e, float p) {
        // Only the step is rounded, not the result: s=0, e=3, p=0.5 gives 0+round(1.5)=2; p=0
        // returns s and p=1 returns e.
        return s + Math.round(p * (e - s));
    }

    private static class Yuv {
        public float y;
        public float v;
        public float u;

        public Yuv(int color) {
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);
            y = .299f * r + .587f * g + 0.114f *b;
            u = (b-y) * .493f;
            v = (r-y) * .877f;
        }
    }
}
