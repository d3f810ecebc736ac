/*
 * Wraps another RecyclerView adapter and inserts titled header rows between its items in a grid.
 * Headers sit in a SparseArray keyed by their position in the combined list, and any other
 * position maps back to the inner adapter by subtracting the headers at or before it. View type 0
 * is reserved for headers and inner types are shifted up by one. A data observer on the inner
 * adapter tracks whether it has items and refreshes this adapter.
 */
package app.collage.listeners;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

public class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    public final Context context;
    public RecyclerView recyclerView;
    /**
     * Keyed by combined-list position; setSections appends them in ascending order, which
     * getDataPosition relies on.
     */
    public SparseArray<GridItem> headers = new SparseArray<>();
    public RecyclerView.Adapter innerAdapter;
    /**
     * Starts true and changes only when the inner adapter sends a full onChanged; false hides the
     * headers as well.
     */
    public boolean hasData = true;
    public int headerCount = 0;
    public int headerTextViewId;
    public int headerLayoutRes;


    /**
     * Holder for a header row, finding its title TextView by the id given to the adapter.
     */
    public static class TextHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TextHolder(View view, int textViewResId) {
            super(view);
            this.titleView = (TextView) view.findViewById(textViewResId);
        }
    }

    /**
     * A section title: index is the inner-adapter item it precedes, and position is its row in the
     * combined list, filled in by setSections.
     */
    public static class GridItem {
        public int index;
        public int position;
        public CharSequence title;

        public GridItem(int index, CharSequence title) {
            this.index = index;
            this.title = title;
        }
    }

    /**
     * The RecyclerView must already use a GridLayoutManager, since the constructor casts it and
     * replaces its span lookup.
     */
    @SuppressLint("WrongConstant")
    public ImageGridAdapter(Context context, int headerLayoutId, int headerTextViewId, RecyclerView recyclerView, RecyclerView.Adapter inner) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        headerLayoutRes = headerLayoutId;
        this.headerTextViewId = headerTextViewId;
        innerAdapter = inner;
        this.context = context;
        this.recyclerView = recyclerView;
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only the full onChanged callback is overridden, so finer item-range
                // notifications from the inner adapter leave hasData and this adapter unchanged.
                ImageGridAdapter.this.hasData = innerAdapter.getItemCount() > 0;
                notifyDataSetChanged();
            }
        };
        inner.registerAdapterDataObserver(observer);
        final GridLayoutManager layoutManager = (GridLayoutManager) this.recyclerView.getLayoutManager();
        // Header rows span the full grid width
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return isHeaderPosition(position) ? layoutManager.getSpanCount() : 1;
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any type other than 0 is an inner type shifted by one, so the shift is undone before
        // delegating.
        if (viewType == 0) {
            return new TextHolder(LayoutInflater.from(context).inflate(headerLayoutRes, viewGroup, false), headerTextViewId);
        }
        return innerAdapter.onCreateViewHolder(viewGroup, viewType - 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (isHeaderPosition(position)) {
            TextHolder textHolder = (TextHolder) viewHolder;
            textHolder.titleView.setText(headers.get(position).title);
            return;
        }
        innerAdapter.onBindViewHolder(viewHolder, getDataPosition(position));
    }

    /**
     * Sorts the titles by index and keys each one at index plus the number of titles before it.
     */
    public void setSections(GridItem[] items) {
        // Sorting the caller's array in place is needed because each title's offset counts the
        // titles before it in index order.
        headers.clear();
        Arrays.sort(items, new GridItemComparator(this));
        int offset = 0;
        // Example: titles at indexes 0 and 3 get positions 0 and 4, because the first header
        // pushes the second down one row.
        for (GridItem item : items) {
            item.position = item.index + offset;
            headers.append(item.position, item);
            offset++;
        }
        notifyDataSetChanged();
    }

    public boolean isHeaderPosition(int position) {
        return headers.get(position) != null;
    }

    /**
     * Returns -1 for a header; otherwise subtracts one for each header at or before the position.
     * Example: with headers at 0 and 4, position 5 loses two and maps to inner item 3.
     */
    public int getDataPosition(int position) {
        if (isHeaderPosition(position)) {
            return -1;
        }
        int offset = 0;
        // The loop stops at the first header past the position, which works because valueAt walks
        // keys in ascending order.
        for (int i = 0; i < headers.size() && headers.valueAt(i).position <= position; i++) {
            offset--;
        }
        return position + offset;
    }

    @Override
    public int getItemViewType(int position) {
        // Shifting inner types by one keeps them from colliding with header type 0.
        return isHeaderPosition(position) ? 0 : innerAdapter.getItemViewType(getDataPosition(position)) + 1;
    }

    @Override
    public int getItemCount() {
        // An empty inner adapter shows nothing, not even the headers.
        if (hasData) {
            return innerAdapter.getItemCount() + headers.size();
        }
        return 0;
    }
}
