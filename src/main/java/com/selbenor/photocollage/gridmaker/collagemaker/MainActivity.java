/*
 * Runs the home screen: a native ad is requested on creation, and four image buttons plus a popup
 * menu lead to the gallery, picture-in-picture, saved creations and the app's share, rate,
 * developer and privacy actions. On API 23 and up, every storage-dependent action goes through
 * checkPermissionsThen, which asks for both storage permissions with Dexter and then dispatches on
 * a short code string ("2" to "5") to the same methods that older devices call directly. State
 * shared with other screens lives in statics: selectedPaths is emptied on each creation,
 * AppControl.selectedCategory picks the Library mode before it starts, and
 * AppControl.frameShapeFilter is reset on every resume.
 */
package com.selbenor.photocollage.gridmaker.collagemaker;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.collage.app.main.helpers.NativeAdListener;
import app.collage.listeners.AdFailureListener;
import app.collage.listeners.RateDialogTask;
import app.collage.listeners.AppPaths;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.selbenor.photocollage.gridmaker.collagemaker.Utils.AppControl;
import com.selbenor.photocollage.gridmaker.collagemaker.splash.MyAlbumActivity;
import com.selbenor.photocollage.gridmaker.collagemaker.splash.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView galleryButton, pipButton, myCreationButton;
    /**
     * Static, so one list is shared by every instance and by any class that reads it; onCreate
     * empties it so each new home screen starts with no selection.
     */
    public static ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Released in onDestroy when it has been set.
     */
    public UnifiedNativeAd nativeAd;
    public ImageView moreButton;
    @Override
    public void onBackPressed() {
        // The default back handling is not invoked here; back only schedules RateDialogTask on
        // this thread after 100 ms, and what follows is up to that task.
        new Handler().postDelayed(new RateDialogTask(this), 100);
    }

    @Override
    public void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is set before setContentView so the layout is inflated into the window
        // without a status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        OnInitializationCompleteListener listener = new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        };
        // The completion listener is empty, so the native ad request below is issued at once
        // rather than after initialization finishes.
        MobileAds.initialize(this, listener);
        // The ad unit id comes from a string resource; a loaded native ad goes to NativeAdListener
        // and a failed load to AdFailureListener, both bound to this activity.
        AdLoader adLoader = new AdLoader.Builder(MainActivity.this, getString(R.string.Admob_nativeadvance))
                .forUnifiedNativeAd(new NativeAdListener(MainActivity.this))
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setVideoOptions(new VideoOptions.Builder().build())
                        .build())
                .withAdListener(new AdFailureListener(MainActivity.this))
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
        AnimationUtils.loadAnimation(this, R.anim.jump);
        selectedPaths.clear();
        galleryButton = (ImageView) findViewById(R.id.gallery);
        pipButton = (ImageView) findViewById(R.id.mypip);
        myCreationButton = (ImageView) findViewById(R.id.mycreation);
        galleryButton.setOnClickListener(this);
        pipButton.setOnClickListener(this);
        myCreationButton.setOnClickListener(this);
        moreButton = (ImageView) findViewById(R.id.moredata);
        moreButton.setOnClickListener(this);
    }
    public static void openPipFromActivity(MainActivity activity) {
        activity.openPipLibrary();
    }
    /**
     * The code maps to one action: "2" gallery, "3" MyAlbumActivity, "4" shareApp, "5"
     * picture-in-picture; any other code does nothing once permissions are granted, and a null
     * code throws inside the callback.
     */
    public void checkPermissionsThen(final String then) {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // If either storage permission is denied, the action is dropped with no
                        // message to the user.
                        if (!report.areAllPermissionsGranted()) {
                            return;
                        }
                        if (then.equals("2"))
                            openGallery();
                        else if (then.equals("3"))
                            startActivity(new Intent(MainActivity.this, MyAlbumActivity.class));
                        else if (then.equals("4"))
                            shareApp();
                        else if (then.equals("5"))
                            openPipFromActivity(MainActivity.this);
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // No rationale is shown; the request simply continues to the system
                        // permission dialog.
                        token.continuePermissionRequest();
                    }
                }).check();
    }
    /**
     * Writes the bundled banner image into the shared image store on every call. It then offers
     * that image with the app name and link through a chooser. The write is why shareApp is gated
     * behind the storage permission check on API 23 and up. When the write fails, only the text
     * is shared.
     */
    public void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, AppPaths.APP_NAME + "\n" + "Created By : " + AppPaths.APP_URL);
        String banner = MediaStore.Images.Media.insertImage(getContentResolver(),
                BitmapFactory.decodeResource(getResources(), R.drawable.banner), null, null);
        if (banner != null) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(banner));
        }
        startActivity(Intent.createChooser(intent, "Share App using"));
    }
    public void openGallery() {
        // Gallery and picture-in-picture open the same Library screen. AppControl.selectedCategory is
        // the only difference, so it must be set before startActivity.
        AppControl.selectedCategory = -1;
        startActivity(new Intent(getApplication(), Library.class));
    }
    public final void openPipLibrary() {
        // 0 selects the picture-in-picture mode of Library, where openGallery uses -1; the value
        // must be set before startActivity.
        AppControl.selectedCategory = 0;
        startActivity(new Intent(getApplication(), Library.class));

    }

    @Override
    public void onClick(View view) {
        // Each button checks for API 23 (M) because runtime permissions exist only from there;
        // below it the permissions are granted at install and the action runs directly.
        switch (view.getId()) {
            case R.id.gallery: {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                    openGallery();
                else
                    checkPermissionsThen("2");
            }
            break;
            case R.id.moredata:
                PopupMenu popup = new PopupMenu(MainActivity.this, view);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.rate: {
                                Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + getPackageName()));
                                // NEW_TASK with CLEAR_TASK opens the store page in its own task
                                // rather than on top of this activity's stack.
                                rateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                try {
                                    startActivity(rateIntent);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(MainActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                                }
                            }
                            break;
                            case R.id.more:
                                // Unlike rate, the developer page and privacy policy first need an
                                // active or connecting network; otherwise only a short toast is
                                // shown.
                                if (isNetworkAvailable()) {
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppPaths.DEVELOPER_URL)));
                                    } catch (ActivityNotFoundException e) {
                                        Toast.makeText(MainActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(MainActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case R.id.privacy_policy:
                                if (isNetworkAvailable()) {
                                    startActivity(new Intent(MainActivity.this.getApplicationContext(), WebActivity.class));
                                } else {
                                    Toast.makeText(MainActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case R.id.share:
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                                    shareApp();
                                else
                                    checkPermissionsThen("4");
                                break;
                        }
                        // Returning false means the click is not reported as consumed, though each
                        // case has already run its action.
                        return false;
                    }
                });
                // The listener is attached before inflate and show, so every item in main_menu1 is
                // handled by the switch above; items with other ids fall through with no action.
                popup.inflate(R.menu.main_menu1);
                popup.show();
                break;
            case R.id.mycreation: {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                    startActivity(new Intent(this, MyAlbumActivity.class));
                else
                    checkPermissionsThen("3");
            }
            break;
            case R.id.mypip: {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                    openPipLibrary();
                else
                    checkPermissionsThen("5");
            }
            break;
        }
    }


    /**
     * Network state comes from the active network only.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network;
        // isConnectedOrConnecting also counts a link still being set up as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset on every resume, including a return from Library or another screen, so a filter
        // chosen there does not carry over to the next visit.
        AppControl.frameShapeFilter = 0;
    }

}
