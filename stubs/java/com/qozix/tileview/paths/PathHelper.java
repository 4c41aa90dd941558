// Stand-in for TileView 1.x's PathHelper (com.qozix.tileview; served by no registry).
package com.qozix.tileview.paths;

import android.graphics.Path;
import android.graphics.Point;

import java.util.List;

public class PathHelper {
    // A line through the points in order.
    public static Path pathFromPoints(List<Point> points) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point p = points.get(i);
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        return path;
    }
}
