/*
 * Handles a tap on one frame of DownloadAfterEdit's list. A frame already in
 * AppControl.downloadedFrames becomes AppControl.selectedFrame, and the editor replaces the list
 * activity. Any other frame is marked busy in activity.selectedNames, and its files load through
 * one listener shared by all of them, which counts completions. When every file is in, the frame
 * is stored in the "download" preference and the list is refreshed; the first failure clears the
 * busy mark and shows a network dialog.
 */
package app.collage.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.selbenor.photocollage.gridmaker.collagemaker.DownloadAfterEdit;
import com.selbenor.photocollage.gridmaker.collagemaker.Editing;
import com.selbenor.photocollage.gridmaker.collagemaker.R;
import com.selbenor.photocollage.gridmaker.collagemaker.Utils.AppControl;

import java.util.ArrayList;

/**
 * A tap on a frame of DownloadAfterEdit: a downloaded frame opens in the editor, any other one has
 * its files loaded through the image loader and counts as downloaded once all are in.
 */
public class ThumbnailClickListener implements View.OnClickListener {

    public final DownloadAfterEdit.FrameAdapter adapter;
    public final int position;
    public final DownloadAfterEdit.FrameAdapter.FrameViewHolder holder;

    public ThumbnailClickListener(DownloadAfterEdit.FrameAdapter adapter, int position, DownloadAfterEdit.FrameAdapter.FrameViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The view's context must be the DownloadAfterEdit activity, or the cast fails.
        final DownloadAfterEdit activity = (DownloadAfterEdit) view.getContext();
        final String name = activity.frameNames.get(position);
        if (AppControl.downloadedFrames.contains(name)) {
            AppControl.selectedFrame = name;
            activity.startActivity(new Intent(activity.getApplicationContext(), Editing.class));
            // Finishing here makes the editor replace the frame list instead of stacking on top of
            // it.
            activity.finish();
            return;
        }
        // A frame already loading ignores further taps.
        if (activity.selectedNames.contains(name)) {
            return;
        }
        activity.selectedNames.add(name);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.image.setImageAlpha(50);
        final ArrayList<String> files = DownloadAfterEdit.parseFileNames(name);
        // Shared by every file's callback; each completion adds one entry, including a null URI.
        final ArrayList<String> loaded = new ArrayList<>();
        SimpleImageLoadingListener listener = new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                loaded.add(imageUri);
                // as DownloadListener does: recorded in the "download" preference once all
                // files are in
                if (loaded.size() >= files.size() && activity.selectedNames.remove(name)) {
                    AppControl.downloadedFrames.add(name);
                    // The list's toString form is stored, and commit writes it before returning.
                    AppControl.sharedHelper.editor.putString("download", AppControl.downloadedFrames.toString());
                    AppControl.sharedHelper.editor.commit();
                    // Keeps the in-memory string equal to the value just stored.
                    AppControl.downloadedFramesJson = AppControl.downloadedFrames.toString();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
                // Only the first failed file of a frame tells the user.
                if (activity.selectedNames.remove(name)) {
                    adapter.notifyDataSetChanged();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.notificationDialog);
                    builder.setMessage(R.string.network_problem);
                    builder.setPositiveButton(R.string.button_ok, new DownloadDialogClickListener(activity));
                    builder.create().show();
                }
            }
        };
        // a frame with nothing to fetch counts as downloaded at once
        if (files.isEmpty()) {
            // This adds a null entry, so the size check 1 >= 0 passes at once.
            listener.onLoadingComplete(null, null, null);
        }
        for (String file : files) {
            AppControl.imageLoader.loadImage(AppControl.frameBaseUrl + name + "/" + file, AppControl.displayOptions, listener);
        }
    }
}
