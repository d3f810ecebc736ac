/*
 * Blurs a bitmap with a horizontal pass and then a vertical pass over its pixel array. Each pass
 * is split into one task per processor on a thread pool shared by all instances, and the blurred
 * pixels become a new RGB_565 bitmap.
 */
package app.collage.listeners.prefs.imaging;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ParallelBitmapFilter {

    public final Bitmap source;
    public final PixelOp op;
    public Bitmap result;

    public final static int threadCount = Runtime.getRuntime().availableProcessors();
    /**
     * Static, so every filter instance shares one pool sized to the processor count.
     */
    public final static ExecutorService executor = Executors.newFixedThreadPool(threadCount);

    public ParallelBitmapFilter(Bitmap original) {
        source = original;
        op = new BlurOp();
    }

    public Bitmap applyFilter(int radius) {
        BlurOp processor = (BlurOp) op;
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // Two passes, each split across all worker threads
        ArrayList horizontals = new ArrayList<>(threadCount);
        ArrayList verticals = new ArrayList<>(threadCount);
        for (int i = 0; i < threadCount; i++) {
            // Each task gets the whole pixel array, the radius, the task count and its own index
            // i; the last argument is 1 for the horizontal list and 2 for the vertical list.
            horizontals.add(new BlurOp.BlurTask(pixels, width, height, radius, threadCount, i, 1));
            verticals.add(new BlurOp.BlurTask(pixels, width, height, radius, threadCount, i, 2));
        }
        try {
            // invokeAll blocks until every task has finished, so the vertical pass starts only
            // after the horizontal pass has written the array.
            executor.invokeAll(horizontals);
            executor.invokeAll(verticals);
            // RGB_565 keeps no alpha channel.
            result = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.RGB_565);
        } catch (InterruptedException ignored) {
            // An interrupted wait returns null instead of a bitmap.
            result = null;
        }
        return result;
    }
}
