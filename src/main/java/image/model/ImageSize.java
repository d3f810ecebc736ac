package image.model;

/**
 * Width and height of an image or of the view it is loaded for, in pixels.
 */
public class ImageSize
{
    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
