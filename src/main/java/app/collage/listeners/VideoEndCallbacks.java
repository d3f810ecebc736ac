/*
 * Video lifecycle callbacks for an ad whose end-of-video hook does nothing; the stored activity is
 * not read here.
 */
package app.collage.listeners;

import com.google.android.gms.ads.VideoController;
import com.selbenor.photocollage.gridmaker.collagemaker.MainActivity;

public class VideoEndCallbacks extends VideoController.VideoLifecycleCallbacks {

    public final MainActivity activity;

    public VideoEndCallbacks(MainActivity main) {
        this.activity = main;
    }

    @Override
    public void onVideoEnd() {
    }
}
