/*
 * Exit-button handler: closes the given dialog, then finishes MainActivity together with the
 * activities below it in its task that share its affinity.
 */
package app.collage.listeners;

import android.app.Dialog;
import android.view.View;

import com.selbenor.photocollage.gridmaker.collagemaker.MainActivity;

public class ExitClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final Dialog dialog;

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the activity finishes, so it is not left attached to a
        // closing window.
        dialog.dismiss();
        activity.finishAffinity();
    }

    public ExitClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
