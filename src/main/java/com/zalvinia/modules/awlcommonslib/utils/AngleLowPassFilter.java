/*
 * add keeps a sliding window of at most length angles, dropping the oldest; average sums their
 * sines and cosines and takes atan2, so 3.1 and -3.1 give about pi rather than 0.
 */
package com.zalvinia.modules.awlcommonslib.utils;

import java.util.ArrayDeque;

/**
 * Keeps the last angles (in radians) and averages them on the circle, so that angles on either
 * side of +-pi do not cancel out. With no angle yet the average is 0.
 */
public class AngleLowPassFilter {

    private final int mLength;
    private final ArrayDeque<Float> mAngles = new ArrayDeque<>();

    public AngleLowPassFilter(int length) {
        mLength = length;
    }

    public void add(float angle) {
        mAngles.add(angle);
        // With a length of 0 or less the new angle is removed at once, so average stays 0.
        if (mAngles.size() > mLength) {
            mAngles.remove();
        }
    }

    public float average() {
        double sin = 0;
        double cos = 0;
        for (float angle : mAngles) {
            sin += Math.sin(angle);
            cos += Math.cos(angle);
        }
        return (float) Math.atan2(sin, cos);
    }
}
