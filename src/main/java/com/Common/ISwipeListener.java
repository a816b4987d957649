/*
 * CustomeGestureDetector calls these callbacks when a horizontal fling passes its thresholds.
 */
package com.Common;

public interface ISwipeListener {
	
	public void onSwipeLeft();
	public void onSwipeRight();
}
