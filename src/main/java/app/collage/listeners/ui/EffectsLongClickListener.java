/*
 * Marks the effects activity as long-pressed whenever a view it is attached to is long-pressed.
 */
package app.collage.listeners.ui;

import android.view.View;

import com.selbenor.photocollage.gridmaker.collagemaker.magic.Effects_Activity;

public class EffectsLongClickListener implements View.OnLongClickListener {

    public final Effects_Activity activity;

    public EffectsLongClickListener(Effects_Activity host) {
        this.activity = host;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.setLongPressed(true);
        // Returning true consumes the event, so no ordinary click is delivered after the long
        // press.
        return true;
    }
}
