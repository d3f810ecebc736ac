/*
 * Banner ad callbacks for the SaveAndShareImage screen: the adViewSaveImageView banner becomes
 * visible when an ad loads and is set to GONE, taking no layout space, when loading fails. Closed,
 * opened and left-application events do nothing.
 */
package app.collage.listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.selbenor.photocollage.gridmaker.collagemaker.R;
import com.selbenor.photocollage.gridmaker.collagemaker.SaveAndShareImage;

public class SaveImageAdListener extends AdListener {

    public final SaveAndShareImage activity;

    public SaveImageAdListener(SaveAndShareImage activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        ((AdView) activity.findViewById(R.id.adViewSaveImageView)).setVisibility(View.GONE);
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdLoaded() {
        ((AdView) activity.findViewById(R.id.adViewSaveImageView)).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdOpened() {
    }

}
