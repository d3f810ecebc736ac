/*
 * Dialog button handler for the DownloadAfterEdit screen that dismisses the clicked dialog; it
 * keeps the activity it was built with, which onClick does not touch.
 */
package app.collage.listeners;

import android.content.DialogInterface;

import com.selbenor.photocollage.gridmaker.collagemaker.DownloadAfterEdit;

public class DownloadDialogClickListener implements DialogInterface.OnClickListener {

    public final DownloadAfterEdit activity;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    public DownloadDialogClickListener(DownloadAfterEdit activity) {
        this.activity = activity;
    }
}
