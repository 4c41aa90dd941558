// Stand-in for TileView 1.x's DrawablePath (com.qozix.tileview; served by no registry): a path in
// unscaled picture pixels and its paint. PathManager hands draw() the path scaled to the view.
package com.qozix.tileview.paths;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class DrawablePath {
    public Path path;
    public Paint paint;

    public void draw(Canvas canvas, Path drawingPath) {
        canvas.drawPath(drawingPath, paint);
    }
}
