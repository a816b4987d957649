/*
 * Turns single-finger horizontal flings into swipe callbacks on the ISwipeListener set through
 * setSwipeListener. A fling counts only if it moves more than 100 px with an x speed above 800
 * px/s. A leftward finger movement reports onSwipeRight, and a rightward one reports onSwipeLeft.
 */
package com.Common;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class CustomeGestureDetector extends GestureDetector.SimpleOnGestureListener {
	ISwipeListener swipeListener = null;

	public void setSwipeListener(ISwipeListener listener)
	{
		swipeListener = listener;
	}
	
	/* (non-Javadoc)
	 * @see android.view.GestureDetector.SimpleOnGestureListener#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		
		// Either event can be null, so the fling is ignored.
		if (e1 == null || e2 == null) return false;
	    if(e1.getPointerCount() > 1 || e2.getPointerCount() > 1) return false;
	    else { 
	                 try {               
	                      // Start x minus end x above 100 means the finger moved left, so a 150 px
	                      // move at 900 px/s qualifies.
	                      if(e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 800) {
	                    	  // Right to left
	                           Log.i("Sam", "webview swipe right!");
	                           swipeListener.onSwipeRight();
	                           return true;
	                    } else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 800) {
	                    	//Left to right
	                         Log.i("Sam", "webview swipe left!");
	                         swipeListener.onSwipeLeft();
	                         return true;
	                    }
	               } catch (Exception e) {}
	     return false;
	    } 
	    
	}
}
