/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.0.x API), which is not served to
 * this build. It has only the members the app calls. The library's colour values.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    public static final int[] MATERIAL_COLORS = {
            0xFF2ECC71, 0xFFF1C40F, 0xFFE74C3C, 0xFF3498DB
    };

    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
