// Stand-in for TileView 1.x's Tween (com.qozix.animation; served by no registry): runs on the
// calling (main) thread for the given milliseconds, telling its listeners the progress each frame.
package com.qozix.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.qozix.animation.easing.Linear;

public class Tween {
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);
    private Linear mEase = Linear.EaseNone;

    public Tween() {
        mAnimator.setInterpolator(new LinearInterpolator());
    }

    public void setDuration(double duration) {
        mAnimator.setDuration((long) duration);
    }

    public void setAnimationEase(Linear ease) {
        mEase = ease;
    }

    public void addTweenListener(final TweenListener listener) {
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onTweenStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onTweenComplete();
            }
        });
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                double progress = animation.getAnimatedFraction();
                listener.onTweenProgress(progress, mEase.compute(progress, 0, 1, 1));
            }
        });
    }

    public void start() {
        mAnimator.start();
    }
}
