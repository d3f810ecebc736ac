/*
 * Ad callback for the SaveAndShareImage screen that finishes that activity when an ad using this
 * listener is closed.
 */
package app.collage.listeners;

import com.google.android.gms.ads.AdListener;
import com.selbenor.photocollage.gridmaker.collagemaker.SaveAndShareImage;

public class SaveAndShareAdListener extends AdListener {

    public final SaveAndShareImage activity;

    @Override
    public void onAdClosed() {
        activity.finish();
    }

    public SaveAndShareAdListener(SaveAndShareImage saveAndShareImage) {
        activity = saveAndShareImage;
    }
}
