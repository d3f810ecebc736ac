package image.listener;

import android.graphics.Bitmap;
import android.view.View;

import image.model.FailReason;

/**
 * Empty adapter, so subclasses override only the callbacks they need. Every method here does
 * nothing.
 */
public class SimpleImageLoadingListener implements ImageLoadingListener
{
    /**
     * {@inheritDoc}
     * <p/>
     * Default implementation does nothing
     */
    @Override
    public void onLoadingStarted( String imageUri, View view) {
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Default implementation does nothing
     */
    @Override
    public void onLoadingFailed( String imageUri, View view, FailReason failReason) {
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Default implementation does nothing
     */
    @Override
    public void onLoadingComplete( String imageUri, View view, Bitmap loadedImage) {
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Default implementation does nothing
     */
    @Override
    public void onLoadingCancelled( String imageUri, View view) {
    }
}
