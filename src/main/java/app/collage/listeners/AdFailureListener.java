/*
 * Reports a failed ad load to the user: when the ad SDK calls onAdFailedToLoad, a short toast on
 * the host activity shows the numeric error code.
 */
package app.collage.listeners;

import android.widget.Toast;

import com.google.android.gms.ads.AdListener;

import com.selbenor.photocollage.gridmaker.collagemaker.MainActivity;

public class AdFailureListener extends AdListener {

    public final MainActivity activity;

    public AdFailureListener(MainActivity host) {
        activity = host;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Toast.makeText(activity, "Failed to load native ad: " + errorCode, Toast.LENGTH_SHORT).show();
    }
}
