/*
 * setImageURI decodes the file twice: once as a Movie, kept only if it has a positive duration and
 * width, and once as a bitmap, which becomes the ImageView drawable. onMeasure sizes the view from
 * that bitmap's aspect ratio. onDraw either lets ImageView draw the still image or plays the movie
 * from its start, scaled to the view's width and redrawn every frame.
 */
package com.zalvinia.modules.awlcommonslib.UI;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that fills its width and takes the height that keeps the image's aspect ratio. An
 * animated GIF set by setImageURI is played; other images are shown as still pictures.
 */
public class ScalingGifView extends ImageView {

    private Movie mMovie;
    private long mMovieStart;

    public ScalingGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie frames are drawn on a software canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void setImageURI(Uri uri) {
        mMovie = uri != null ? Movie.decodeFile(uri.getPath()) : null;
        // A still image can decode as a Movie with zero duration. Dropping it also keeps the
        // modulo in onDraw from dividing by zero.
        if (mMovie != null && (mMovie.duration() <= 0 || mMovie.width() <= 0)) {
            mMovie = null;
        }
        // Zero marks the start as unset, so the next draw plays the new image from its first
        // frame.
        mMovieStart = 0;
        // The decoded still image (for a GIF its first frame) gives the size.
        setImageBitmap(uri != null ? BitmapFactory.decodeFile(uri.getPath()) : null);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 300 with a 200 by 100 image gives height 150. The height spec is not used
        // on this path.
        setMeasuredDimension(width, width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        // Elapsed time wraps around the duration so the animation loops. For example, a duration
        // of 1000 with 2500 ms elapsed shows the frame at 500.
        mMovie.setTime((int) ((now - mMovieStart) % mMovie.duration()));
        float scale = (float) getWidth() / mMovie.width();
        canvas.save();
        canvas.scale(scale, scale);
        mMovie.draw(canvas, 0, 0);
        canvas.restore();
        // Invalidating from onDraw asks for another frame at once, so the animation keeps running
        // for as long as the view is drawn.
        invalidate();
    }
}
