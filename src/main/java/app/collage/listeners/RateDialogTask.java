/*
 * Builds and shows a full-screen, non-cancelable rating dialog over the main activity when run.
 * The rating bar and the rate button each get a listener that holds both the activity and the
 * dialog.
 */
package app.collage.listeners;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.selbenor.photocollage.gridmaker.collagemaker.MainActivity;
import com.selbenor.photocollage.gridmaker.collagemaker.R;

public class RateDialogTask implements Runnable {

    public final MainActivity activity;

    public RateDialogTask(MainActivity main) {
        activity = main;
    }

    @Override
    public void run() {
        final Dialog rateDialog = new Dialog(activity, android.R.style.Theme_Translucent);
        // It must be requested before setContentView.
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics reports the whole display, including the system bar areas, so the window
        // below is sized to the full screen.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        final double height = (double) dm.heightPixels * 1.0;
        double width = (double) dm.widthPixels * 1.0;
        // With cancelable off, back presses and taps outside leave the dialog open until code
        // dismisses it.
        rateDialog.setCancelable(false);
        rateDialog.getWindow().setBackgroundDrawableResource(R.color.black_trans);
        Window window = rateDialog.getWindow();
        window.setLayout((int) width, (int) height);
        rateDialog.setContentView(R.layout.rate_dialog);
        SimpleRatingBar rateBar = rateDialog.findViewById(R.id.rate_bar);
        rateBar.setOnRatingBarChangeListener(new RatingListener(activity, rateDialog));
        TextView rateButton = rateDialog.findViewById(R.id.rate);
        rateButton.setOnClickListener(new ExitClickListener(activity, rateDialog));
        rateDialog.show();
    }
}
