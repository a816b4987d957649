package com.Common;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView qui transmet aussi chaque toucher à un détecteur de gestes (swipe d'un article à l'autre).
 */
public class CustomWebView extends WebView {

	private GestureDetector gestureDetector;

	public CustomWebView(Context context) {
		super(context);
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector only watches the touch. The event still reaches the WebView, so scrolling
		// and links keep working. With no detector set, touches pass straight through.
		if (gestureDetector != null)
			gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
}
