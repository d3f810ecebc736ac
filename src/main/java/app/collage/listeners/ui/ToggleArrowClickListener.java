/*
 * Toggles the effects activity's bottom panel on each click, with panelHidden as the shared state.
 * Each click swaps the arrow icon, plays a slide animation on the panel, flips its visibility and
 * then flips the flag.
 */
package app.collage.listeners.ui;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.selbenor.photocollage.gridmaker.collagemaker.R;
import com.selbenor.photocollage.gridmaker.collagemaker.magic.Effects_Activity;

public class ToggleArrowClickListener implements View.OnClickListener {

    public final Effects_Activity activity;

    public ToggleArrowClickListener(Effects_Activity target) {
        this.activity = target;
    }

    @Override
    public void onClick(View v) {
        if (activity.panelHidden) {
            activity.arrowImage.setImageResource(R.drawable.down_arrow);
            activity.currentAnimation = AnimationUtils.loadAnimation(activity, R.anim.magic_slid_up);
            activity.bottomPanel.startAnimation(activity.currentAnimation);
            activity.bottomPanel.setVisibility(View.VISIBLE);
            activity.panelHidden = false;
            // The early return keeps the hide branch below from running right after a show.
            return;
        }
        activity.arrowImage.setImageResource(R.drawable.up_arrow);
        activity.currentAnimation = AnimationUtils.loadAnimation(activity, R.anim.magic_slid_down);
        activity.bottomPanel.startAnimation(activity.currentAnimation);
        activity.bottomPanel.setVisibility(View.GONE);
        activity.panelHidden = true;
    }
}
