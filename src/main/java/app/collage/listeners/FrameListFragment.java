/*
 * Builds one page of the frame library from the AppControl.gridPages entry picked by the
 * "position" argument. The page's TreeMap is flattened into two parallel lists, frame names and
 * their photo counts, plus one section title per group at the flat index of the group's first
 * frame. FrameAdapter draws the frame cells, and ImageGridAdapter wraps it to show the titles. A
 * tap either opens ImagePicker with AppControl.selectedFrame and AppControl.photoCount set, or
 * starts loading the frame's files while FrameAdapter.downloading marks the frame as busy.
 */
package app.collage.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbenor.photocollage.gridmaker.collagemaker.DownloadAfterEdit;
import com.selbenor.photocollage.gridmaker.collagemaker.ImagePicker;
import com.selbenor.photocollage.gridmaker.collagemaker.R;
import com.selbenor.photocollage.gridmaker.collagemaker.Utils.AppControl;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * One page of the frame library: the frames of AppControl.gridPages.get(position) in a three-column
 * grid, under one title row per photo count.
 */
public class FrameListFragment extends Fragment {

    /** The adapter of the page created last; Library refreshes it. */
    public static ImageGridAdapter adapter;
    public RecyclerView recyclerView;
    public FrameAdapter frameAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frame_list_page, container, false);
        // The fragment must carry an int "position" argument, used as the index into
        // AppControl.gridPages.
        int position = getArguments().getInt("position");
        TreeMap<Integer, ArrayList> groups = AppControl.gridPages.get(position);

        // frames in photo-count order; each count gets a title at the index of its first frame
        ArrayList<String> names = new ArrayList<>();
        ArrayList<Integer> counts = new ArrayList<>();
        ArrayList<ImageGridAdapter.GridItem> titles = new ArrayList<>();
        // TreeMap yields keys in ascending order, so groups run by rising photo count; e.g.
        // {2:[a,b], 3:[c]} gives names [a,b,c], counts [2,2,3] and titles at 0 and 2.
        for (Map.Entry<Integer, ArrayList> entry : groups.entrySet()) {
            // names.size() before the inner loop is the flat index where this group begins; an
            // empty group gets the same index as the next group's title.
            titles.add(new ImageGridAdapter.GridItem(names.size(), getString(R.string.frame_group_title, entry.getKey())));
            for (Object name : entry.getValue()) {
                // The map's lists are raw, so each element is cast; a non-String element throws
                // ClassCastException here.
                names.add((String) name);
                counts.add(entry.getKey());
            }
        }

        recyclerView = view.findViewById(R.id.frame_grid);
        // Three columns, matching the divide by 3 in FrameAdapter.onBindViewHolder.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        frameAdapter = new FrameAdapter(names, counts);
        // The static field is replaced by each page that builds its view.
        adapter = new ImageGridAdapter(getActivity(), R.layout.frame_list_title, R.id.frame_title, recyclerView, frameAdapter);
        adapter.setSections(titles.toArray(new ImageGridAdapter.GridItem[0]));
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * The frames of one page. A tap on a frame not yet downloaded loads its files through the image
     * loader (DownloadListener counts them); a tap on a downloaded frame opens the photo picker.
     */
    public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameHolder> {

        public ArrayList<String> names;
        public ArrayList<Integer> counts;
        /** Frames whose files are being loaded. */
        public ArrayList<String> downloading = new ArrayList<>();

        public FrameAdapter(ArrayList<String> names, ArrayList<Integer> counts) {
            this.names = names;
            this.counts = counts;
        }

        @Override
        public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FrameHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final FrameHolder holder, final int position) {
            final String name = names.get(position);
            // Three columns after 40 dp of spacing; the first letter of the name gives the shape,
            // as in DownloadAfterEdit.
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Example: 1080 px wide at density 3, where 40 dp is 120 px, gives (1080 - 120) / 3 =
            // 320 px per cell; the + 0.5f rounds the dp conversion.
            int width = (metrics.widthPixels - (int) (metrics.density * 40 + 0.5f)) / 3;
            int height = width;
            if (name.startsWith("p")) {
                // At width 320 this gives 320 * 336 / 224 = 480 px tall; names starting with any
                // letter other than "p" or "b" stay square.
                height = (width * 336) / 224;
            } else if (name.startsWith("b")) {
                // At width 320 this gives 72640 / 298 = 243 px after integer division.
                height = (width * 227) / 298;
            }
            holder.image.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            // Holders are recycled, so the previous frame's bitmap is cleared before the new
            // thumbnail loads.
            holder.image.setImageBitmap(null);
            holder.blueCircle.setTag(name);
            // The label marks a frame not yet downloaded; the blue circle holds the progress bar
            // while its files load.
            holder.label.setVisibility(AppControl.downloadedFrames.contains(name) ? View.GONE : View.VISIBLE);
            // The busy state is rebuilt from the downloading list on every bind, so a recycled
            // holder shows the right state for its new frame.
            boolean loading = downloading.contains(name);
            holder.blueCircle.setVisibility(loading ? View.VISIBLE : View.GONE);
            holder.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            AppControl.applyAlpha(holder.image, loading ? 50 : 255);
            // The thumbnail lives at frameBaseUrl + name + "/thum.png".
            AppControl.imageLoader.displayImage(AppControl.frameBaseUrl + name + "/thum.png", holder.image, AppControl.displayOptions);

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppControl.downloadedFrames.contains(name)) {
                        AppControl.selectedFrame = name;
                        // counts shares its indexes with names, so this is the photo count of the
                        // tapped frame's group.
                        AppControl.photoCount = counts.get(position);
                        startActivity(new Intent(getActivity(), ImagePicker.class));
                        return;
                    }
                    // Further taps are ignored while a load for this frame is running, so its
                    // files are not fetched twice.
                    if (downloading.contains(name)) {
                        return;
                    }
                    downloading.add(name);
                    holder.blueCircle.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    AppControl.applyAlpha(holder.image, 50);
                    ArrayList<String> files = DownloadAfterEdit.parseFileNames(name);
                    // One list is shared by every listener of this tap, and each listener is given
                    // files.size() as the total to reach.
                    ArrayList finishedLoads = new ArrayList();
                    // a frame with nothing to fetch counts as downloaded at once
                    if (files.isEmpty()) {
                        // A listener expecting one file is called once directly, with null
                        // arguments, instead of loading anything.
                        new DownloadListener(FrameAdapter.this, name, holder, finishedLoads, 1).onLoadingComplete(null, null, null);
                    }
                    for (String file : files) {
                        AppControl.imageLoader.loadImage(AppControl.frameBaseUrl + name + "/" + file, AppControl.displayOptions,
                                new DownloadListener(FrameAdapter.this, name, holder, finishedLoads, files.size()));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Frames only; the titles go to ImageGridAdapter through setSections.
            return names.size();
        }

        public class FrameHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public View blueCircle;
            public ProgressBar progressBar;
            public TextView label;

            public FrameHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.frame_image);
                blueCircle = itemView.findViewById(R.id.frame_badge);
                progressBar = itemView.findViewById(R.id.frame_progress);
                label = itemView.findViewById(R.id.frame_label);
            }
        }
    }
}
