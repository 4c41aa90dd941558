// Stand-in for TileView 1.x's PathManager (com.qozix.tileview; served by no registry): the TileView
// layer that draws its paths, scaled by the TileView's current scale.
package com.qozix.tileview.paths;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.view.View;

import com.qozix.tileview.TileView;

import java.util.ArrayList;
import java.util.List;

public class PathManager extends View {
    private final List<DrawablePath> mPaths = new ArrayList<>();
    private final Matrix mMatrix = new Matrix();
    private boolean mShouldDraw = true;

    public PathManager(Context context) {
        super(context);
    }

    public void addPath(DrawablePath path) {
        mPaths.add(path);
        invalidate();
    }

    public void setShouldDraw(boolean shouldDraw) {
        mShouldDraw = shouldDraw;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mShouldDraw) {
            return;
        }
        float scale = (float) ((TileView) getParent()).getScale();
        mMatrix.setScale(scale, scale);
        for (DrawablePath drawablePath : mPaths) {
            Path path = new Path();
            drawablePath.path.transform(mMatrix, path);
            drawablePath.draw(canvas, path);
        }
    }
}
