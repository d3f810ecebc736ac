package app.gallery.album;

import com.selbenor.photocollage.gridmaker.collagemaker.splash.SplashActivity;

/**
 * Listener for the splash screen's static interstitial. Only a() acts; d() and e() do nothing.
 */
public class AdCallbackListener extends c.c.b.a.a.b_2 {

	public final SplashActivity activity;

	public AdCallbackListener(SplashActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void a() {
		// Request a new interstitial ad
		SplashActivity.interstitialAd.a(new c.c.b.a.a.d_2.a_2().a());
	}

	@Override
	public void d() {
	}

	@Override
	public void e() {
	}
}
