/*
 * Dialog button listener that takes a loader but keeps nothing and does nothing on click, leaving
 * only the dialog's default handling.
 */
package app.collage.listeners.ui;

import android.content.DialogInterface;

import com.selbenor.photocollage.gridmaker.collagemaker.magic.LoadStyleActivity;

public class CancelClickListener implements DialogInterface.OnClickListener {

    public CancelClickListener(LoadStyleActivity.MainJsonLoader mainJsonLoader) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
