/*
 * Puts an image into an ImageView, decoding it straight from the local path when that file exists,
 * or else showing a LoadedDrawable of the temporary bitmap and starting a BitmapDownloaderTask
 * with the URL and local path. The drawable links the view to its task, so a repeat call for the
 * same view can skip or cancel the earlier download.
 */
package com.Common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;

public class ImageLoader {

    public static void loadImage(String url, String urlLocal, ImageView imageView, Bitmap temporaryImage) {
        try {
            if (cancelPotentialLoad(url, imageView)) {
                
                File f = new File(urlLocal);
                if(!f.exists()) {
	                final BitmapDownloaderTask task = new BitmapDownloaderTask(imageView);
	                LoadedDrawable loadedDrawable = new LoadedDrawable(task, temporaryImage);
	                imageView.setImageDrawable(loadedDrawable);
	                task.execute(url, urlLocal);
                }
                else
                {
                    
                	Bitmap myBitmap = BitmapFactory.decodeFile(urlLocal);
                	imageView.setImageBitmap(myBitmap);
                }
                
            }
        } catch (Exception ex) {
        	ex.getStackTrace();
        }
    }

    private static boolean cancelPotentialLoad(String url, ImageView imageView) {
        boolean result = true;
        BitmapDownloaderTask bitmapLoaderTask = getBitmapLoaderTask(imageView);

        if (bitmapLoaderTask != null) {
            String bitmapUrl = bitmapLoaderTask.getUrl();
            // A null or different task URL cancels the old task and lets the new load go ahead; an
            // equal URL returns false, so nothing more is done.
            if ((bitmapUrl == null) || (!bitmapUrl.equals(url))) {
                bitmapLoaderTask.cancel(true);
            } else {
                result = false;
            }
        }

        return result;
    }

    /**
     * Returns null for a null view, for any drawable that is not a LoadedDrawable, or for a task
     * already collected.
     */
    public static BitmapDownloaderTask getBitmapLoaderTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof LoadedDrawable) {
                LoadedDrawable loadedDrawable = (LoadedDrawable)drawable;
                return loadedDrawable.getBitmapLoaderTask();
            }
        }
        return null;
    }

}
