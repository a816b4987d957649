/*
 * Downloads an image URL into a given cache file on a background thread, decodes that file, and on
 * the UI thread puts the bitmap into an ImageView that is held only weakly. The view is updated
 * only when four things hold: the task was not cancelled, decoding gave a bitmap, the view still
 * exists, and ImageLoader.getBitmapLoaderTask still returns this task for that view. This keeps a
 * reused view from showing an older image.
 */
package com.Common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

/**
 * Télécharge une image dans le fichier du cache, puis l'affiche dans la vue si celle-ci attend
 * toujours cette tâche.
 */
public class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {

	private static final String TAG = BitmapDownloaderTask.class.getName();

	/**
	 * Volatile so that getUrl, called from another thread, sees the URL written in doInBackground.
	 */
	private volatile String url;
	private final WeakReference<ImageView> imageViewReference;

	public BitmapDownloaderTask(ImageView imageView) {
		imageViewReference = new WeakReference<ImageView>(imageView);
	}

	public String getUrl() {
		return url;
	}

	/**
	 * params[0] : url de l'image, params[1] : chemin du fichier dans le cache.
	 */
	@Override
	protected Bitmap doInBackground(String... params) {
		url = params[0];
		File file = new File(params[1]);
		try {
			InputStream in = new URL(url).openStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int read;
			// Cancellation stops the copy between 4096-byte chunks, leaving a partial file that is
			// deleted below.
			while ((read = in.read(buffer)) != -1 && !isCancelled()) {
				out.write(buffer, 0, read);
			}
			out.close();
			in.close();
			if (isCancelled()) {
				file.delete();
				return null;
			}
			return BitmapFactory.decodeFile(file.getAbsolutePath());
		} catch (Exception e) {
			Log.e(TAG, "download " + url + " : " + e);
			file.delete();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (isCancelled() || bitmap == null)
			return;
		ImageView imageView = imageViewReference.get();
		if (imageView != null && ImageLoader.getBitmapLoaderTask(imageView) == this) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
