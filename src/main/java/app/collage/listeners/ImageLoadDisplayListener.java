/*
 * Image-loading callback for one row of the DownloadAfterEdit frame list. A finished load puts the
 * bitmap into the row's image. A failed load hides the row's overlay and makes the image
 * unclickable. The start callback does nothing, and the owning adapter is not kept.
 */
package app.collage.listeners;

import android.graphics.Bitmap;
import android.view.View;

import com.selbenor.photocollage.gridmaker.collagemaker.DownloadAfterEdit;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImageLoadDisplayListener extends SimpleImageLoadingListener {

    public final DownloadAfterEdit.FrameAdapter.FrameViewHolder holder;

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        holder.image.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        holder.overlay.setVisibility(View.GONE);
        holder.image.setClickable(false);
    }

    public ImageLoadDisplayListener(DownloadAfterEdit.FrameAdapter owner, DownloadAfterEdit.FrameAdapter.FrameViewHolder frameViewHolder) {
        holder = frameViewHolder;
    }
}
