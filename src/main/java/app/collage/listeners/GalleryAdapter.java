/*
 * Shows device image paths in a grid for the photo picker and collects taps into
 * AppControl.imageList. Each cell's image view is tagged with its position, and the adapter itself
 * is the single click listener that reads that tag back. AppControl.pickedCount counts the picks
 * against AppControl.photoCount; after the limit is reached a tap only shows a toast.
 * SelectedAdapter reads AppControl.imageList directly, so it is told to refresh after every
 * append.
 */
package app.collage.listeners;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.selbenor.photocollage.gridmaker.collagemaker.ImagePicker;
import com.selbenor.photocollage.gridmaker.collagemaker.R;
import com.selbenor.photocollage.gridmaker.collagemaker.Utils.AppControl;

import java.util.ArrayList;

/**
 * The picker's grid of device images. A tap appends the image to AppControl.imageList while fewer
 * than AppControl.photoCount are chosen; selectedAdapter shows the chosen ones.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ImageHolder> implements View.OnClickListener {

    public final Context context;
    /** File paths of the images shown. */
    public final ArrayList<String> paths;
    public SelectedAdapter selectedAdapter;

    public GalleryAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
        // The strip adapter gets a reference back to this gallery adapter and is created once per
        // gallery.
        this.selectedAdapter = new SelectedAdapter(this, context);
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public View remove;

        public ImageHolder(View view) {
            super(view);
            image = view.findViewById(R.id.picker_image);
            remove = view.findViewById(R.id.remove_button);
        }
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.picker_gallery_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        AppControl.imageLoader.displayImage("file://" + paths.get(position), holder.image, AppControl.displayOptions);
        // The tag is the bind-time position, which onClick uses to look up the path.
        holder.image.setTag(position);
        holder.image.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onClick(View v) {
        // The limit is checked against pickedCount, not imageList.size(). With photoCount 3, taps
        // one to three add an image and a fourth tap shows the toast.
        if (AppControl.pickedCount < AppControl.photoCount) {
            // There is no duplicate check, so tapping the same image twice adds it twice.
            AppControl.imageList.add("file://" + paths.get((Integer) v.getTag()));
            AppControl.pickedCount++;
            selectedAdapter.notifyDataSetChanged();
            // ImagePicker.selectionText is static and must already be set; the label reads
            // select_, the limit, photo, then the picked count in parentheses.
            ImagePicker.selectionText.setText(context.getString(R.string.select_) + AppControl.photoCount + context.getString(R.string.photo) + "(" + AppControl.pickedCount + ")");
        } else {
            // A one-element array lets ToastCancelTask, posted to run 1500 ms later, refer to this
            // toast.
            final Toast[] toasts = {Toast.makeText(context, context.getString(R.string.picker_limit, AppControl.photoCount), Toast.LENGTH_SHORT)};
            toasts[0].show();
            new Handler().postDelayed(new ToastCancelTask(this, toasts), 1500);
        }
    }

    /**
     * The strip of chosen photos, in AppControl.imageList order; each row's remove control takes
     * its photo out through RemoveItemClickListener.
     */
    public static class SelectedAdapter extends RecyclerView.Adapter<ImageHolder> {

        public final GalleryAdapter outer;
        public final Context context;

        public SelectedAdapter(GalleryAdapter outer, Context context) {
            this.outer = outer;
            this.context = context;
        }

        @Override
        public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.picker_selected_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ImageHolder holder, int position) {
            AppControl.imageLoader.displayImage(AppControl.imageList.get(position), holder.image, AppControl.displayOptions);
            // The remove listener holds the bind-time position in imageList.
            holder.remove.setOnClickListener(new RemoveItemClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return AppControl.imageList.size();
        }
    }
}
