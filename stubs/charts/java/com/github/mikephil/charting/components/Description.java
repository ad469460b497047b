/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.0.x API), which is not served to
 * this build. It has only the members the app calls. The chart draws no description text.
 */
package com.github.mikephil.charting.components;

public class Description {

    public void setEnabled(boolean enabled) {
    }
}
