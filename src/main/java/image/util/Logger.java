package image.util;

import android.util.Log;

/**
 * Log output of the image package.
 */
public final class Logger
{
    public static final String TAG = "image";

    public static void error(Throwable e) {
        Log.e(TAG, e.getMessage(), e);
    }
}
