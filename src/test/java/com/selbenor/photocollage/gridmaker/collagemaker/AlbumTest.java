/*
 * Robolectric test of the my-creations screen, reached from the home screen's entry. Before each
 * test two real PNG files are written into the folder MyAlbumActivity lists. The Scanner shadow
 * replaces the media scanner, answering at once with a fixed content URI, so sharing can be
 * checked without a real scan. The helpers find a list row by its title text, click a control in
 * it, run the main looper and return the newest dialog. One test lists, opens full size, shares
 * and deletes; the other cancels a delete, then deletes everything and expects the empty-list
 * toast.
 */
package com.selbenor.photocollage.gridmaker.collagemaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selbenor.photocollage.gridmaker.collagemaker.splash.MyAlbumActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics give real bitmap encoding and decoding, so the width of the decoded full-size
 * image can be checked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AlbumTest.Scanner.class)
public class AlbumTest {

    /**
     * The one URI the shadow returns; the share test expects to find it as the shared stream.
     */
    static final Uri SCANNED = Uri.parse("content://media/external/images/media/7");

    /** The system's media scanner: answers each scanned file with its content URI. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        /**
         * Static, so the test can read which file the app asked to scan.
         */
        static String lastPath;

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types,
                MediaScannerConnection.OnScanCompletedListener callback) {
            // Only the first path is used, and the callback runs before scanFile returns, so the
            // share follows without any looper work.
            lastPath = paths[0];
            callback.onScanCompleted(paths[0], SCANNED);
        }
    }

    /**
     * The two name lengths differ (20 and 12 characters), which is what tells the images apart
     * once decoded.
     */
    static final String EDITED = "Img1700000000000.jpg", STYLED = "Image-42.png";
    File dir;

    /** Saves an editor image and a magic-style image where they are saved, each as wide as its name. */
    @Before
    public void saveTwoImages() throws Exception {
        // The same external-storage folder, named by app_name, that MyAlbumActivity lists.
        dir = new File(Environment.getExternalStorageDirectory(), HomeTest.app().getString(R.string.app_name));
        dir.mkdirs();
        for (String name : new String[]{EDITED, STYLED}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                // A 10-px-high bitmap as wide as the name, e.g. 12 px for STYLED, saved as PNG
                // whatever the file extension.
                Bitmap.createBitmap(name.length(), 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** Opens my creations from the home screen's entry. */
    static MyAlbumActivity album() {
        MainActivity main = HomeTest.home(true);
        main.findViewById(R.id.mycreation).performClick();
        // The activity is built from the intent the home screen started, as the system would
        // launch it.
        return Robolectric.buildActivity(MyAlbumActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Matches on the txttitle text and searches only the rows the list has laid out; null when no
     * row has that title.
     */
    static View row(MyAlbumActivity album, String name) {
        ListView list = album.findViewById(R.id.album_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.txttitle)).getText().toString().equals(name)) {
                return row;
            }
        }
        return null;
    }

    /**
     * Idling the main looper lets work posted by the click, such as showing a dialog, happen
     * before the latest dialog is read.
     */
    static Dialog click(View row, int id) {
        row.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    static void delete(MyAlbumActivity album, String name) {
        // The delete button opens a confirmation dialog; its yes button does the deletion.
        click(row(album, name), R.id.btnDelete).findViewById(R.id.delete_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void myCreationsListsOpensSharesAndDeletes() {
        MyAlbumActivity album = album();
        ListView list = album.findViewById(R.id.album_list);
        // One row per saved file.
        assertEquals(2, list.getChildCount());

        Dialog full = click(row(album, STYLED), R.id.imageView1);
        assertTrue(full.isShowing());
        ImageView image = full.findViewById(R.id.iv_image);
        // A width of 12 proves the full-size dialog decoded STYLED's file, not EDITED's.
        assertEquals(STYLED.length(), ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        click(row(album, STYLED), R.id.btnShare);
        // Sharing first asks the scanner about the file's path on disk.
        assertEquals(new File(dir, STYLED).getPath(), Scanner.lastPath);
        Intent chooser = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, whose stream must be the URI the scan returned, not
        // a file URI.
        assertEquals(SCANNED, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        // Deleting removes the file and also its entry from the shared imagePaths list.
        delete(album, EDITED);
        assertFalse(new File(dir, EDITED).exists());
        assertEquals(Arrays.asList(new File(dir, STYLED).getPath()), MyAlbumActivity.imagePaths);
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void cancelKeepsImageAndEmptyListToasts() {
        MyAlbumActivity album = album();
        ListView list = album.findViewById(R.id.album_list);
        // Tapping no must close the dialog, keep the file and keep both rows.
        Dialog confirm = click(row(album, STYLED), R.id.btnDelete);
        confirm.findViewById(R.id.delete_no).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(new File(dir, STYLED).exists());
        assertEquals(2, list.getAdapter().getCount());

        delete(album, STYLED);
        delete(album, EDITED);
        assertEquals(0, list.getAdapter().getCount());
        // Once the last image is gone the list is empty and this exact toast text is shown.
        assertEquals("No Video Found..", ShadowToast.getTextOfLatestToast());
    }
}
