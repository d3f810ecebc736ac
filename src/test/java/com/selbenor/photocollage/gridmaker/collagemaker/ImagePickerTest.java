package com.selbenor.photocollage.gridmaker.collagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbenor.photocollage.gridmaker.collagemaker.Utils.AppControl;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePickerTest {

    /** The device's media store: image rows in an in-memory table. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Created in onCreate; lives only in memory, so each provider instance starts with an
         * empty table.
         */
        SQLiteDatabase db;

        @Override public boolean onCreate() {
            // A null path gives SQLite an in-memory database.
            db = SQLiteDatabase.create(null);
            // _id is INTEGER PRIMARY KEY, so it takes the row id that insert returns; the other
            // columns are the three image() writes.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_display_name TEXT, date_added INTEGER)");
            return true;
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI is ignored; projection, selection, arguments and sort order pass straight to
            // SQLite, with no grouping.
            return db.query("images", projection, selection, args, null, null, order);
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            // SQLiteDatabase.insert returns the new row id, or -1 on failure, which is then
            // appended as-is.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Delete and update are not used here and report zero rows changed.
         */
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private String newest, middle, oldest;

    @Before
    public void setUp() throws Exception {
        // The AppControl fields are static and outlive a single test, so each test starts from two
        // required photos and none picked.
        AppControl.photoCount = 2;
        AppControl.pickedCount = 0;
        AppControl.imageList.clear();
        // "media" is the authority of MediaStore URIs, so the picker's queries and image()'s
        // inserts both reach MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** Writes three real images into the media store: newest and middle in Camera, oldest in Screens. */
    private void fillMediaStore() throws Exception {
        // date_added runs 1, 2, 3, so a newest-first gallery lists newest, middle, oldest; two
        // share the Camera bucket.
        oldest = image("oldest", "Screens", 1);
        middle = image("middle", "Camera", 2);
        newest = image("newest", "Camera", 3);
    }

    private String image(String name, String bucket, int added) throws Exception {
        File file = new File(app.getFilesDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            // The OR with 0xFF000000 keeps the fill opaque; the hash only gives each file
            // different pixels.
            bitmap.eraseColor(0xFF000000 | name.hashCode());
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
        row.put(MediaStore.Images.Media.DATE_ADDED, added);
        // Goes through the content resolver to MediaProvider.insert, like any other media store
        // row.
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file.getPath();
    }

    private ImagePicker open() {
        return Robolectric.buildActivity(ImagePicker.class, new Intent(app, ImagePicker.class)).setup().get();
    }

    private static void tapGallery(ImagePicker picker, int position) {
        ((RecyclerView) picker.findViewById(R.id.gallery_grid)).findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String label(ImagePicker picker) {
        return ((TextView) picker.findViewById(R.id.selection_text)).getText().toString();
    }

    @Test
    public void picksFramePhotosInTapOrderAndOpensEditing() throws Exception {
        fillMediaStore();
        ImagePicker picker = open();
        assertEquals("Select 2 photos (0)", label(picker));
        assertEquals(Arrays.asList(newest, middle, oldest), picker.galleryAdapter.paths);
        assertEquals(3, ((RecyclerView) picker.findViewById(R.id.gallery_grid)).getChildCount());

        // Position 2 (oldest) is tapped before position 0 (newest), so the expected list order
        // oldest, newest shows tap order rather than gallery order.
        tapGallery(picker, 2);
        assertEquals("Select 2 photos (1)", label(picker));
        tapGallery(picker, 0);
        assertEquals("Select 2 photos (2)", label(picker));
        assertEquals(2, ((RecyclerView) picker.findViewById(R.id.selected_list)).getChildCount());

        picker.findViewById(R.id.next_button).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(Editing.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList("file://" + oldest, "file://" + newest), AppControl.imageList);
    }

    @Test
    public void removeControlTakesPhotoOutOfTheStrip() throws Exception {
        fillMediaStore();
        ImagePicker picker = open();
        tapGallery(picker, 0);
        tapGallery(picker, 1);
        RecyclerView strip = picker.findViewById(R.id.selected_list);
        // Removing the first strip item drops the first pick, newest, leaving only middle.
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.remove_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("file://" + middle), AppControl.imageList);
        assertEquals("Select 2 photos (1)", label(picker));
        assertEquals(1, strip.getChildCount());
    }

    @Test
    public void tooManyOrTooFewPhotosAreRefusedWithAToast() throws Exception {
        fillMediaStore();
        AppControl.photoCount = 1;
        ImagePicker picker = open();
        tapGallery(picker, 0);
        tapGallery(picker, 1);
        // With one photo allowed, the second tap shows a toast and leaves the list unchanged.
        assertEquals("You can select only 1 photos", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("file://" + newest), AppControl.imageList);
        // After 1500 ms of looper time the picker has cancelled its own toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());

        // Raising the requirement to two while only one photo is picked makes "next" refuse with a
        // toast and start nothing.
        AppControl.photoCount = 2;
        picker.findViewById(R.id.next_button).performClick();
        assertEquals("Please select 2 photos", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
    }

    @Test
    public void albumListShowsOnlyThePickedAlbum() throws Exception {
        fillMediaStore();
        ImagePicker picker = open();
        picker.findViewById(R.id.album_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.list_title);
        assertEquals(3, list.getCount());
        assertTrue(title.getHeight() > 0);
        // The list area is sized to exactly three row heights, using the title view's measured
        // height.
        assertEquals(3 * title.getHeight(), ShadowDialog.getLatestDialog().findViewById(R.id.list_layout).getLayoutParams().height);

        // Position 2 in the album list is the Screens album; picking it filters the gallery to
        // that album, relabels the button and closes the dialog.
        list.performItemClick(null, 2, 2);
        assertEquals(Arrays.asList(oldest), picker.galleryAdapter.paths);
        assertEquals("Screens", ((TextView) picker.findViewById(R.id.album_button)).getText().toString());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void emptyDeviceIsTold() {
        open();
        // With no rows in the media store, the picker opens a dialog carrying this message.
        assertEquals("No photos found on this device",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
