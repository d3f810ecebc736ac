/*
 * A target for a loaded image: its width, height and scale type, the view it wraps, an int key
 * hash, whether it accepts a given bitmap or drawable, and whether its view has been reused.
 */
package image.aware;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import image.model.ViewScaleType;

public interface ImageAware
{
    boolean acceptsBitmap( Bitmap bmp );

    boolean acceptsDrawable( Drawable drawable );

    int getHeight();

    ViewScaleType getScaleType();

    View getWrappedView();

    int getWidth();


    int cacheKeyHash();

    boolean isViewReused();
}
