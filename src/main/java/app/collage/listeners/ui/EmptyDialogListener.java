/*
 * Button listener for the download-error dialog; the task argument is dropped and a click does
 * nothing extra.
 */
package app.collage.listeners.ui;

import android.content.DialogInterface;

public class EmptyDialogListener implements DialogInterface.OnClickListener {

    public EmptyDialogListener(StyleListFragment.ZipDownloadTask zipDownloadTask) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
