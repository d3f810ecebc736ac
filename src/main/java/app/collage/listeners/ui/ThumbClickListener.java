/*
 * Handles a tap on one effect thumbnail. It starts the activity's NormalTask on that effect file
 * and makes the tapped position the sole selection. It may nudge the list's scroll, then refreshes
 * the adapter so the border moves to the new thumb.
 */
package app.collage.listeners.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbenor.photocollage.gridmaker.collagemaker.magic.Effects_Activity;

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
		// Rebuilds the on-disk file path from the adapter's folder and its reordered name list.
		String effectPath = adapter.thumbFolder.getAbsolutePath() + "/" + adapter.fileNames[position];

		activity.new NormalTask(effectPath).execute();
		// Clearing first leaves exactly one selected position.
		adapter.selectedPositions.clear();
		adapter.selectedPositions.put(position, true);
		LinearLayoutManager layout = adapter.activity.layoutManager;

		if (layout != null) {
			final int firstVisible = layout.findFirstVisibleItemPosition();
			final int lastVisible = adapter.activity.layoutManager.findLastVisibleItemPosition();
			// This scrolls to position 1 only when firstVisible is neither 0 nor NO_POSITION and
			// lastVisible is 0 or 1.
			if (firstVisible != 0 && firstVisible != RecyclerView.NO_POSITION) {

				if (lastVisible == 0 || lastVisible == 1) {
					adapter.activity.recyclerView.smoothScrollToPosition(1);
				}
			}
		}

		// Tell the adapter's observers that the data changed
		adapter.notifyDataSetChanged();
	}
}
