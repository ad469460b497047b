/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, 3.0.x API), which is not served to
 * this build. It has only the members the app calls. The chart does not animate, so the option is only named.
 */
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuad
    }
}
