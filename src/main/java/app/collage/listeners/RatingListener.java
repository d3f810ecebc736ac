/*
 * Rating-bar callback in MainActivity's rating dialog. Any rating change, whatever its value or
 * source, opens this app's store page through a market link. If no app can open it, a toast is
 * shown. The dialog is closed in both cases.
 */
package app.collage.listeners;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.selbenor.photocollage.gridmaker.collagemaker.MainActivity;

public class RatingListener implements SimpleRatingBar.OnRatingBarChangeListener
{


    public final MainActivity activity;
    public final Dialog dialog;

    @Override
    public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser)
    {
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        // NEW_TASK with CLEAR_TASK opens the store in a fresh task rather than on top of this
        // app's back stack.
        rateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            activity.startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
        dialog.dismiss();
    }

    public RatingListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
