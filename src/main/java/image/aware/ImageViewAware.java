/*
 * ImageAware backed by an ImageView held through the ViewAware base's reference. The scale type
 * follows the ImageView, falling back to CROP once the view is gone. When the base reports no
 * positive width or height, it reads the ImageView's private max-width or max-height field by
 * reflection.
 */
package image.aware;

import android.view.View;
import android.widget.ImageView;

import image.model.ViewScaleType;
import image.util.Logger;

import java.lang.reflect.Field;

public class ImageViewAware extends ViewAware
{
    @Override
    public ViewScaleType getScaleType() {
        // The reference can return null once the view is gone, so each read checks it.
        ImageView imageView = (ImageView) viewRef.get();
        if (imageView != null) {
            return ViewScaleType.fromImageView(imageView);
        } else
            return ViewScaleType.CROP;
    }

    @Override
    public View getWrappedView() {
        return (ImageView) super.getWrappedView();
    }

    public ImageViewAware(ImageView imageView) {
        super(imageView);
    }

    @Override
    public int getHeight() {
        int h = super.getHeight();
        // Example: a view not yet laid out reports 0, so a max height of 300 set on the ImageView
        // is used; with no max set the result stays 0.
        if (h <= 0) {
            ImageView imageView = (ImageView) viewRef.get();
            if (imageView != null)
                h = readIntField(imageView, "mMaxHeight");
        }
        return h;
    }

    @Override
    public int getWidth() {
        int w = super.getWidth();
        if (w <= 0) {
            ImageView imageView = (ImageView) viewRef.get();
            if (imageView != null)
                w = readIntField(imageView, "mMaxWidth");
        }
        return w;
    }

    /**
     * Reads a private int field declared on ImageView. Non-positive values, Integer.MAX_VALUE and
     * any reflection failure all give 0, and failures are logged.
     */
    public static int readIntField(Object object, String fieldName) {
        int value = 0;
        try {
            Field field = ImageView.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            int fieldVal = (Integer) field.get(object);
            // ImageView holds Integer.MAX_VALUE when no max size is set, so that value counts as
            // unknown.
            if (fieldVal > 0 && fieldVal < Integer.MAX_VALUE)
                value = fieldVal;
        } catch (Exception e) {
            Logger.error(e);
        }
        return value;
    }
}
