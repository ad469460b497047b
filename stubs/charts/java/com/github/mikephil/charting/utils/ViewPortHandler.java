/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.0.x API), which is not served to
 * this build. It has only the members the app calls. The chart lays nothing out through
 * it; formatters only receive it.
 */
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
