package app.collage.listeners.prefs.imaging;

import java.util.concurrent.Callable;

/**
 * Stack blur of a pixel array, split into tasks that ParallelBitmapFilter runs on its threads:
 * pass 1 blurs rows, pass 2 columns, each task its own band of them, in place.
 */
public class BlurOp implements PixelOp {

    public static class BlurTask implements Callable<Void> {

        public final int[] pixels;
        public final int width;
        public final int height;
        public final int radius;
        public final int threadCount;
        public final int index;
        public final int pass;

        public BlurTask(int[] pixels, int width, int height, int radius, int threadCount, int index, int pass) {
            this.pixels = pixels;
            this.width = width;
            this.height = height;
            this.radius = radius;
            this.threadCount = threadCount;
            this.index = index;
            this.pass = pass;
        }

        @Override
        public Void call() {
            // A row is width pixels one apart; a column is height pixels width apart.
            int lines = pass == 1 ? height : width;
            int length = pass == 1 ? width : height;
            int step = pass == 1 ? 1 : width;
            int[] line = new int[length];
            for (int l = index * lines / threadCount; l < (index + 1) * lines / threadCount; l++) {
                int start = pass == 1 ? l * width : l;
                for (int i = 0; i < length; i++) {
                    line[i] = pixels[start + i * step];
                }
                blurLine(line, start, step);
            }
            return null;
        }

        /**
         * Each output pixel is the average of its neighbours up to radius away, weighted
         * radius + 1 - distance; pixels past the ends repeat the end pixel.
         */
        public void blurLine(int[] line, int start, int step) {
            int n = line.length;
            int div = radius * 2 + 1;
            int mul = (radius + 1) * (radius + 1);
            int[] stack = new int[div];
            int[] sum = new int[3];
            int[] sumIn = new int[3];
            int[] sumOut = new int[3];
            for (int i = -radius; i <= radius; i++) {
                int p = line[Math.min(n - 1, Math.max(0, i))];
                stack[i + radius] = p;
                int weight = radius + 1 - Math.abs(i);
                for (int c = 0; c < 3; c++) {
                    int v = (p >> (16 - 8 * c)) & 255;
                    sum[c] += v * weight;
                    if (i > 0) {
                        sumIn[c] += v;
                    } else {
                        sumOut[c] += v;
                    }
                }
            }
            int stackPointer = radius;
            for (int x = 0; x < n; x++) {
                pixels[start + x * step] = 0xff000000 | (sum[0] / mul) << 16 | (sum[1] / mul) << 8 | sum[2] / mul;
                // The oldest pixel leaves the window and the next one past the right end enters.
                int oldest = (stackPointer + radius + 1) % div;
                int entering = line[Math.min(n - 1, x + radius + 1)];
                int leaving = stack[oldest];
                stack[oldest] = entering;
                stackPointer = (stackPointer + 1) % div;
                int centre = stack[stackPointer];
                for (int c = 0; c < 3; c++) {
                    int shift = 16 - 8 * c;
                    sum[c] -= sumOut[c];
                    sumOut[c] -= (leaving >> shift) & 255;
                    sumIn[c] += (entering >> shift) & 255;
                    sum[c] += sumIn[c];
                    sumOut[c] += (centre >> shift) & 255;
                    sumIn[c] -= (centre >> shift) & 255;
                }
            }
        }
    }
}
