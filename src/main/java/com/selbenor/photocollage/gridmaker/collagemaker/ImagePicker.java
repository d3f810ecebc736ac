/*
 * Reads every device image's path and album (bucket) name from MediaStore, newest first, into two
 * parallel lists, and builds the album list once with "All photos" at its head. The gallery grid
 * works on its own copy of the paths, so choosing an album in the dialog refills that copy through
 * onItemClick without touching the full lists. Picks are counted in the shared
 * AppControl.pickedCount and gathered in AppControl.imageList; the static selectionText lets other
 * classes refresh the counter. The next button moves on only when pickedCount equals
 * AppControl.photoCount, copying imageList into MainActivity.selectedPaths first.
 */
package com.selbenor.photocollage.gridmaker.collagemaker;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.listeners.GalleryAdapter;
import app.collage.listeners.ImagePickerToastCanceler;
import app.collage.listeners.ListDialog;

import com.selbenor.photocollage.gridmaker.collagemaker.Utils.AppControl;

import java.util.ArrayList;

/**
 * Lets the user pick AppControl.photoCount photos from the device's images for the chosen frame
 * (AppControl.selectedFrame), then opens Editing with them in AppControl.imageList, in the order
 * they were tapped.
 */
public class ImagePicker extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Shows "Select N photos (count)"; GalleryAdapter and RemoveItemClickListener update it.
     */
    public static TextView selectionText;

    /**
     * Its paths list is the one shown in the grid and is refilled in place by onItemClick; its
     * selectedAdapter feeds the horizontal strip of picked photos.
     */
    public GalleryAdapter galleryAdapter;
    public TextView albumButton;
    /** Every image path on the device, newest first, with the album (bucket) of each. */
    public ArrayList<String> allPaths = new ArrayList<>();
    /**
     * Same index as allPaths: entry i of both comes from the same cursor row, and onItemClick
     * depends on that pairing.
     */
    public ArrayList<String> allBuckets = new ArrayList<>();
    /** "All photos" followed by each album name once. */
    public ArrayList<String> albumNames = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        selectionText = (TextView) findViewById(R.id.selection_text);
        // With photoCount 4 and pickedCount 1, the text ends in the count 4, the photo string and
        // "(1)".
        selectionText.setText(getString(R.string.select_) + AppControl.photoCount + getString(R.string.photo) + "(" + AppControl.pickedCount + ")");

        // Added before the query so it always sits at position 0, which onItemClick treats as "no
        // filter".
        albumNames.add(getString(R.string.picker_all_photos));
        // Column 0 is the file path and column 1 the bucket name, the indices the loop reads.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves both lists empty, so only "All photos" is offered and the no-photos
        // prompt shows below.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                allPaths.add(cursor.getString(0));
                allBuckets.add(cursor.getString(1));
                // Keeps each album once, in the order first met, so newer albums come first.
                if (!albumNames.contains(cursor.getString(1))) {
                    albumNames.add(cursor.getString(1));
                }
            }
            cursor.close();
        }

        // A copy, so clearing the adapter's list on an album change cannot empty allPaths.
        galleryAdapter = new GalleryAdapter(this, new ArrayList<>(allPaths));
        RecyclerView galleryView = (RecyclerView) findViewById(R.id.gallery_grid);
        galleryView.setLayoutManager(new GridLayoutManager(this, 3));
        galleryView.setAdapter(galleryAdapter);
        RecyclerView selectedView = (RecyclerView) findViewById(R.id.selected_list);
        selectedView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectedView.setAdapter(galleryAdapter.selectedAdapter);

        albumButton = (TextView) findViewById(R.id.album_button);
        albumButton.setOnClickListener(this);
        findViewById(R.id.next_button).setOnClickListener(this);

        if (allPaths.isEmpty()) {
            new ListDialog.Prompt(this, getString(R.string.picker_no_photos)).show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.album_button) {
            // Passing this as the item listener routes the chosen album back to onItemClick.
            new ListDialog(this, getString(R.string.picker_albums), albumNames, this).show();
            return;
        }
        // Editing needs exactly one photo per slot of the frame.
        if (AppControl.pickedCount == AppControl.photoCount) {
            // Cleared first so paths from an earlier pass through this screen don't stay ahead of
            // the new ones.
            MainActivity.selectedPaths.clear();
            MainActivity.selectedPaths.addAll(AppControl.imageList);
            startActivity(new Intent(this, Editing.class));
        } else {
            // The toast sits in a one-element array so ImagePickerToastCanceler, posted 1500 ms
            // later, can reach the same instance.
            final Toast[] toasts = {Toast.makeText(this, getString(R.string.picker_need_photos, AppControl.photoCount), Toast.LENGTH_SHORT)};
            toasts[0].show();
            new Handler().postDelayed(new ImagePickerToastCanceler(this, toasts), 1500);
        }
    }

    /**
     * An album picked in the album list: position 0 shows every image, any other only that
     * album's.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With albumNames ["All photos", "A", "B"], position 2 keeps only the paths whose bucket
        // is "B", still newest first.
        galleryAdapter.paths.clear();
        for (int i = 0; i < allPaths.size(); i++) {
            if (position == 0 || albumNames.get(position).equals(allBuckets.get(i))) {
                galleryAdapter.paths.add(allPaths.get(i));
            }
        }
        // The whole list changed, so every item is rebound.
        galleryAdapter.notifyDataSetChanged();
        // The button then names the album being shown.
        albumButton.setText(albumNames.get(position));
    }
}
