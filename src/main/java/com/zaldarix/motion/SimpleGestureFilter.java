/*
 * Turns touch events into swipe and double-tap callbacks. The owner forwards each MotionEvent to
 * onTouchEvent, the inner GestureDetector calls onFling and onDoubleTap on this object, and those
 * pass a direction or a double tap on to the listener. A fling counts as a swipe only along its
 * dominant axis, and only when both its distance and its speed reach the thresholds.
 */
package com.zaldarix.motion;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Reconnaît les swipes (1 haut, 2 bas, 3 gauche, 4 droite) et le double tap, et les transmet au
 * listener.
 */
public class SimpleGestureFilter extends GestureDetector.SimpleOnGestureListener {

	public final static int SWIPE_UP = 1;
	public final static int SWIPE_DOWN = 2;
	public final static int SWIPE_LEFT = 3;
	public final static int SWIPE_RIGHT = 4;

	private static final int DEFAULT_SWIPE_MIN_DISTANCE = 100;
	private static final int SWIPE_MIN_VELOCITY = 100;

	private GestureDetector detector;
	private SimpleGestureListener listener;
	private int swipeMinDistance;

	public SimpleGestureFilter(Activity context, SimpleGestureListener listener) {
		this(context, listener, DEFAULT_SWIPE_MIN_DISTANCE);
	}

	/**
	 * swipeMinDistance : distance minimale en pixels d'un swipe.
	 */
	public SimpleGestureFilter(Activity context, SimpleGestureListener listener, int swipeMinDistance) {
		this.detector = new GestureDetector(context, this);
		this.listener = listener;
		this.swipeMinDistance = swipeMinDistance;
	}

	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Either event can be null; no swipe is reported then.
		if (e1 == null || e2 == null)
			return false;
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		// Example: dx = -280 and dy = 15 is horizontal, and 280 is at least 100 px, so with enough
		// X velocity it reports SWIPE_LEFT. When |dx| equals |dy|, the vertical branch is taken.
		if (Math.abs(dx) > Math.abs(dy)) {
			if (Math.abs(dx) < swipeMinDistance || Math.abs(velocityX) < SWIPE_MIN_VELOCITY)
				return false;
			listener.onSwipe(dx < 0 ? SWIPE_LEFT : SWIPE_RIGHT);
		} else {
			if (Math.abs(dy) < swipeMinDistance || Math.abs(velocityY) < SWIPE_MIN_VELOCITY)
				return false;
			listener.onSwipe(dy < 0 ? SWIPE_UP : SWIPE_DOWN);
		}
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		listener.onDoubleTap();
		return true;
	}

	public static interface SimpleGestureListener {
		void onSwipe(int direction);
		void onDoubleTap();
	}
}
