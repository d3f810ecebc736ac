/*
 * Callbacks for one image load, each given the image URI and view: started, cancelled, completed
 * with the bitmap, or failed with a reason.
 */
package image.listener;

import android.graphics.Bitmap;
import android.view.View;

import image.model.FailReason;

public interface ImageLoadingListener
{
    void onLoadingStarted( String imageUri, View view);

    void onLoadingCancelled( String imageUri, View view);

    void onLoadingComplete( String imageUri, View view, Bitmap loadedImage);

    void onLoadingFailed( String imageUri, View view, FailReason failReason);
}
