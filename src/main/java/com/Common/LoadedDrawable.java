/*
 * Placeholder bitmap drawable that holds a weak reference to the download task filling its view,
 * so the task can be found from the view; the getter returns null once the task is collected.
 */
package com.Common;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

public class LoadedDrawable extends BitmapDrawable {
	
    private final WeakReference<BitmapDownloaderTask> bitmapLoaderTaskReference;



    public LoadedDrawable(BitmapDownloaderTask bitmapDownloaderTask, Bitmap temporaryImage) {
        super(temporaryImage);
        bitmapLoaderTaskReference = new WeakReference<BitmapDownloaderTask>(bitmapDownloaderTask);
    }



    public BitmapDownloaderTask getBitmapLoaderTask() {
        return bitmapLoaderTaskReference.get();
    }



}
