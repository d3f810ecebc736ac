package com.collage.app.main.helpers;

import app.collage.listeners.VideoEndCallbacks;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.selbenor.photocollage.gridmaker.collagemaker.MainActivity;

/**
 * Receives the home screen's native ad and keeps it in MainActivity.nativeAd, which onDestroy
 * releases.
 */
public class NativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final MainActivity activity;

    public NativeAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // A new ad replaces the one held before, which is released first.
        if (activity.nativeAd != null) {
            activity.nativeAd.destroy();
        }
        activity.nativeAd = unifiedNativeAd;
        unifiedNativeAd.getVideoController().setVideoLifecycleCallbacks(new VideoEndCallbacks(activity));
    }
}
