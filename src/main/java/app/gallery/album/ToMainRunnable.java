package app.gallery.album;

import android.content.Intent;

import com.google.android.gms.ads.InterstitialAd;
import com.selbenor.photocollage.gridmaker.collagemaker.MainActivity;
import com.selbenor.photocollage.gridmaker.collagemaker.splash.SplashActivity;

/**
 * Starts MainActivity, calls show() on the static interstitial only when it is non-null and
 * isLoaded() returns true, then closes the splash.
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
		final InterstitialAd ad = SplashActivity.interstitialAd;
		if (ad != null) {
			if (ad.isLoaded()) {
				SplashActivity.interstitialAd.show();
			}

		}
		// Finishing here means Back from MainActivity does not return to the splash screen.
		activity.finish();
	}
}
