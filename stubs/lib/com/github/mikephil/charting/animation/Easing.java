// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), not served by a registry:
// the easing option that the chart animations take.
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption {
        Linear
    }
}
