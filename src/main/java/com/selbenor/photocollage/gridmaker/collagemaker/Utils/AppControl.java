/*
 * Application subclass that, when the process starts, sets up the Universal Image Loader singleton
 * and a PrefsHelper, and otherwise holds static state shared across screens: loader and Glide
 * display options, image lists, grid pages, cached feed JSON strings and screen metrics. Sizes
 * arrive as design units that scaleValue turns into pixels through scalePercent. So scalePercent,
 * designWidth and designHeight must be set before computeScreenSize runs, and computeScreenSize
 * must run before applyScaledLayout, which uses screenWidth and screenHeight for the right and
 * bottom margins. The static fields are plain mutable globals with no locking.
 */
package com.selbenor.photocollage.gridmaker.collagemaker.Utils;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.collage.listeners.prefs.PrefsHelper;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import com.selbenor.photocollage.gridmaker.collagemaker.EditingMaskImageView;
import com.selbenor.photocollage.gridmaker.collagemaker.R;

import java.util.ArrayList;
import java.util.TreeMap;

public class AppControl extends Application {

    public static int pickedCount = 0;
    public static ArrayList<String> downloadedFrames = null;
    /**
     * Loader options that decode at an integer subsample, cache in memory and on disk, use RGB_565
     * (2 bytes per pixel instead of 4) and follow EXIF orientation; ic_choose_image shows while
     * loading.
     */
    public static DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.ic_choose_image)
            .considerExifParams(true)
            .build();
    /**
     * Disk-only cache, with nothing shown while loading or for an empty URI;
     * resetViewBeforeLoading clears the view first, so a reused view does not keep showing its
     * previous image.
     */
    public static DisplayImageOptions thumbnailOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(true)
            .showImageOnLoading(null)
            .showImageForEmptyUri(null)
            .resetViewBeforeLoading(true)
            .build();

    public static String selectedFrame = null;
    public static ArrayList<String> imageList = new ArrayList<String>();
    public static ImageLoader imageLoader = null;

    public static ArrayList<TreeMap<Integer, ArrayList>> gridPages = null;
    public static int photoCount = 0;
    /**
     * Like imageOptions, but it keeps the library's default scale type and shows nothing while
     * loading.
     */
    public static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnLoading(null)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    public static String downloadedFramesJson = null;
    public static String reviewJson = null;
    public static String categoryTitlesJson = null;
    public static String framesJson = null;
    public static String categoryIdsJson = null;
    public static String frameBaseUrl = null;
    public static Integer selectedCategory = null;

    public static ArrayList<Integer> categoryIds = new ArrayList<Integer>();

    public static int frameShapeFilter = 0;
    public static int settingsFetched = 0;

    public static String serverUrl = "http://www.appmaker.example/iApp/zCode/PhotoCollage/Get.php";

    public static int screenWidth = 0;
    public static int screenHeight = 0;

    public static int designWidth;
    public static int designHeight;

    public static int scalePercent;

    public static PrefsHelper sharedHelper;


    /**
     * Glide options: image_placeholder while loading, ic_choose_image if the load fails.
     */
    public static RequestOptions placeholderOptions = new RequestOptions().placeholder(R.drawable.image_placeholder).error(R.drawable.ic_choose_image);

    /**
     * Images using these options load at full size.
     */
    private static RequestOptions emptyOptions = new RequestOptions().placeholder(R.drawable.empty_place).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

    private static DisplayImageOptions bitmapOptions = new DisplayImageOptions.Builder()
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    private static DisplayImageOptions memoryCacheOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Context.getColor exists from API 23 (M); older versions fall back to the deprecated
     * Resources.getColor, which resolves the same resource without a theme.
     */
    public static int getColorCompat(Context context, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(color);
        } else {
            return context.getResources().getColor(color);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //create the global imageloader configuration
        initImageLoader(getApplicationContext());
        // Read after initImageLoader, so the static field holds the configured singleton.
        imageLoader = ImageLoader.getInstance();

        sharedHelper = new PrefsHelper(this);

        getApplicationContext().getPackageName();
    }

    /**
     * Multiplies before dividing, so only the final integer division truncates: "200" at 150 gives
     * 300, and "5" at 33 gives 165 / 100 = 1. A null or non-numeric string throws
     * NumberFormatException.
     */
    public static int scaleValue(String val) {
        return Integer.parseInt(val) * scalePercent / 100;
    }

    /**
     * Uses the same truncating percent scale as scaleValue: a 720×1280 design at 150 gives
     * 1080×1920.
     */
    public static void computeScreenSize() {
        screenHeight = designHeight * scalePercent / 100;
        screenWidth = scalePercent * designWidth / 100;
    }

    public static void applyAlpha(ImageView imageView, int alpha) {
        imageView.setImageAlpha(alpha);
    }

    /**
     * Needs RelativeLayout.LayoutParams on the view and screen sizes that are already computed.
     * The right and bottom margins fill the rest of the screen: at 100 on a 1080-wide screen, left
     * "100" and width "200" give a right margin of 1080 − 100 − 200 = 780.
     */
    public static void applyScaledLayout(EditingMaskImageView imageView, String width, String height, String marginLeft, String marginTop) {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

        layoutParams.width = AppControl.scaleValue(width);
        layoutParams.height = AppControl.scaleValue(height);

        layoutParams.setMargins(
                AppControl.scaleValue(marginLeft),
                AppControl.scaleValue(marginTop),
                screenWidth - AppControl.scaleValue(marginLeft) - layoutParams.width,
                screenHeight - AppControl.scaleValue(marginTop) - layoutParams.height
        );
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Three download threads at priority 3, below the normal 5; a 5 s connect timeout and a 20 s
     * read timeout; disk files in the app cache directory, named by the MD5 of each URI.
     * denyCacheImageMultipleSizesInMemory keeps one decoded size per URI in memory.
     */
    public void initImageLoader(Context context) {

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(3);
        config.imageDownloader(new BaseImageDownloader(getApplicationContext(), 5000, 20000));
        config.threadPoolSize(3);
        config.diskCache(new UnlimitedDiskCache(getCacheDir()));
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(100 * 1024 * 1024);
        ImageLoader.getInstance().init(config.build());

    }
}
