// Stand-in for TileView 1.x's TileView (com.qozix.tileview; served by no registry): a ViewGroup that
// shows a picture of width x height pixels at a scale. It pans by drag and zooms by pinch and
// double tap. It draws the detail level that best suits the scale: the level's downsample, and over
// it the 256 px tiles in view, read from the app's assets and kept while they stay in view. The
// children (the path layer, then the added views) are sized to the scaled picture and scroll with
// it. A single tap on the picture goes to the hotspot under it.
package com.qozix.tileview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;

import com.qozix.tileview.detail.DetailLevelPatternParser;
import com.qozix.tileview.geom.PositionManager;
import com.qozix.tileview.hotspots.HotSpot;
import com.qozix.tileview.paths.PathManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TileView extends ViewGroup {
    private static final int TILE_SIZE = 256;

    private final PositionManager mPositionManager = new PositionManager();
    private final PathManager mPathManager;
    private final List<Level> mLevels = new ArrayList<>();
    private final List<HotSpot> mHotSpots = new ArrayList<>();
    private final List<TileViewEventListener> mListeners = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    // Asset path -> bitmap (null when the asset could not be read) of what was drawn last.
    private Map<String, Bitmap> mTiles = new HashMap<>();
    private DetailLevelPatternParser mParser;
    private int mWidth, mHeight;
    private double mScale = 1, mMinScale = 0, mMaxScale = Double.MAX_VALUE;
    private boolean mScaleToFit, mPaused;

    /**
     * Only scale changes are reported here, unlike TileView, whose listener also gets touch, pan,
     * zoom and render events.
     */
    public interface TileViewEventListener {
        void onScaleChanged(double scale);
    }

    public static class TileViewEventListenerImplementation implements TileViewEventListener {
        @Override
        public void onScaleChanged(double scale) {
        }
    }

    private static class Level {
        final float scale;
        final String pattern, downsample;

        Level(float scale, String pattern, String downsample) {
            this.scale = scale;
            this.pattern = pattern;
            this.downsample = downsample;
        }
    }

    public TileView(Context context) {
        super(context);
        setWillNotDraw(false);
        mPathManager = new PathManager(context);
        addView(mPathManager);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleAround(mScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            // Lifting the finger stops the pan, since there is no onFling, unlike TileView, which
            // keeps scrolling after a fling.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!mScaleDetector.isInProgress()) {
                    scrollBy((int) distanceX, (int) distanceY);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                scaleAround(mScale * 2, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                int x = (int) ((e.getX() + getScrollX()) / mScale);
                int y = (int) ((e.getY() + getScrollY()) / mScale);
                for (int i = mHotSpots.size() - 1; i >= 0; i--) {
                    HotSpot hotSpot = mHotSpots.get(i);
                    if (hotSpot.contains(x, y)) {
                        hotSpot.getHotSpotEventListener().onHotSpotTap(hotSpot, x, y);
                        break;
                    }
                }
                return true;
            }
        });
    }

    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
        mPositionManager.setSize(width, height);
        requestLayout();
    }

    public void setTileSetPatternParser(DetailLevelPatternParser parser) {
        mParser = parser;
    }

    public void addDetailLevel(float scale, String pattern, String downsample) {
        mLevels.add(new Level(scale, pattern, downsample));
        invalidate();
    }

    // With it the picture is never scaled smaller than the view.
    public void setScaleToFit(boolean scaleToFit) {
        mScaleToFit = scaleToFit;
    }

    public void setScaleLimits(double min, double max) {
        mMinScale = min;
        mMaxScale = max;
        setScale(mScale);
    }

    // Tiles are shown at once, without a fade-in.
    public void setTransitionsEnabled(boolean enabled) {
    }

    public void defineRelativeBounds(double left, double top, double right, double bottom) {
        mPositionManager.setBounds(left, top, right, bottom);
    }

    public void addTileViewEventListener(TileViewEventListener listener) {
        mListeners.add(listener);
    }

    // While paused no tiles are read; the ones in memory are still drawn.
    public void pause() {
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
        invalidate();
    }

    public PositionManager getPositionManager() {
        return mPositionManager;
    }

    public PathManager getPathManager() {
        return mPathManager;
    }

    public void addHotSpot(HotSpot hotSpot) {
        mHotSpots.add(hotSpot);
    }

    public double getScale() {
        return mScale;
    }

    public void setScale(double scale) {
        double fit = mScaleToFit && mWidth > 0 && mHeight > 0
                ? Math.max((double) getWidth() / mWidth, (double) getHeight() / mHeight) : 0;
        scale = Math.max(Math.max(mMinScale, fit), Math.min(mMaxScale, scale));
        if (scale != mScale) {
            mScale = scale;
            requestLayout();
            invalidate();
            mPathManager.invalidate();
            scrollTo(getScrollX(), getScrollY());
            for (TileViewEventListener listener : mListeners) {
                listener.onScaleChanged(scale);
            }
        }
    }

    // Scrolls so that the point (in relative coordinates) is in the middle of the view.
    public void moveToAndCenter(double x, double y) {
        Point p = mPositionManager.translate(x, y);
        scrollTo((int) (p.x * mScale) - getWidth() / 2, (int) (p.y * mScale) - getHeight() / 2);
    }

    // Keeps the picture point under the view point (focusX, focusY) while scaling.
    private void scaleAround(double scale, float focusX, float focusY) {
        double x = (getScrollX() + focusX) / mScale;
        double y = (getScrollY() + focusY) / mScale;
        setScale(scale);
        scrollTo((int) (x * mScale - focusX), (int) (y * mScale - focusY));
    }

    private int scaled(int size) {
        return (int) (size * mScale);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(Math.max(0, Math.min(x, scaled(mWidth) - getWidth())),
                Math.max(0, Math.min(y, scaled(mHeight) - getHeight())));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.makeMeasureSpec(scaled(mWidth), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(scaled(mHeight), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, getChildAt(i).getMeasuredWidth(), getChildAt(i).getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The smallest level at or above the scale, else the largest.
        Level level = null;
        for (Level l : mLevels) {
            if (level == null || (level.scale < mScale ? l.scale > level.scale : l.scale >= mScale && l.scale < level.scale)) {
                level = l;
            }
        }
        if (level == null || mParser == null) {
            return;
        }
        Map<String, Bitmap> tiles = new HashMap<>();
        Bitmap downsample = tile(tiles, level.downsample);
        if (downsample != null) {
            canvas.drawBitmap(downsample, null, new RectF(0, 0, scaled(mWidth), scaled(mHeight)), mPaint);
        }
        // From level pixels to view pixels.
        float factor = (float) (mScale / level.scale);
        float size = TILE_SIZE * factor;
        int lastColumn = Math.min((int) ((getScrollX() + getWidth()) / size), (int) Math.ceil(mWidth * level.scale / TILE_SIZE) - 1);
        int lastRow = Math.min((int) ((getScrollY() + getHeight()) / size), (int) Math.ceil(mHeight * level.scale / TILE_SIZE) - 1);
        for (int row = (int) (getScrollY() / size); row <= lastRow; row++) {
            for (int column = (int) (getScrollX() / size); column <= lastColumn; column++) {
                Bitmap bitmap = tile(tiles, mParser.parse(level.pattern, row, column));
                if (bitmap != null) {
                    float left = column * size, top = row * size;
                    canvas.drawBitmap(bitmap, null, new RectF(left, top, left + bitmap.getWidth() * factor, top + bitmap.getHeight() * factor), mPaint);
                }
            }
        }
        mTiles = tiles;
    }

    private Bitmap tile(Map<String, Bitmap> tiles, String path) {
        Bitmap bitmap = mTiles.get(path);
        if (!mTiles.containsKey(path)) {
            if (mPaused) {
                return null;
            }
            // Tiles are read and decoded on the UI thread while drawing, unlike TileView, which
            // renders its tiles off the main thread.
            try (InputStream in = getContext().getAssets().open(path)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                // A missing tile stays empty.
            }
        }
        tiles.put(path, bitmap);
        return bitmap;
    }
}
