/*
 * Starts an image load for an ImageView on a background thread through ImageLoader, using a file
 * in the app's cache folder and a placeholder bitmap. The view is handed to ImageLoader directly,
 * and doInBackground always returns null, so onPostExecute sets nothing.
 */
package com.zaldarix.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.Common.CommonValues;
import com.Common.ImageLoader;
import com.zaldarix.R;

public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
	private final static String TAG = DownloadImageTask.class.getName();
	private ImageView bmImage;
	private String baseDir;
	private Bitmap temporaryImage;

	public DownloadImageTask(ImageView bmImage, Context context) {
		this.bmImage = bmImage;
		this.baseDir = context.getDir(CommonValues.CacheFolder, Context.MODE_PRIVATE).getAbsolutePath();
		this.temporaryImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.chargement);
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		String urlDisplay = urls[0];
		try {
			Log.i(TAG, "url image :" + urlDisplay);	
			
			// Only urls[0] is used; the cache file name is the URL's last segment with its leading
			// slash.
			ImageLoader.loadImage(urlDisplay, baseDir + urlDisplay.substring(urlDisplay.lastIndexOf("/")), bmImage, temporaryImage);
		} catch (Exception e) {
			// Errors are logged, including a URL with no slash, which would give a bad substring
			// index.
			Log.e(TAG, e.getMessage(), e);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if(result != null)
			bmImage.setImageBitmap(result);
	}
}
