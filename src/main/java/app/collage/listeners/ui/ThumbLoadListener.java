/*
 * Finishes each thumbnail once ImageLoader delivers it. The bitmap is center-cropped to the
 * activity's thumbWidth by thumbHeight. If the adapter marks its position selected, it is also
 * drawn inside a blue border. The start and failure callbacks do nothing here.
 */
package app.collage.listeners.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.ThumbnailUtils;
import android.view.View;
import android.widget.ImageView;

import app.collage.style.StyleUtils;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import com.selbenor.photocollage.gridmaker.collagemaker.R;

public class ThumbLoadListener extends SimpleImageLoadingListener {

	public final ThumbAdapter adapter;
	public final int position;

	public ThumbLoadListener(ThumbAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason reason) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

		// Selection is read when the load finishes, so redrawing the border depends on a refresh
		// after each click.
		boolean selected = adapter.selectedPositions.get(position, false);
		ImageView imageView = (ImageView) view;

		if (selected) {
			// Selected thumb gets a 3px colored frame
			ThumbAdapter thumbAdapter = adapter;
			Bitmap thumbnail = ThumbnailUtils.extractThumbnail(loadedImage, thumbAdapter.activity.thumbWidth, thumbAdapter.activity.thumbHeight);
			// The new bitmap is 6 px wider and taller than the crop, and drawing at offset 3
			// leaves 3 px on every side; a 100×80 crop yields 106×86.
			Bitmap createdBitmap = Bitmap.createBitmap(thumbnail.getWidth() + 6, thumbnail.getHeight() + 6, thumbnail.getConfig());
			Canvas canvas = new Canvas(createdBitmap);
			canvas.drawColor(StyleUtils.getColor(thumbAdapter.context, R.color.simple_blue));
			canvas.drawBitmap(thumbnail, 3, 3, null);
			imageView.setImageBitmap(createdBitmap);
			return;
		}

		ThumbAdapter thumbAdapter2 = adapter;
		imageView.setImageBitmap(ThumbnailUtils.extractThumbnail(loadedImage, thumbAdapter2.activity.thumbWidth, thumbAdapter2.activity.thumbHeight));
	}

}
