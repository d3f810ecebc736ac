/*
 * Click handler for one filter thumbnail in the editor's filter list. It scrolls the list when the
 * tapped item is at or beside a visible edge. It then stores the filter position for the selected
 * slot in slotStates, refreshes the adapter so the selection redraws, and starts ApplyFilterTask
 * with that position.
 */
package app.collage.listeners;

import android.view.View;

import com.selbenor.photocollage.gridmaker.collagemaker.Editing;

public class ItemClickListener implements View.OnClickListener {

    public final int position;
    public final Editing.FilterAdapter owner;

    @Override
    public void onClick(View v) {
        if (owner.editing.filterLayoutManager != null) {
            int firstPos = owner.editing.filterLayoutManager.findFirstVisibleItemPosition();
            int lastPos = owner.editing.filterLayoutManager.findLastVisibleItemPosition();
            // Keep the tapped item away from the visible edges
            if (this.position == firstPos || this.position == firstPos + 1) {
                if (this.position != 0) {
                    owner.editing.filterRecycler.smoothScrollToPosition(this.position - 1);
                }
            } else if (this.position == lastPos || this.position == lastPos - 1) {
                owner.editing.filterRecycler.smoothScrollToPosition(this.position + 1);
            }
        }
        owner.editing.slotStates.set(owner.editing.selectedSlot, this.position);
        owner.notifyDataSetChanged();
        owner.editing.new ApplyFilterTask().execute(new Integer[]{Integer.valueOf(this.position)});
    }

    public ItemClickListener(Editing.FilterAdapter filterAdapter, int position) {
        this.owner = filterAdapter;
        this.position = position;
    }
}
