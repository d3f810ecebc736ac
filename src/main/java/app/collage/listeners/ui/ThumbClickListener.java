package app.collage.listeners.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.selbenor.photocollage.gridmaker.collagemaker.magic.Effects_Activity;

/**
 * Loads the tapped effect file and makes this thumb the only selected one.
 */
public class ThumbClickListener implements View.OnClickListener {

	public final ThumbAdapter adapter;
	public final int position;

	public ThumbClickListener(ThumbAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {

		Effects_Activity activity = adapter.activity;
		String value = adapter.thumbFolder.getAbsolutePath() + "/" + adapter.fileNames[position];

		activity.new NormalTask(value).execute();
		// Clearing before put leaves exactly one selected position, which ThumbLoadListener
		// frames.
		adapter.selectedPositions.clear();
		adapter.selectedPositions.put(position, true);
		LinearLayoutManager layout = adapter.activity.layoutManager;

		if (layout != null) {
			final int p1 = layout.findFirstVisibleItemPosition();
			final int p2 = adapter.activity.layoutManager.findLastVisibleItemPosition();
			// This scrolls to position 1 only when p1 is neither 0 nor -1 and p2 is 0 or 1.
			if (p1 != 0 && p1 + 1 != 0) {

				if (p2 == 0 || p2 - 1 == 0) {
					adapter.activity.recyclerView.smoothScrollToPosition(1);
				}
			}
		}

		// Tell the adapter's observers that the data changed
		adapter.notifyDataSetChanged();
	}
}
