/*
 * ImageAware with no view that carries a fixed target size, scale type and URI. It reports exactly
 * the given size, returns null for its view, accepts any bitmap or drawable and never counts as
 * reused. Its key hash comes from the URI.
 */
package image.aware;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import image.model.ImageSize;
import image.model.ViewScaleType;

public class ImageSpec implements ImageAware
{
    @Override
    public ViewScaleType getScaleType() {
        return scaleType;
    }

    @Override
    public View getWrappedView() {
        return null;
    }

    @Override
    public int getHeight() {
        return imageSize.height;
    }

    @Override
    public int getWidth() {
        return imageSize.width;
    }

    public final ViewScaleType scaleType;
    public final ImageSize imageSize;
    public final String cacheKey;

    /**
     * Size and scale type are required and rejected when null; the URI may be null or empty.
     */
    public ImageSpec(String uri, ImageSize imageSize, ViewScaleType scaleType) {
        if (imageSize == null)
            throw new IllegalArgumentException("imageSize must not be null");
        if (scaleType == null)
            throw new IllegalArgumentException("scaleType must not be null");
        this.cacheKey = uri;
        this.imageSize = imageSize;
        this.scaleType = scaleType;
    }

    @Override
    public boolean acceptsBitmap( Bitmap bmp) {
        return true;
    }

    @Override
    public boolean acceptsDrawable( Drawable drawable) {
        return true;
    }

    @Override
    public int cacheKeyHash() {
        // A null or empty URI falls back to this object's identity hash, so such specs are keyed
        // per object rather than all sharing one key.
        return TextUtils.isEmpty(cacheKey) ? super.hashCode() : cacheKey.hashCode();
    }

    @Override
    public boolean isViewReused() {
        return false;
    }
}
