/*
 * Tracks the image loads for one frame item in a grid adapter and updates that item's cell as they
 * end. A failure or a cancellation removes the item from the adapter's downloading set and
 * restores the image to full opacity. Each completion adds to a list shared by the item's loads.
 * The completion that fills it records the item in the app-wide downloaded set, saves that set to
 * preferences and flips the cell's image.
 */
package app.collage.listeners;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selbenor.photocollage.gridmaker.collagemaker.Utils.AppControl;

import app.collage.listeners.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.Random;

/**
 * Image-load callbacks for one frame. Several loads share finishedLoads, and only the load
 * that fills it to expectedCount marks the item downloaded.
 */
public class DownloadListener implements ImageLoadingListener {

    public final FrameListFragment.FrameAdapter owner;
    public final String itemId;
    public final FrameListFragment.FrameAdapter.FrameHolder viewHolder;
    /**
     * Every listener for the same item holds this same list; its size counts finished loads, and
     * the stored values are never read.
     */
    public final ArrayList finishedLoads;
    /**
     * Number of loads that must complete before the item counts as downloaded; with 3, only the
     * third completion saves it.
     */
    public final int expectedCount;

    public DownloadListener(FrameListFragment.FrameAdapter adapter, String itemId, FrameListFragment.FrameAdapter.FrameHolder holder, ArrayList finishedLoads, int expectedCount) {
        this.owner = adapter;
        this.itemId = itemId;
        this.viewHolder = holder;
        this.finishedLoads = finishedLoads;
        this.expectedCount = expectedCount;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Dropping the id from downloading means the item is no longer treated as in progress by
        // the adapter.
        owner.downloading.remove(itemId);
        AppControl.applyAlpha(viewHolder.image, 255);
        viewHolder.blueCircle.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Each finished load adds one entry; the item counts as downloaded once all expected loads are done
        finishedLoads.add(new Random().nextInt(10));
        // Equality, not >=, means only the load that brings the size exactly to expectedCount
        // saves the item; with 2 expected, the first completion leaves the size at 1 and does
        // nothing more.
        if (expectedCount == finishedLoads.size()) {
            AppControl.downloadedFrames.add(itemId);
            PrefsHelper sharedHelper = AppControl.sharedHelper;
            // The set is stored under the key "download" as its toString text; commit writes
            // synchronously before the next line runs.
            sharedHelper.editor.putString("download", AppControl.downloadedFrames.toString());
            sharedHelper.editor.commit();
            // Keeps the in-memory string equal to what was just saved.
            AppControl.downloadedFramesJson = AppControl.downloadedFrames.toString();
            owner.downloading.remove(itemId);
            // The holder's views change only while the circle's tag still equals this item's id.
            if (viewHolder.blueCircle.getTag().equals(itemId)) {
                viewHolder.blueCircle.setVisibility(View.GONE);
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.label.setVisibility(View.GONE);
                // Flips the image about its vertical axis from 10 to 359 degrees over 400 ms.
                ObjectAnimator anim = ObjectAnimator.ofFloat(viewHolder.image, "rotationY", 10, 359);
                anim.setDuration(400);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                anim.start();
                viewHolder.image.setImageAlpha(255);
            }
            // Emptying the shared list resets the count to zero for any later round of loads for
            // this item.
            finishedLoads.clear();
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // Same cleanup as a failure: hide the circle, restore full opacity and leave the
        // downloading set.
        viewHolder.blueCircle.setVisibility(View.GONE);
        AppControl.applyAlpha(viewHolder.image, 255);
        owner.downloading.remove(itemId);
    }
}
