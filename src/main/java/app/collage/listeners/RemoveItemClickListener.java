package app.collage.listeners;

import android.view.View;

import com.selbenor.photocollage.gridmaker.collagemaker.ImagePicker;
import com.selbenor.photocollage.gridmaker.collagemaker.R;
import com.selbenor.photocollage.gridmaker.collagemaker.Utils.AppControl;

public class RemoveItemClickListener implements View.OnClickListener {

    public final GalleryAdapter.SelectedAdapter holder;
    public final int position;

    @Override
    public void onClick(View v) {
        // The counter and the list change together, and the label then shows the count after
        // removal.
        AppControl.pickedCount--;
        // position is an int, so this removes by index rather than by element.
        AppControl.imageList.remove(this.position);
        holder.outer.selectedAdapter.notifyDataSetChanged();
        ImagePicker.selectionText.setText(this.holder.context.getString(R.string.select_) + AppControl.photoCount + this.holder.context.getString(R.string.photo) + "(" + AppControl.pickedCount + ")");
    }

    public RemoveItemClickListener(GalleryAdapter.SelectedAdapter adapter, int i) {
        this.holder = adapter;
        this.position = i;
    }
}
