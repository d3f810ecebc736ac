package app.gallery.album;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.selbenor.photocollage.gridmaker.collagemaker.splash.SplashActivity;

/**
 * Listener for the splash screen's static interstitial. Only onAdClosed() acts; onAdLoaded() and
 * onAdOpened() do nothing.
 */
public class AdCallbackListener extends AdListener {

	public final SplashActivity activity;

	public AdCallbackListener(SplashActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onAdClosed() {
		// Request a new interstitial ad
		SplashActivity.interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	@Override
	public void onAdLoaded() {
	}

	@Override
	public void onAdOpened() {
	}
}
