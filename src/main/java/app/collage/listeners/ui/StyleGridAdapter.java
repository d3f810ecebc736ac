/*
 * Grid adapter for style themes held as JSON objects. Each cell shows a thumbnail loaded from
 * StyleUtils.baseUrl, is sized by the theme's "tp" aspect, and shows a download badge until the
 * theme's zip is on disk. When the server version of a theme is higher than the copy in
 * StyleUtils.themeMap, getView deletes the local zip and every cached copy of the thumbnail before
 * loading it again. Each position has its own view type, so a recycled view is only handed back to
 * the position that made it.
 */
package app.collage.listeners.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.collage.style.StyleUtils;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import com.selbenor.photocollage.gridmaker.collagemaker.R;
import com.selbenor.photocollage.gridmaker.collagemaker.magic.LoadStyleActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StyleGridAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public Context context;
    public LoadStyleActivity activity;
    /**
     * Array of theme objects; getView reads "id", "tp" and "v" from each, and getItem returns the
     * "id".
     */
    public JSONArray themes;
    public DisplayImageOptions imageOptions;

    @Override
    @SuppressLint("WrongConstant")
    public View getView(int i, View view, ViewGroup parent) {
        try {
            JSONObject theme = themes.getJSONObject(i);
            final String imageId = theme.getString("id");
            final ViewHolder holder;
            // Thumbnail URL built from the base URL, the thumbnail folder, "/", the id and the
            // thumbnail extension; it is also the cache key prefix used below.
            final String path = StyleUtils.baseUrl + context.getResources().getString(R.string.thum_folder_name) + "/" + imageId + context.getResources().getString(R.string.thum_ext);
            // A new cell is inflated and its views cached in a ViewHolder on the tag; a reused
            // cell gets its holder back from the tag.
            if (view == null) {
                view = inflater.inflate(R.layout.item_grid_image, parent, false);
                holder = new ViewHolder();
                holder.image = view.findViewById(R.id.image);
                holder.progressLayout = view.findViewById(R.id.progress);
                holder.progressBar = view.findViewById(R.id.progress1);
                holder.blueCircle = view.findViewById(R.id.smallBlueCircle);
                holder.label = view.findViewById(R.id.lltxt);
                holder.itemLayout = view.findViewById(R.id.relativeItem);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Clears the previous bitmap so an old thumbnail is not shown while the new one loads.
            holder.image.setImageBitmap(null);
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            int width = Resources.getSystem().getDisplayMetrics().widthPixels;
            // Cell width is a third of the screen width minus 40 dp; for 1080 px at density 3 that
            // is (1080 - 120) / 3 = 320.
            int res = (int) ((width - (float) (activity.getResources().getDisplayMetrics().density * 40.0F)) / 3);
            // Height follows "tp", compared ignoring case: "s" is square (320), "p" gives 320 *
            // 960 / 640 = 480, "b" gives 320 * 227 / 298 = 243 after integer division, and any
            // other value gives 0.
            int height = themes.getJSONObject(i).getString("tp").compareToIgnoreCase("s") == 0 ? res
                    : themes.getJSONObject(i).getString("tp").compareToIgnoreCase("p") == 0 ? res * 960 / 640
                    : themes.getJSONObject(i).getString("tp").compareToIgnoreCase("b") == 0 ? res * 227 / 298 : 0;
            // One params object sizes both the item layout and the progress overlay, so the
            // overlay covers the cell exactly.
            RelativeLayout.LayoutParams pro = new RelativeLayout.LayoutParams(res, height);
            holder.itemLayout.setLayoutParams(pro);
            holder.progressLayout.setLayoutParams(pro);
            // Only themes already in StyleUtils.themeMap are version-checked. A higher server "v" invalidates the
            // local copy.
            if (StyleUtils.themeMap != null && StyleUtils.themeMap.get(imageId) != null) {
                final int serverVersion = theme.getInt("v");
                int localVersion = StyleUtils.themeMap.get(imageId).getInt("v");
                // Only a strictly higher server version triggers the purge; an equal or lower one
                // keeps the zip and the cache.
                if (serverVersion > localVersion) {
                    // A newer version exists: drop the old zip and cached thumbnails
                    File zipDir = new File(activity.getFilesDir().toString() + "/" + activity.getResources().getString(R.string.zip_folder));
                    File zipFile = new File(zipDir, imageId + ".zip");
                    // The zip is deleted only if its canonical path lies inside the zip folder and
                    // the file exists.
                    if (isInFolder(zipDir, zipFile) && zipFile.exists()) {
                        zipFile.delete();
                    }
                    ImageLoader imageLoader = ImageLoader.getInstance();
                    MemoryCache memoryCache = imageLoader.getMemoryCache();
                    ArrayList<String> staleKeys = new ArrayList<>();
                    String uri;
                    // Keys are gathered first and removed after the loop, so the cache is not
                    // changed while its keys are iterated; the prefix test catches every key that
                    // begins with the thumbnail URL.
                    for (String val : memoryCache.keys()) {
                        uri = val;
                        if (uri.startsWith(path)) {
                            staleKeys.add(uri);
                        }
                    }

                    for (String key : staleKeys) {
                        memoryCache.remove(key);
                    }
                    // The disk cache is looked up by the exact URL, not by prefix.
                    File file = imageLoader.getDiskCache().get(path);
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                    // Storing the server object makes the local version equal to the server's, so
                    // later getView calls for this id skip the purge.
                    StyleUtils.themeMap.put(imageId, theme);
                }
            }
            String zipPath = activity.getFilesDir().toString() + "/" + activity.getResources().getString(R.string.zip_folder) + "/" + themes.getJSONObject(i).getString("id") + ".zip";
            File zipFile = new File(zipPath);
            // The badge and label hide only when the zip exists and no download progress shows on
            // this cell; otherwise they stay visible, including while a download runs.
            if (zipFile.exists() && holder.progressLayout.getVisibility() == View.GONE) {
                holder.blueCircle.setVisibility(View.GONE);
                holder.label.setVisibility(View.GONE);
            } else {
                holder.blueCircle.setVisibility(View.VISIBLE);
                holder.label.setVisibility(View.VISIBLE);
            }
            // Tints the spinner by multiplying it with the simple_blue color.
            holder.progressBar.getIndeterminateDrawable().setColorFilter(StyleUtils.getColor(context, R.color.simple_blue), PorterDuff.Mode.MULTIPLY);
            // Loads with the caching options from the constructor; the attached listeners do
            // nothing.
            ImageLoader.getInstance().displayImage(path, holder.image, imageOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason reason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {

                }
            });
            return view;
        } catch (JSONException e) {
            Log.d("error", e.toString());
        }
        return null;
    }

    /**
     * True when the file's canonical path starts with the folder's canonical path plus a
     * separator. The separator keeps a sibling such as /files/zips2/a.zip from matching
     * /files/zips, canonical paths resolve ".." parts, and an IOException gives false.
     */
    private static boolean isInFolder(File dir, File file) {
        try {
            return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public int getCount() {
        return themes.length();
    }

    @Override
    public Object getItem(int i) {
        try {
            // Returns the theme id, or null when the entry is not an object or has no "id".
            return themes.getJSONObject(i).getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * With the position as the view type, a recycled view only comes back for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // The grid needs at least one view type, so an empty array still reports 1.
        return Math.max(1, getCount());
    }

    public static class ViewHolder {
        public ImageView image;
        public RelativeLayout progressLayout;
        public ProgressBar progressBar;
        public View blueCircle;
        public TextView label;
        public RelativeLayout itemLayout;
    }

    /**
     * Sets up thumbnail options: memory and disk caching, EXIF-based orientation, and RGB_565
     * bitmaps at 2 bytes per pixel instead of 4.
     */
    public StyleGridAdapter(Context context, LoadStyleActivity activity, JSONArray images) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        DisplayImageOptions options = builder.build();
        this.imageOptions = options;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.activity = activity;
        this.themes = images;
    }
}
