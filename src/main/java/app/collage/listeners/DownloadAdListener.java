/*
 * Banner ad callbacks for the DownloadAfterEdit screen: the adViewDownloadView banner is shown
 * once an ad loads and hidden when loading fails. Close, open and leave-application events are
 * ignored.
 */
package app.collage.listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.selbenor.photocollage.gridmaker.collagemaker.DownloadAfterEdit;
import com.selbenor.photocollage.gridmaker.collagemaker.R;

public class DownloadAdListener extends AdListener {

    public final DownloadAfterEdit activity;

    public DownloadAdListener(DownloadAfterEdit downloadAfterEdit) {
        activity = downloadAfterEdit;
    }

    @Override
    public void onAdClosed() {
    }

    /**
     * GONE rather than INVISIBLE, so the empty banner takes no layout space.
     */
    @Override
    public void onAdFailedToLoad(int errorCode) {
        ((AdView) activity.findViewById(R.id.adViewDownloadView)).setVisibility(View.GONE);
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdLoaded() {
        ((AdView) activity.findViewById(R.id.adViewDownloadView)).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdOpened() {
    }

}
