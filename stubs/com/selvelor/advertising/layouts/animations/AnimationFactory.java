/*
 * Stand-in for the Selvelor ad SDK's AnimationFactory: the entry and exit animations of an
 * interstitial.
 */
package com.selvelor.advertising.layouts.animations;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

public final class AnimationFactory {

    private AnimationFactory() {
    }

    public static Animation fadeInAnimation(long duration, float alpha) {
        return timed(new AlphaAnimation(0f, alpha), duration, null);
    }

    public static Animation fadeOutAnimation(long duration, float alpha) {
        return timed(new AlphaAnimation(alpha, 0f), duration, null);
    }

    public static void fadeIn(View view) {
        view.startAnimation(fadeInAnimation(500, 1));
    }

    public static Animation inFromLeftAnimation(long duration, Interpolator interpolator) {
        return timed(slide(-1, 0, 0, 0), duration, interpolator);
    }

    public static Animation inFromRightAnimation(long duration, Interpolator interpolator) {
        return timed(slide(1, 0, 0, 0), duration, interpolator);
    }

    public static Animation inFromTopAnimation(long duration, Interpolator interpolator) {
        return timed(slide(0, 0, -1, 0), duration, interpolator);
    }

    public static Animation inFromBottomAnimation(long duration, Interpolator interpolator) {
        return timed(slide(0, 0, 1, 0), duration, interpolator);
    }

    public static Animation outToLeftAnimation(long duration, Interpolator interpolator) {
        return timed(slide(0, -1, 0, 0), duration, interpolator);
    }

    public static Animation outToRightAnimation(long duration, Interpolator interpolator) {
        return timed(slide(0, 1, 0, 0), duration, interpolator);
    }

    public static Animation outToTopAnimation(long duration, Interpolator interpolator) {
        return timed(slide(0, 0, 0, -1), duration, interpolator);
    }

    public static Animation outToBottomAnimation(long duration, Interpolator interpolator) {
        return timed(slide(0, 0, 0, 1), duration, interpolator);
    }

    private static Animation slide(float fromX, float toX, float fromY, float toY) {
        return new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
                Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY);
    }

    private static Animation timed(Animation animation, long duration, Interpolator interpolator) {
        animation.setDuration(duration);
        if (interpolator != null) {
            animation.setInterpolator(interpolator);
        }
        return animation;
    }
}
