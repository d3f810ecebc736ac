/*
 * Empty marker type under which ParallelBitmapFilter stores its blur operation.
 */
package app.collage.listeners.prefs.imaging;

public interface PixelOp {
}
