/*
 * Turns a Poi whose shape is a polygon string into a clickable hotspot and three drawables on the
 * shared PathManager. The three drawables are a fill that can also show a logo and a favorite
 * icon, a border, and a text box with the booth name and Poi name. Logo images load
 * asynchronously; once two or more have arrived, a Timer running IconUpdatingTask moves
 * mCurrentIconIndex every two seconds. The mIsDrawText flag links the fill and the text drawables:
 * the fill's draw clears it when it paints a logo, and the text's draw only paints the label while
 * the flag is set.
 */
package com.zalvinia.eventapp.library.modules.map.markers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.View;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.Poi;
import com.zalvinia.eventapp.library.globals.Globals;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qozix.tileview.geom.PositionManager;
import com.qozix.tileview.hotspots.HotSpot;
import com.qozix.tileview.paths.DrawablePath;
import com.qozix.tileview.paths.PathHelper;
import com.qozix.tileview.paths.PathManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Timer;

public class RegionMarker extends HotSpot {

    private Poi mRegionData;
    private Context mContext;
    private Path mPath;
    private Rect mRect;
    private Paint mPaint;
    private Paint mBorderPaint;
    private DisplayMetrics mDisplayMetrics;
    private Path mTextPath;
    private TextPaint mTextPaint;
    /**
     * Package-visible because IconUpdatingTask reads its size. The list is replaced in initialize
     * and then appended to from image loader callbacks.
     */
    List<Bitmap> mIcons = new ArrayList<Bitmap>();
    int mCurrentIconIndex = 0;
    /**
     * Shared with IconUpdatingTask, which calls postInvalidate on it after each icon change.
     */
    PathManager mPathManager;
    private PositionManager mPositionManager;
    private Timer mTimer;
    private Handler mHandler;
    /**
     * Reset to true at the start of every fill draw and set false once a logo is painted there.
     */
    private boolean mIsDrawText = true;
    private String mBoothName;
    private boolean mIsFavorite;
    private Bitmap mFavoriteIcon;
    DisplayImageOptions mDisplayImageOptions;
    private boolean mVisualize;

    public RegionMarker(Context context, PositionManager positionManager, PathManager pathManager, Poi poi, Paint paint, Paint borderPaint,TextPaint textPaint, boolean isFavorite, boolean visualize) {
        mContext = context;
        mRegionData = poi;
        mPositionManager = positionManager;
        mPathManager = pathManager;
        mVisualize = visualize;
        mPaint = paint;
        mBorderPaint = borderPaint;
        mDisplayMetrics = mContext.getResources().getDisplayMetrics();
        mTextPaint = textPaint;
        mIsFavorite = isFavorite;


        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .delayBeforeLoading(100)
                .build();

        // Order matters: visualize uses mPath, mTextPath and mBoothName, which are all set by
        // initialize.
        initialize();
        visualize();
    }

    private void initialize() {

        List<double[]> positions = new ArrayList<double[]>();
        // After the "PLY:" prefix is removed, the shape is a comma-separated list of numbers read
        // two at a time.
        String shape = mRegionData.getShape().replace("PLY:", "");

        Stack<String> helper_stack = new Stack<String>();
        // Each pair is popped from the stack, so it is stored reversed: "10,20" gives {20, 10}.
        // With an odd count the last value is unused. With fewer than two values, positions stays
        // empty and positions.get(0) below throws.
        for (String s: shape.split(",")) {
            helper_stack.push(s);
            if(helper_stack.size() == 2) {
                double[] position_pair = {
                    Double.parseDouble(helper_stack.pop()),
                    Double.parseDouble(helper_stack.pop())
                };
                positions.add(position_pair);
            }
        }

        // close path
        positions.add(positions.get(0));
        // Because the first position was appended again, points.get(points.size() - 2) below is
        // the last distinct vertex.
        List<Point> points = this.mPositionManager.translate(positions);
        mPath = PathHelper.pathFromPoints(points);
        mPath.close();
        RectF bounds = new RectF();
        mPath.computeBounds(bounds, true);
        mRect = new Rect();
        // These rounded integer bounds serve both as the hotspot's clip region and as the area
        // invalidated when a logo arrives.
        bounds.round(mRect);

        Region clip = new Region(mRect);
        setPath(mPath, clip);

        // The text box is built from the first two vertices, a corner at the last distinct
        // vertex's x and the second vertex's y, and that last vertex. For example, vertices (0,0),
        // (0,10), (10,10), (10,0) give exactly those four points.
        List<Point> textPoints = new ArrayList<Point>();
        textPoints.add(points.get(0));
        textPoints.add(points.get(1));

        textPoints.add(new Point(points.get(points.size() - 2).x, points.get(1).y));
        textPoints.add(points.get(points.size() - 2));

        mTextPath = PathHelper.pathFromPoints(textPoints);
        mTextPath.close();

        RectF textBounds = new RectF();
        mTextPath.computeBounds(textBounds, true);

        long[] imageIds = null;

        try {
            // Image ids arrive as a JSON array of longs. A parse failure is only printed, which
            // leaves imageIds null and the marker without logos.
            imageIds = Globals.getJSONMapper().readValue(mRegionData.getImagesIDs(), long[].class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (imageIds != null) {
            mIcons = new ArrayList<Bitmap>();
            for (long imageId:
                    imageIds) {
                    // Ids of zero or below are skipped.
                    if (imageId > 0) {

                        int poi_width = mContext.getResources().getInteger(R.integer.map_logo_image_max_width);
                        int poi_height = mContext.getResources().getInteger(R.integer.map_logo_image_max_height);

                        Globals.getImageLoader().loadImage(Globals.getAppConstants().PREFIXED_BASE_URL +
                                "images/scaled/" + imageId +
                                "?width=" + poi_width + "&height=" + poi_height +
                                "&poiID=" + mRegionData.getId(),
                                mDisplayImageOptions,
                                new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String s, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                                    }

                                    @Override
                                    public void onLoadingComplete(String s, View view, final Bitmap bitmap) {
                                        // Bitmaps are appended in the order they finish loading,
                                        // not in the order of imageIds.
                                        mIcons.add(bitmap);

                                        // Posting to the PathManager view runs the invalidate on
                                        // its UI thread, limited to the region's rounded bounds.
                                        mPathManager.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                mPathManager.invalidate(mRect);
                                            }
                                        });

                                        // Every arrival after the first cancels any running timer
                                        // and starts a new one with a two-second delay and period,
                                        // so the rotation restarts with each additional logo.
                                        if(mIcons.size() > 1) {
                                            // new Handler() binds to the thread running this
                                            // callback, which must have a Looper.
                                            mHandler = new Handler();
                                            mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (mTimer != null) {
                                                        mTimer.cancel();
                                                    }
                                                    mTimer = new Timer();
                                                    mTimer.scheduleAtFixedRate(new IconUpdatingTask(RegionMarker.this), 2000, 2000l);
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onLoadingCancelled(String s, View view) {

                                    }
                                });
                }

            }
        }

        // Strips a leading number with an optional decimal part plus the following pipe:
        // "12.5|Hall A" becomes "Hall A". Keys without that prefix stay unchanged.
        mBoothName = mRegionData.getKey().replaceFirst("^\\d+(\\.\\d+)?\\|", "");
        mFavoriteIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icn_favorite_blue_on, null);
    }

    /**
     * Registers the fill, border and text drawables in that order; the first two share mPath, and
     * the text drawable uses mTextPath.
     */
    private void visualize() {

        DrawablePath drawablePath = new DrawablePath() {
            @Override
            public void draw(Canvas canvas, Path path) {

                // The logo and favorite icon are drawn after super.draw, so they sit on top of
                // whatever it paints.
                super.draw(canvas, path);

                RectF bounds = new RectF();
                path.computeBounds(bounds, true);

                float vwidth = bounds.width();
                float vheight = bounds.height();

                mIsDrawText = true;

                if (mIcons.size() > 0) {
                    Bitmap icon = mIcons.get(mCurrentIconIndex);
                    int dwidth = icon.getScaledWidth(mDisplayMetrics);
                    int dheight = icon.getScaledHeight(mDisplayMetrics);
                    // Fits the logo inside the bounds while keeping its aspect ratio: with bounds
                    // of 200x100 and a 100x100 icon, the scale is min(2.0, 1.0) = 1.0.
                    float scale = Math.min(
                        vwidth / (float)  dwidth,
                        vheight / (float) dheight
                    );

                    // At a scale of 0.2 or less the logo is not drawn, and the text label is shown
                    // instead.
                    if(scale > 0.20) {
                        // These offsets center the scaled logo and are rounded by adding 0.5 and
                        // truncating: (200 - 100) * 0.5 + 0.5 = 50.5 becomes 50, and dy is 0.
                        float dx = (int) ((vwidth - dwidth * scale) * 0.5f + 0.5f);
                        float dy = (int) ((vheight - dheight * scale) * 0.5f + 0.5f);
                        Matrix m = new Matrix();
                        m.setScale(scale, scale);
                        m.postTranslate(bounds.left + dx, bounds.top + dy);

                        canvas.drawBitmap(icon, m, null);
                        mIsDrawText = false;
                    }

                }

                if (mIsFavorite) {
                    int dwidth = mFavoriteIcon.getScaledWidth(mDisplayMetrics);
                    int dheight = mFavoriteIcon.getScaledHeight(mDisplayMetrics);

                    Matrix m = new Matrix();
                    // The icon is placed one icon width right of the horizontal center, unless
                    // that reaches within one width of the right edge; then it is pinned flush
                    // right. Bounds 0 to 200 with a 20-pixel icon give x 120; bounds 0 to 60 give
                    // 40.
                    float x = bounds.left + bounds.width()/2.0f;
                    if (x + dwidth >= bounds.right - dwidth) {
                        x = bounds.right - dwidth;
                    } else {
                        x = x + dwidth;
                    }
                    m.postTranslate(x, bounds.bottom - dheight);

                    canvas.drawBitmap(mFavoriteIcon, m, null);
                }
            }
        };
        drawablePath.path = mPath;
        drawablePath.paint = mPaint;
        mPathManager.addPath(drawablePath);

        // The border reuses mPath with a different paint and is drawn by the plain DrawablePath.
        DrawablePath drawableBorderPath = new DrawablePath();
        drawableBorderPath.path = mPath;
        drawableBorderPath.paint = mBorderPaint;
        mPathManager.addPath(drawableBorderPath);

        DrawablePath drawableTextPath = new DrawablePath() {
            @Override
            public void draw(Canvas canvas, Path path) {
                RectF bounds = new RectF();
                path.computeBounds(bounds, true);

                // Tries three labels from longest to shortest, each wrapped to the box width: the
                // booth name and full Poi name, then the booth name and first word with an
                // ellipsis, then the booth name alone.
                if(mIsDrawText) {
                    StaticLayout textLayout = new StaticLayout(
                        mBoothName + "\n" + mRegionData.getName(),
                        mTextPaint,
                        (int) bounds.width(),
                        Layout.Alignment.ALIGN_NORMAL,
                        1,
                        0,
                        false
                    );

                    if(textLayout.getHeight() >= bounds.height()) {
                        // Splits on single whitespace characters, so s[0] is empty when the name
                        // starts with whitespace.
                        String[] s = mRegionData.getName().split("\\s");
                        textLayout = new StaticLayout(
                            mBoothName + "\n" + s[0] + "...",
                            mTextPaint,
                            (int) bounds.width(),
                            Layout.Alignment.ALIGN_NORMAL,
                            1,
                            0,
                            false
                        );
                    }

                    if(textLayout.getHeight() >= bounds.height()) {
                        textLayout = new StaticLayout(
                            mBoothName,
                            mTextPaint,
                            (int) bounds.width(),
                            Layout.Alignment.ALIGN_NORMAL,
                            1,
                            0,
                            false
                        );
                    }

                    // If even the booth-name-only layout is taller than the box, no label is
                    // drawn.
                    if(textLayout.getHeight() <= bounds.height()) {
                        canvas.save();
                        // Places the layout's left edge at the box's horizontal center and its
                        // middle at the vertical center; the half height uses integer division.
                        canvas.translate(
                            bounds.left + bounds.width() / 2.0f,
                            bounds.top + bounds.height() / 2.0f - textLayout.getHeight() / 2
                        );
                        textLayout.draw(canvas);
                        canvas.restore();
                    }
                }
            }
        };
        drawableTextPath.path = mTextPath;
        drawableTextPath.paint = mTextPaint;
        mPathManager.addPath(drawableTextPath);
        // Applied to the whole PathManager, so it affects every path on it, not just this marker's
        // three.
        mPathManager.setShouldDraw(mVisualize);
    }
}
