/*
 * Shows the frames for the current photo count as a three-column grid of thumbnails loaded from
 * AppControl.frameBaseUrl. A tab toggles the grid between the chosen category and all categories.
 * At start-up and on each toggle a message is posted to handler, which reloads frameNames from
 * frame_Info, clears the selection lists and refreshes the adapter. A row shows an overlay unless
 * AppControl.downloadedFrames holds its name, and rows in selectedNames show a progress bar over a
 * dimmed image. Both back routes open Editing and close this screen.
 */
package com.selbenor.photocollage.gridmaker.collagemaker;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.collage.listeners.DownloadAdListener;
import app.collage.listeners.ImageLoadDisplayListener;
import app.collage.listeners.ThumbnailClickListener;
import app.frame.db.FrameDbHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.selbenor.photocollage.gridmaker.collagemaker.Utils.AppControl;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadAfterEdit extends AppCompatActivity implements View.OnClickListener {

    /**
     * Names shown in the grid, one per row; the adapter reads it by position.
     */
    public ArrayList<String> frameNames;
    /**
     * Names of rows drawn with the progress bar and dimmed image; each reload empties it.
     */
    public ArrayList<String> selectedNames;
    public ArrayList<String> names;
    public RecyclerView recyclerView;
    public FrameAdapter adapter;
    public String tabName;
    /**
     * Category at entry, put back into AppControl.selectedCategory when the tab switches away from
     * All.
     */
    public Integer savedCategory;
    public Handler handler;
    /**
     * Screen density truncated to an int, used for the 40dp margin in row sizing.
     */
    public int density;

    public DownloadAfterEdit() {
        // reloads the frame names from the database; what 0 filters by category, any other value only by photo
        this.handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The field names is only cleared. The local queriedNames declared below
                // holds the query result.
                frameNames.clear();
                selectedNames.clear();
                names.clear();
                String category;
                String photo;
                ArrayList<String> queriedNames;
                if(msg.what ==0) {
                    // Read when the message is handled, so the category that onClick sets just
                    // before sending is the one used.
                    category = String.valueOf(AppControl.selectedCategory);
                    photo = String.valueOf(AppControl.photoCount);
                    FrameDbHelper helper = new FrameDbHelper(DownloadAfterEdit.this);
                    SQLiteDatabase db = helper.getReadableDatabase();
                    String[] columns = {"name"};
                    String selection = "category= ? AND photo= ?";
                    String[] selectArgs = new String[]{category, photo};
                    Cursor cursor = db.query("frame_Info", columns, selection,
                            selectArgs, null, null, null);
                    queriedNames = new ArrayList<>();
                    // An empty result leaves queriedNames empty, so the grid ends up blank.
                    if (cursor != null && cursor.moveToFirst()) {
                            do {
                                queriedNames.add(cursor.getString(0));
                            } while (cursor.moveToNext());
                        }
                    cursor.close();
                    db.close();
                }
                else{
                    photo = String.valueOf(AppControl.photoCount);
                    FrameDbHelper helper = new FrameDbHelper(DownloadAfterEdit.this);
                    SQLiteDatabase db = helper.getReadableDatabase();
                    String[] columns = {"name"};
                    // Without the category condition this lists frames of every category that have
                    // the current photo count.
                    String selection = "photo = ?";
                    String[] selectArgs = new String[]{photo};
                    Cursor cursor = db.query("frame_Info", columns, selection,
                            selectArgs, null, null, null);
                    queriedNames = new ArrayList<>();
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            queriedNames.add(cursor.getString(0));
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                    db.close();
                }
                // The lists were cleared above, so the grid now holds only this query's names,
                // shown from the top.
                frameNames.addAll(queriedNames);
                DownloadAfterEdit.this.adapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(0);
                // Returning false lets Handler.handleMessage run as well, which does nothing for
                // this plain Handler.
                return false;
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.downloadview);
        // Example: a density of 2.75 becomes 2, so the 40dp margin counts as 80 px.
        this.density = (int) getResources().getDisplayMetrics().density;
        if (getIntent().getExtras() != null) {
            this.tabName = getIntent().getExtras().getString("tabName");
        }

        // setStatusBarColor exists only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.title));
        }
        // The lists are created here, before the first message is handled, because handleMessage
        // clears them.
        this.frameNames = new ArrayList();
        this.selectedNames = new ArrayList();
        this.names = new ArrayList();
        // Saves the category at entry. Switching to All sets selectedCategory to -1, and this value is
        // what gets restored.
        this.savedCategory = AppControl.selectedCategory;
        // With no tabName extra, the screen opens on All.
        if (this.tabName == null) {
            this.tabName = "All";
        }
        ((TextView) findViewById(R.id.tabname)).setText(this.tabName);
        // Tag 1 marks that the category list is showing; onClick flips it to 0 and back.
        findViewById(R.id.tabname).setTag(Integer.valueOf(1));
        // When the screen opens on All, the tab gets no listener, so it cannot toggle.
        if (!this.tabName.equals("All")) {
            findViewById(R.id.tabname).setOnClickListener(this);
        }
        findViewById(R.id.myBackButton).setOnClickListener(this);
        if (this.tabName.equals("All")) {
            // handler uses this thread's looper, so the message runs only after onCreate returns,
            // by which time adapter and recyclerView are set.
            this.handler.sendEmptyMessage(1);
        } else {
            this.handler.sendEmptyMessage(0);
        }
        adapter = new FrameAdapter();
        recyclerView = (RecyclerView) findViewById(R.id.single_images);
        recyclerView.setHasFixedSize(true);
        // Three vertical columns, so items of different heights stack without gaps.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        AdView adView = (AdView) findViewById(R.id.adViewDownloadView);
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new DownloadAdListener(DownloadAfterEdit.this));
    }

    /**
     * Reads the array for category from the JSON in AppControl.framesJson. Element 0 can only add
     * f.png (frm "1") and b.png (bi "1"). Each later element adds its "in" value plus ".png" once,
     * so duplicates are dropped. Example: [{"frm":"1"},{"in":"x"},{"in":"x"}] gives [f.png,
     * x.png]. If the JSON is malformed or the category is missing, it returns whatever was
     * collected so far.
     */
    public static ArrayList<String> parseFileNames(String category) {
        JSONException e;
        ArrayList<String> fileNames = new ArrayList();
        try {
            JSONArray array = new JSONArray(new JSONObject(AppControl.framesJson).getJSONArray(category).toString());
            for (int j = 0; j < array.length(); j++) {
                JSONObject entry = array.getJSONObject(j);
                if (j == 0) {
                    if (entry.has("frm") && entry.getString("frm").compareToIgnoreCase("1") == 0) {
                        fileNames.add("f.png");
                    }
                    if (entry.has("bi") && entry.getString("bi").compareToIgnoreCase("1") == 0) {
                        fileNames.add("b.png");
                    }
                } else if (entry.has("in")) {
                    String name = entry.getString("in") + ".png";
                    if (!fileNames.contains(name)) {
                        fileNames.add(name);
                    }
                }
            }
        } catch (JSONException e2) {
            e = e2;
            e.printStackTrace();
            return fileNames;
        }
        return fileNames;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.myBackButton:
                // Opens Editing and finishes this screen.
                startActivity(new Intent(getApplicationContext(), Editing.class));
                finish();
                return;
            case R.id.tabname:
                // tag 1: the category tab is shown, switch to all frames; tag 0: switch back
                if (((Integer) view.getTag()).intValue() == 1) {
                    ((TextView) findViewById(R.id.tabname)).setText("All");
                    // selectedCategory stays -1 while All is shown. The other branch restores
                    // savedCategory.
                    AppControl.selectedCategory = -1;
                    this.handler.sendEmptyMessage(1);
                    // Flipping the tag makes the next click take the other branch.
                    view.setTag(Integer.valueOf(0));
                    return;
                }
                ((TextView) findViewById(R.id.tabname)).setText(new StringBuilder().append("").append(this.tabName).toString());
                AppControl.selectedCategory = this.savedCategory;
                this.handler.sendEmptyMessage(0);
                view.setTag(Integer.valueOf(1));
                return;
        }
    }

    /**
     * Opens Editing as the back button does; the dispatcher's default back then closes this screen.
     */
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), Editing.class));
        getOnBackPressedDispatcher().onBackPressed();
    }


    public class FrameAdapter extends RecyclerView.Adapter {
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FrameViewHolder frameViewHolder = (FrameViewHolder) holder;
            int width;
            int height;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            DownloadAfterEdit.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Example: a screen 1080 px wide at density 3 gives 1080 - 120 = 960 and a width of
            // 320. Names starting with s then get 320x320, with p 320x480 and with b 320x243. Any
            // other first letter leaves the height at 0, and an empty name throws in substring.
            int w = displayMetrics.widthPixels - ((int) ((density * 40) + 0.5f));
            width = w / 3;
            height = 0;
            // the first letter of the frame name decides its aspect ratio
            if (DownloadAfterEdit.this.frameNames.get(position).substring(0, 1).compareToIgnoreCase("s") == 0) {
                height = width;
            } else if (DownloadAfterEdit.this.frameNames.get(position).substring(0, 1).compareToIgnoreCase("p") == 0) {
                height = (width * 336) / 224;
            } else if (DownloadAfterEdit.this.frameNames.get(position).substring(0, 1).compareToIgnoreCase("b") == 0) {
                height = (width * 227) / 298;
            }
            frameViewHolder.image.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            // Centre crop fills the fixed-size cell and cuts off whatever overflows.
            frameViewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                frameViewHolder.image.setCropToPadding(true);
            }
            // Each bind tags the progress bar with the current name, since recycled holders move
            // between rows.
            frameViewHolder.progressBar.setTag(DownloadAfterEdit.this.frameNames.get(position));
            if (AppControl.downloadedFrames.contains(DownloadAfterEdit.this.frameNames.get(position))) {
                frameViewHolder.overlay.setVisibility(View.GONE);
            } else {
                frameViewHolder.overlay.setVisibility(View.VISIBLE);
            }
            // Holders are recycled, so the image, progress bar and alpha are reset before this
            // row's state is applied.
            frameViewHolder.image.setImageBitmap(null);
            frameViewHolder.progressBar.setVisibility(View.GONE);
            frameViewHolder.image.setImageAlpha(255);
            // A selected row shows the progress bar over the image at alpha 50 out of 255.
            if (DownloadAfterEdit.this.selectedNames.contains(DownloadAfterEdit.this.frameNames.get(position))) {
                frameViewHolder.progressBar.setVisibility(View.VISIBLE);
                frameViewHolder.image.setImageAlpha(50);
            }

            // Example: the name p1 gives frameBaseUrl + "p1/thum.png".
            String thumbUrl = AppControl.frameBaseUrl + DownloadAfterEdit.this.frameNames.get(position) + "/thum.png";
            ImageLoadDisplayListener imageLoadDisplayListener = new ImageLoadDisplayListener(this, frameViewHolder);
            double d = (double) width;
            Double.isNaN(d);
            Double.isNaN(d);
            double d2 = (double) height;
            Double.isNaN(d2);
            Double.isNaN(d2);
            // The request asks for a size 1.7 times smaller than the cell, for example 188x282 for
            // a 320x480 cell; the listener is given the adapter and the holder.
            AppControl.imageLoader.loadImage(thumbUrl, new ImageSize((int) (d / 1.7d), (int) (d2 / 1.7d)), AppControl.displayOptions, imageLoadDisplayListener, null);
            // The click listener gets the position as it is at bind time.
            frameViewHolder.image.setOnClickListener(new ThumbnailClickListener(this, position, frameViewHolder));
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row inflates downloadview_list_item without attaching it, as RecyclerView adds
            // the view itself.
            return new FrameViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.downloadview_list_item, parent, false));
        }

        public int getItemCount() {
            return DownloadAfterEdit.this.frameNames.size();
        }

        /**
         * Ids are positions, so an id follows the row slot rather than the frame name.
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holds the views of one grid cell; overlay is shown for frames not yet in
         * AppControl.downloadedFrames.
         */
        public class FrameViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout container;
            public ImageView image;
            public View overlay;
            public ProgressBar progressBar;

            public FrameViewHolder(View itemview) {
                super(itemview);
                container = (RelativeLayout) itemview.findViewById(R.id.downloadListRelativeLayout);
                image = (ImageView) itemview.findViewById(R.id.download_view_images);
                overlay = itemview.findViewById(R.id.vv11);
                progressBar = (ProgressBar) itemview.findViewById(R.id.progressbar11);
            }
        }
    }
}
