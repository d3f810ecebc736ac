package app.gallery.album;

import android.content.Intent;

import c.c.b.a.a.i;

import com.selbenor.photocollage.gridmaker.collagemaker.MainActivity;
import com.selbenor.photocollage.gridmaker.collagemaker.splash.SplashActivity;

/**
 * Starts MainActivity, calls b() on the static interstitial only when it is non-null and a()
 * returns true, then closes the splash.
 */
public class ToMainRunnable implements Runnable {

	public final SplashActivity activity;

	public ToMainRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		final Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
		final i ad = SplashActivity.interstitialAd;
		if (ad != null) {
			if (ad.a()) {
				SplashActivity.interstitialAd.b();
			}

		}
		// Finishing here means Back from MainActivity does not return to the splash screen.
		activity.finish();
	}
}
