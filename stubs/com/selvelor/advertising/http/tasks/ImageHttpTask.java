/*
 * Stand-in for the Selvelor ad SDK's ImageHttpTask: loads the ad image from its url into the
 * ImageView, then tells its delegate.
 */
package com.selvelor.advertising.http.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.selvelor.advertising.error.ErrorType;
import com.selvelor.advertising.http.delegates.ImageHttpDelegate;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageHttpTask extends AsyncTask<String, Void, Bitmap> {

    private final ImageView content;
    private final ImageHttpDelegate delegate;
    private Throwable error;
    private ErrorType errorType;

    public ImageHttpTask(ImageView content, ImageHttpDelegate delegate) {
        this.content = content;
        this.delegate = delegate;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        try (InputStream in = new URL(urls[0]).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                error = new IOException("not an image: " + urls[0]);
                errorType = ErrorType.DECODING;
            }
            return bitmap;
        } catch (Exception e) {
            error = e;
            errorType = ErrorType.NETWORK;
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap == null) {
            delegate.onImageFailure(error, errorType);
        } else {
            content.setImageBitmap(bitmap);
            delegate.onImageSuccess(content);
        }
    }
}
