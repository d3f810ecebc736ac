/*
 * Dialog button handler that only dismisses the dialog it was clicked in; the constructor ignores
 * its ListDialog argument.
 */
package app.collage.listeners;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnClickListener {


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    public DismissListener(ListDialog listDialog) {
    }
}
