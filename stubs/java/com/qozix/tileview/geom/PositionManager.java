// Stand-in for TileView 1.x's PositionManager (com.qozix.tileview; served by no registry): maps
// coordinates within the relative bounds linearly onto the picture's unscaled pixels.
package com.qozix.tileview.geom;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class PositionManager {
    private int mWidth, mHeight;
    private double mLeft, mTop, mRight, mBottom;

    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void setBounds(double left, double top, double right, double bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
    }

    public Point translate(double x, double y) {
        return new Point((int) Math.round(mWidth * (x - mLeft) / (mRight - mLeft)),
                (int) Math.round(mHeight * (y - mTop) / (mBottom - mTop)));
    }

    // Each position is {x, y}.
    public List<Point> translate(List<double[]> positions) {
        List<Point> points = new ArrayList<>();
        for (double[] position : positions) {
            points.add(translate(position[0], position[1]));
        }
        return points;
    }
}
