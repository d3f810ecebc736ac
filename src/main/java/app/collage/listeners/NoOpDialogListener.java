/*
 * Dialog button handler whose click does nothing; the constructor ignores its Prompt argument.
 */
package app.collage.listeners;

import android.content.DialogInterface;

public class NoOpDialogListener implements DialogInterface.OnClickListener {


    public NoOpDialogListener(ListDialog.Prompt prompt) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

    }
}
