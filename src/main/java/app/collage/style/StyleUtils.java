package app.collage.style;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.drawable.dots.DotsLoaderDrawable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Shared state and helpers of the magic styles: the picked photo, the feed's base URL and themes,
 * the chosen style's zip, the progress dialog and bitmap helpers.
 */
public class StyleUtils {

    /** The picked gallery photo that Effects_Activity renders. */
    public static Bitmap pickedPhoto;

    /** Base URL of the styles feed; zips and thumbnails lie under it. */
    public static String baseUrl;

    /** Themes of the stored feed, keyed by "id". */
    public static HashMap<String, JSONObject> themeMap;

    /** Path of the chosen style's zip file. */
    public static String stylePath;

    public static Dialog progressDialog;
    public static DotsLoaderDrawable progressDrawable;

    /**
     * Shows a modal dialog with the animated dots until dismissProgress is called.
     */
    public static void showProgress(Activity activity) {
        dismissProgress();
        progressDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        progressDrawable = new DotsLoaderDrawable();
        ImageView dots = new ImageView(activity);
        dots.setImageDrawable(progressDrawable);
        float density = activity.getResources().getDisplayMetrics().density;
        progressDialog.setContentView(dots, new ViewGroup.LayoutParams((int) (80 * density), (int) (30 * density)));
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDrawable.start();
    }

    public static void dismissProgress() {
        if (progressDrawable != null) {
            progressDrawable.stop();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    /**
     * Reads the whole stream as text, lines joined with "\n", and closes it.
     */
    public static String readStream(InputStream is) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Box blur of the given radius, a horizontal then a vertical pass. With canReuseInBitmap the
     * pixels of the given bitmap are replaced, else a copy is blurred. A radius below 1 returns
     * the bitmap as it is.
     */
    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig(), true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        boxPass(pix, tmp, w, h, radius, 1, w);
        boxPass(tmp, pix, h, w, radius, w, 1);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each run of `len` pixels (step apart) over a window of 2 * radius + 1, edges
     * clamped; there are `lines` runs, lineStep apart.
     */
    private static void boxPass(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        int div = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[base + Math.min(Math.max(i, 0), len - 1) * step];
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[base + i * step] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                int p = in[base + Math.min(i + radius + 1, len - 1) * step];
                int q = in[base + Math.max(i - radius, 0) * step];
                a += (p >>> 24) - (q >>> 24);
                r += ((p >> 16) & 0xff) - ((q >> 16) & 0xff);
                g += ((p >> 8) & 0xff) - ((q >> 8) & 0xff);
                b += (p & 0xff) - (q & 0xff);
            }
        }
    }

    /**
     * Scales the bitmap to exactly newWidth x newHeight, stretching it if the ratio differs.
     */
    public static Bitmap scaleBitmap(Bitmap bm, int newHeight, int newWidth) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
    }

    /**
     * File path of a picked image: the MediaStore DATA column, or the URI's own path when the
     * provider gives no cursor (a file URI).
     */
    public static String getPath(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(columnIndex);
        cursor.close();
        return path;
    }
}
