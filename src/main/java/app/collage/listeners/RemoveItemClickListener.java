/*
 * Click handler for removing one picked photo: it lowers the shared picked count, removes the
 * image at this row's position from AppControl's list, refreshes the selected adapter and rewrites
 * the selection label.
 */
package app.collage.listeners;

import android.view.View;

import com.selbenor.photocollage.gridmaker.collagemaker.ImagePicker;
import com.selbenor.photocollage.gridmaker.collagemaker.R;
import com.selbenor.photocollage.gridmaker.collagemaker.Utils.AppControl;

public class RemoveItemClickListener implements View.OnClickListener {

    public final GalleryAdapter.SelectedAdapter adapter;
    public final int position;

    @Override
    public void onClick(View v) {
        AppControl.pickedCount--;
        // position was fixed when the listener was created, so it must still match the row's index
        // in imageList at click time.
        AppControl.imageList.remove(this.position);
        adapter.outer.selectedAdapter.notifyDataSetChanged();
        // Example: with photoCount 5 and 2 picked after removal, the label is the select_ text, 5,
        // the photo text and (2).
        ImagePicker.selectionText.setText(this.adapter.context.getString(R.string.select_) + AppControl.photoCount + this.adapter.context.getString(R.string.photo) + "(" + AppControl.pickedCount + ")");
    }

    public RemoveItemClickListener(GalleryAdapter.SelectedAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
