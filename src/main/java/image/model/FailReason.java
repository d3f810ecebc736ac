package image.model;

/**
 * Why an image failed to load, handed to ImageLoadingListener.onLoadingFailed.
 */
public class FailReason
{
}
