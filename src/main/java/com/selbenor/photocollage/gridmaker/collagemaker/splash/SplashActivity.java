/*
 * Shows a splash screen with text in a bundled font, starts loading an interstitial ad, then hands
 * off to the main screen after a delay. A background LaunchThread waits 5 seconds when a network
 * is connected, or 1 second otherwise, so the ad has time to load. It then posts
 * HomeLaunchRunnable to the UI thread, which passes control to ToMainRunnable. The interstitial is
 * held in a static field so that AdCallbackListener and ToMainRunnable, which get this activity,
 * can reach it.
 */
package com.selbenor.photocollage.gridmaker.collagemaker.splash;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.selbenor.photocollage.gridmaker.collagemaker.R;

import app.gallery.album.AdCallbackListener;
import app.gallery.album.ToMainRunnable;

public class SplashActivity extends Activity
{

    public TextView mainText;
    /** Shown by ToMainRunnable at the hand-off once loaded; AdCallbackListener loads the next. */
    public static InterstitialAd interstitialAd;

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        Window window = getWindow();
        // Requests a 32-bit RGBA window surface for the splash graphics.
        window.setFormat(PixelFormat.RGBA_8888);
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Flags are set before super.onCreate and setContentView so the layout is inflated
        // fullscreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        // load text
        mainText = (TextView) findViewById(R.id.mainTxt);
        AssetManager am = getAssets();
        // The typeface is read from the assets folder on every creation.
        Typeface typeface = Typeface.createFromAsset(am, "fonts/Sofia-Regular.ttf");
        mainText.setTypeface(typeface);

        // Each onCreate replaces the static ad, so helpers always see the one created most
        // recently.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdListener(new AdCallbackListener(this));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // The wait runs off the UI thread, so the splash keeps drawing while it sleeps.
        LaunchThread t = new LaunchThread();
        t.start();
    }

    @Override
    public void onBackPressed()
    {
        finish();
        // Ends the whole process, so a pending hand-off from LaunchThread never runs.
        System.exit(0);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    public class LaunchThread extends Thread
    {
        public LaunchThread()
        {
            super();
        }

        @Override
        public void run()
        {

            try
            {
                ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                // Only a fully connected network earns the longer wait; a link still connecting
                // counts as offline.
                boolean isConnected = networkInfo != null && networkInfo.isConnected();

                // wait 5 sec if connected
                if (isConnected)
                    Thread.sleep(5000);
                // wait 1 sec if not connected
				else
	                Thread.sleep(1000);

            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            finally
            {
                // The finally block runs whether the sleep completes or is interrupted, and
                // runOnUiThread moves the hand-off off this worker thread.
                runOnUiThread(new HomeLaunchRunnable());
            }
        }

        public class HomeLaunchRunnable implements Runnable
        {

            public void run()
            {
                // ToMainRunnable starts MainActivity, shows a loaded interstitial, then finishes,
                // so Splash is then absent from the back stack.
                new ToMainRunnable(SplashActivity.this).run();
            }
        }
    }

}
