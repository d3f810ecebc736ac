package image.util;

import android.opengl.GLES10;

import image.aware.ImageAware;
import image.model.ImageSize;
import image.model.ViewScaleType;

public final class ImageSizeUtils {

     /**
      * Limit for each side of a decoded bitmap, set once by the static block below.
      */
     public static ImageSize maxImageSize;

    // Largest bitmap side: the OpenGL max texture size, but at least 2048
    static {
        int[] maxTextureSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        // Any reported size below 2048, including 0, is raised to 2048.
        int maxBitmapSize = Math.max(maxTextureSize[0], 2048);
        int maxWidth = maxBitmapSize;
        int maxHeight = maxBitmapSize;
        maxImageSize = new ImageSize(maxWidth, maxHeight);
    }

    /**
     * Computes sample size for downscaling image size (<var>srcSize</var>) to view size (<var>targetSize</var>).
     * The sample size adjusts for the scaleType (<var>viewScaleType</var>).
     *
     * @param srcSize            Original (image) size
     * @param targetSize         Target (view) size
     * @param viewScaleType      {@linkplain ViewScaleType} which is used for scaling
     * @param powerOf2Scale      <i>true</i> - if sample size be a power of 2 (1, 2, 4, 8, ...)
     * @return Computed sample size
     */
    public static int computeInSampleSize(ImageSize srcSize, ImageSize targetSize, ViewScaleType viewScaleType, boolean powerOf2Scale) {
        final int srcWidth = srcSize.width;
        final int srcHeight = srcSize.height;
        final int targetWidth = targetSize.width;
        final int targetHeight = targetSize.height;

        int scale = 1;
        // Target width and height must be above 0, since the non-power-of-2 branches divide by
        // them. Example: src 4000x3000, target 1000x1000. FIT_INSIDE gives 2 with power of 2 and
        // max(4,3)=4 without. CROP gives 2 with power of 2 and min(4,3)=3 without.
        switch (viewScaleType) {
            case FIT_INSIDE:
                if (powerOf2Scale) {
                    final int halfWidth = srcWidth / 2;
                    final int halfHeight = srcHeight / 2;
                    // Keeps doubling while either half side is still larger than the target. From
                    // 2000x1500 against 1000x1000 it stops at 2.
                    while ((halfWidth / scale) > targetWidth || (halfHeight / scale) > targetHeight) { // ||
                        scale *= 2;
                    }
                } else {
                    scale = Math.max(srcWidth / targetWidth, srcHeight / targetHeight); // max
                }
                break;
            case CROP:
                if (powerOf2Scale) {
                    final int halfWidth = srcWidth / 2;
                    final int halfHeight = srcHeight / 2;
                    // Stops as soon as either half side fits, so the other side may stay larger
                    // than the target, as a crop needs.
                    while ((halfWidth / scale) > targetWidth && (halfHeight / scale) > targetHeight) { // &&
                        scale *= 2;
                    }
                } else {
                    scale = Math.min(srcWidth / targetWidth, srcHeight / targetHeight); // min
                }
                break;
        }

        // Integer division gives 0 when the source is smaller than the target. Clamping to 1 means
        // no downscaling.
        if (scale < 1) {
            scale = 1;
        }

        // The scale may grow further if the sampled image would still exceed maxImageSize.
        scale = considerMaxTextureSize(srcWidth, srcHeight, scale, powerOf2Scale);
        return scale;
    }

    /**
     * Computes scale of target size (<var>targetSize</var>) to source size (<var>srcSize</var>). One dimension
     * of the scaled image matches the target size and the other keeps the source aspect ratio
     * (depending on <var>viewScaleType</var>).
     *
     * @param srcSize            Original (image) size
     * @param targetSize         Target (view) size
     * @param viewScaleType      {@linkplain ViewScaleType} which is used by ImageView
     * @param stretch            Whether source size should be stretched by target size or not
     * @return Computed scale
     */
    public static float computeScaleFactor(ImageSize srcSize, ImageSize targetSize, ViewScaleType viewScaleType,
                                        boolean stretch) {
        final int srcWidth = srcSize.width;
        final int srcHeight = srcSize.height;
        final int targetWidth = targetSize.width;
        final int targetHeight = targetSize.height;

        // Example: src 2000x1000, target 500x500 gives widthScale 4 and heightScale 2. FIT_INSIDE
        // yields dest 500x250 and scale 0.25. CROP yields dest 1000x500 and scale 0.5.
        final float widthScale = (float) srcWidth / targetWidth;
        final float heightScale = (float) srcHeight / targetHeight;

        int destWidth;
        int destHeight;
        if ((viewScaleType == ViewScaleType.FIT_INSIDE && widthScale >= heightScale)
                || (viewScaleType == ViewScaleType.CROP && widthScale < heightScale)) {
            destWidth = targetWidth;
            destHeight = (int) (srcHeight / widthScale);
        } else {
            destWidth = (int) (srcWidth / heightScale);
            destHeight = targetHeight;
        }

        float scale = 1;
        // Without stretch, only a downscale is returned. With stretch, any change of both sides,
        // up or down, is returned. Otherwise the result is 1.
        if ((!stretch && destWidth < srcWidth && destHeight < srcHeight) || (stretch && destWidth != srcWidth && destHeight != srcHeight))
            scale = (float) destWidth / srcWidth;
        return scale;
    }

    /**
     * Increases scale until the scaled source image fits within the maximum OpenGL texture size.
     *
     * @param srcWidth      Source image width
     * @param srcHeight     Source image height
     * @param scale         Suggested scale
     * @param powerOf2Scale <i>true</i> - if scale is a power of 2 (1, 2, 4, 8, ...)
     * @return Adjusted scale
     */
    private static int considerMaxTextureSize(int srcWidth, int srcHeight, int scale, boolean powerOf2Scale) {
        final int maxWidth = maxImageSize.width;
        final int maxHeight = maxImageSize.height;

        // Example with maxImageSize 4096 and src 10000x3000 from scale 1: power of 2 gives 4 (2500
        // wide), otherwise 3 (3333 wide).
        while (true) {
            if ((srcWidth / scale) <= maxWidth && (srcHeight / scale) <= maxHeight) {
                break;
            }
            if (powerOf2Scale) {
                scale *= 2;
            } else {
                scale++;
            }
        }
        return scale;
    }

    /**
     * @return Smallest sample size that makes the given size fit within the maximum texture size
     */
    public static int computeMaxSampleSize(ImageSize size) {
        final int srcWidth = size.width;
        final int srcHeight = size.height;

        final int maxWidth = maxImageSize.width;
        final int maxHeight = maxImageSize.height;

        // Rounds up per side and takes the larger. With 5000x3000 and max 2048 this is max(3, 2) =
        // 3. A 0x0 size gives 0.
        int scale = Math.max((int) Math.ceil((float) srcWidth / maxWidth), (int) Math.ceil((float) srcHeight / maxHeight));

        return scale;
    }

    /**
     * Returns the {@link ImageAware}'s size, using the given limit for a dimension that is not known
     *
     * @param imageAware              view whose size is used
     * @param thumbnailDimensionLimit size used when the view reports no width or height
     * @return Target size
     */
    public static ImageSize resolveTargetSize(ImageAware imageAware, ImageSize thumbnailDimensionLimit) {

        // Each side falls back to the limit independently when the view reports 0 or less.
        int width = imageAware.getWidth();
        if (width <= 0)
            width = thumbnailDimensionLimit.width;

        int height = imageAware.getHeight();
        if (height <= 0)
            height = thumbnailDimensionLimit.height;

        return new ImageSize(width, height);
    }

}
