/*
 * Dialog button listener that closes the activity owning the given JSON loader.
 */
package app.collage.listeners.ui;

import android.content.DialogInterface;

import com.selbenor.photocollage.gridmaker.collagemaker.magic.LoadStyleActivity;

public class ExitClickListener implements DialogInterface.OnClickListener {

    public final LoadStyleActivity.MainJsonLoader owner;

    public ExitClickListener(LoadStyleActivity.MainJsonLoader mainJsonLoader) {
        this.owner = mainJsonLoader;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is ignored, so every button finishes the loader's activity.
        owner.activity.finish();
    }
}
