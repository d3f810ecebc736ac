package app.collage.listeners;

import com.selbenor.photocollage.gridmaker.collagemaker.MainActivity;

/**
 * Keeps the activity, but the overridden callback does nothing.
 */
public class AdListener extends c.c.b.a.a.o.a_2 {

    public final MainActivity activity;

    public AdListener(MainActivity main) {
        this.activity = main;
    }

    @Override
    public void a() {
    }
}
