/*
 * Stand-in for the Selvelor ad SDK's image delegate: told when an ad image is loaded or not.
 */
package com.selvelor.advertising.http.delegates;

import android.widget.ImageView;

import com.selvelor.advertising.error.ErrorType;

public interface ImageHttpDelegate {
    void onImageSuccess(ImageView content);

    void onImageFailure(Throwable error, ErrorType type);
}
