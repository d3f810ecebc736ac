package app.collage.listeners;

import android.widget.Toast;

import com.selbenor.photocollage.gridmaker.collagemaker.MainActivity;

public class AdFailureListener extends c.c.b.a.a.b_2 {

    public final MainActivity activity;

    public AdFailureListener(MainActivity host) {
        activity = host;
    }

    /**
     * Shows the numeric failure code from the ad load in a short toast.
     */
    @Override
    public void a(int v) {
        Toast.makeText(activity, "Failed to load native ad: " + v, Toast.LENGTH_SHORT).show();
    }
}
