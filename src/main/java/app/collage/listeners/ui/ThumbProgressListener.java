/*
 * Progress listener for displayImage; it ignores the adapter passed in and every progress update.
 */
package app.collage.listeners.ui;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public class ThumbProgressListener implements ImageLoadingProgressListener {

	public ThumbProgressListener(ThumbAdapter adapter) {
	}

	@Override
	public void onProgressUpdate(String imageUri, View view, int current, int total) {
	}

}
