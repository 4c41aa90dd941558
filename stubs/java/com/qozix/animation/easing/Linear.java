// Stand-in for TileView 1.x's Linear easing (com.qozix.animation; served by no registry).
package com.qozix.animation.easing;

public class Linear {
    public static final Linear EaseNone = new Linear();

    // The value at time t of a change from b by c over duration d.
    public double compute(double t, double b, double c, double d) {
        return c * t / d + b;
    }
}
