/*
 * Click handler for one frame in the editor's frame list. Tapping a frame other than
 * AppControl.selectedFrame hides the editor panel, stores the new frame name, refreshes the list
 * and calls applyLayout. It then scrolls when the tapped item is at or beside a visible edge.
 * Tapping the frame already chosen does nothing, not even a scroll.
 */
package app.collage.listeners;

import android.view.View;

import com.selbenor.photocollage.gridmaker.collagemaker.Editing;
import com.selbenor.photocollage.gridmaker.collagemaker.Utils.AppControl;

public class ThemeClickListener implements View.OnClickListener {

    public final int position;
    public final Editing.FrameAdapter owner;

    @Override
    public void onClick(View v) {
        // selectedFrame must be non-null before the first click, since equals is called on it.
        if (!AppControl.selectedFrame.equals(owner.editing.frameNames.get(position))) {
            owner.editing.setPanelVisible(false);
            AppControl.selectedFrame = owner.editing.frameNames.get(position);
            owner.notifyDataSetChanged();
            owner.editing.applyLayout();
            int firstPos;
            int lastPos;

            if (owner.editing.frameLayoutManager != null) {
                firstPos = owner.editing.frameLayoutManager.findFirstVisibleItemPosition();
                lastPos = owner.editing.frameLayoutManager.findLastVisibleItemPosition();

                // Keep the tapped item away from the visible edges
                if (position == firstPos || position == firstPos + 1) {
                    if (position != 0) {
                        owner.editing.frameRecycler.smoothScrollToPosition(position - 1);
                    }
                } else if (position == lastPos || position == lastPos - 1) {
                    owner.editing.frameRecycler.smoothScrollToPosition(position + 1);
                }
            }
        }
    }

    public ThemeClickListener(Editing.FrameAdapter frameAdapter, int position) {
        owner = frameAdapter;
        this.position = position;
    }

}
