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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AlbumTest.Scanner.class)
public class AlbumTest {

    static final Uri SCANNED = Uri.parse("content://media/external/images/media/7");

    /** The system's media scanner: answers each scanned file with its content URI. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        static String lastPath;

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types,
                MediaScannerConnection.OnScanCompletedListener callback) {
            lastPath = paths[0];
            callback.onScanCompleted(paths[0], SCANNED);
        }
    }

    File editorImage, styleImage;

    @Before
    public void saveTwoImages() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name));
        dir.mkdirs();
        editorImage = save(new File(dir, "Img1700000000000.jpg"), 30, Bitmap.CompressFormat.JPEG);
        styleImage = save(new File(dir, "Image-42.png"), 20, Bitmap.CompressFormat.PNG);
    }

    static File save(File file, int width, Bitmap.CompressFormat format) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888).compress(format, 100, out);
        }
        return file;
    }

    /** Opens my creations from the home screen's entry. */
    static MyAlbumActivity album() {
        MainActivity main = HomeTest.home(true);
        main.findViewById(R.id.mycreation).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(MyAlbumActivity.class, next).setup().get();
    }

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

    static Dialog click(View row, int id) {
        row.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void myCreationsListsOpensSharesAndDeletes() {
        MyAlbumActivity album = album();
        ListView list = album.findViewById(R.id.album_list);
        assertEquals(2, list.getChildCount());
        assertNotNull(row(album, "Img1700000000000.jpg"));

        Dialog full = click(row(album, "Image-42.png"), R.id.imageView1);
        assertTrue(full.isShowing());
        ImageView image = full.findViewById(R.id.iv_image);
        assertEquals(20, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        click(row(album, "Image-42.png"), R.id.btnShare);
        assertEquals(styleImage.getAbsolutePath(), Scanner.lastPath);
        Intent chooser = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(SCANNED, send.getParcelableExtra(Intent.EXTRA_STREAM));

        click(row(album, "Img1700000000000.jpg"), R.id.btnDelete).findViewById(R.id.delete_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(editorImage.exists());
        assertTrue(styleImage.exists());
        assertEquals(Arrays.asList(styleImage.getAbsolutePath()), MyAlbumActivity.imagePaths);
        assertEquals(1, list.getChildCount());
        assertNull(row(album, "Img1700000000000.jpg"));
    }

    @Test
    public void cancelKeepsImageAndEmptyListToasts() {
        MyAlbumActivity album = album();
        ListView list = album.findViewById(R.id.album_list);
        Dialog confirm = click(row(album, "Image-42.png"), R.id.btnDelete);
        confirm.findViewById(R.id.delete_no).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(styleImage.exists());
        assertEquals(2, list.getAdapter().getCount());

        for (String name : new String[]{"Image-42.png", "Img1700000000000.jpg"}) {
            click(row(album, name), R.id.btnDelete).findViewById(R.id.delete_yes).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("No Video Found..", ShadowToast.getTextOfLatestToast());
    }
}
