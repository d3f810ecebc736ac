package image.model;

import android.widget.ImageView;

/**
 * How an image is scaled into its view: wholly inside it, or cropped to fill it.
 */
public enum ViewScaleType
{
    FIT_INSIDE,
    CROP;

    /**
     * The fitting scale types (FIT_CENTER, FIT_XY, FIT_START, FIT_END, CENTER_INSIDE) give
     * FIT_INSIDE; CENTER, CENTER_CROP and MATRIX give CROP.
     */
    public static ViewScaleType fromImageView(ImageView imageView) {
        switch (imageView.getScaleType()) {
            case FIT_CENTER:
            case FIT_XY:
            case FIT_START:
            case FIT_END:
            case CENTER_INSIDE:
                return FIT_INSIDE;
            case MATRIX:
            case CENTER:
            case CENTER_CROP:
            default:
                return CROP;
        }
    }
}
