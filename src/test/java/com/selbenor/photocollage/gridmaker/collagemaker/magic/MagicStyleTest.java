/*
 * Runs the style feature against ContentServer under Robolectric, from the catalogue through
 * download, photo pick, rendering, editing, saving and sharing. LoadStyleActivity loads the feed
 * and lists styles as GridView pages; a tap downloads a style's zip into filesDir/zip, and a tap
 * on a downloaded style asks the gallery for a photo. The Media provider answers that pick with a
 * file path the test controls. Effects_Activity renders while StyleUtils.progressDialog is
 * non-null, so tests wait for it to clear before reading Effects_Activity.resultBitmap. Other
 * tests cover the stored feed used offline, zips pruned when the feed changes, failed or cut-off
 * downloads, and filters applied to a bitmap.
 */
package com.selbenor.photocollage.gridmaker.collagemaker.magic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.collage.listeners.ui.StyleListFragment;
import app.collage.style.StyleUtils;

import com.selbenor.photocollage.gridmaker.collagemaker.R;

import contentserver.ContentServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MagicStyleTest {

    /** The gallery: every picked image is the file at path; inserts are accepted. */
    public static class Media extends ContentProvider {
        /**
         * Each test sets this before delivering a pick result; null models a pick that has no file
         * path.
         */
        static String path;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // Every query, whatever its arguments, returns one row whose DATA column holds path.
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {path});
            return c;
        }
        /**
         * Inserts report success by returning the URI, and nothing is stored.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return uri; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private ContentServer server;
    private File zips;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(ContentServer.PORT);
        Robolectric.setupContentProvider(Media.class, "media");
        // themeMap is static in StyleUtils, so it is cleared to keep one test's loaded styles out
        // of the next.
        StyleUtils.themeMap = null;
        // Downloaded zips land in this folder, and tests check both single zips and the folder
        // itself.
        zips = new File(app.getFilesDir(), "zip");
    }

    @After
    public void tearDown() {
        server.stop();
        // Closes any progress dialog still open, since tests wait on StyleUtils.progressDialog
        // becoming null.
        StyleUtils.dismissProgress();
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // Runs up to 300 rounds. Each round advances the paused main looper's clock by 50 ms,
        // running delayed posts that have come due, then sleeps 10 ms of real time for background
        // threads. The final call asserts, so a condition never met fails the test.
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    static void near(int expected, int actual) {
        // Compares the blue, green and red bytes at shifts 0, 8 and 16, ignoring alpha; each must
        // differ by less than 16. For example, expected yellow 0xFFFFFF00 passes against
        // 0xFFF2F80A, since the gaps are 10, 7 and 13.
        for (int s = 0; s <= 16; s += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> s & 255) - (actual >> s & 255)) < 16);
        }
    }

    static GridView grid(LoadStyleActivity load, int page) {
        for (Fragment f : load.getSupportFragmentManager().getFragments()) {
            // Pages are matched by their "position" argument, and the result is null until that
            // page's fragment exists.
            if (f.getArguments().getInt("position") == page) return ((StyleListFragment) f).grid;
        }
        return null;
    }

    private LoadStyleActivity openStyles() throws Exception {
        LoadStyleActivity load = Robolectric.buildActivity(LoadStyleActivity.class).setup().get();
        // The screen is ready once categories have loaded and page 0's grid has both styles laid
        // out as children.
        waitFor(() -> load.categoryAdapter != null && grid(load, 0) != null && grid(load, 0).getChildCount() == 2);
        return load;
    }

    private void download(GridView grid, int i) throws Exception {
        grid.performItemClick(grid.getChildAt(i), i, i);
        // A GONE progress view means the download either finished or failed, and
        // failedDownloadToastsAndKeepsBadge relies on the failure case.
        waitFor(() -> grid.getChildAt(i).findViewById(R.id.progress).getVisibility() == View.GONE);
    }

    private String feed() throws Exception {
        // The file is read relative to the working directory. Its {base} placeholders become this
        // server's root URL, so a stored copy points at the running server.
        return new String(Files.readAllBytes(new File("stubs/content/styles.json").toPath()), "UTF-8")
                .replace("{base}", server.url(""));
    }

    @Test
    public void styleIsDownloadedPickedRenderedEditedSavedAndShared() throws Exception {
        LoadStyleActivity load = openStyles();
        // Two category tabs are expected, the second titled Nature, and clicking it must move the
        // pager.
        assertEquals(2, load.tabLayout.tabStrip.getChildCount());
        assertEquals("Nature", ((TextView) load.tabLayout.tabStrip.getChildAt(1)).getText().toString());
        load.tabLayout.tabStrip.getChildAt(1).performClick();
        assertEquals(1, load.viewPager.getCurrentItem());

        GridView grid = grid(load, 0);
        // A positive width shows page 0's grid was laid out, even after the switch to tab 1.
        assertTrue(grid.getChildAt(0).getWidth() > 0);
        download(grid, 0);
        download(grid, 1);
        // Once love1 is downloaded, its small badge is hidden.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.smallBlueCircle).getVisibility());

        // Tapping a downloaded style starts a gallery pick for a result and records the style's
        // zip path.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(load).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(new File(zips, "love1.zip").getAbsolutePath(), StyleUtils.stylePath);

        // a 2048 x 1536 photo in four colours: red, green over blue, yellow
        Bitmap photo = Bitmap.createBitmap(2048, 1536, Bitmap.Config.ARGB_8888);
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        Paint paint = new Paint();
        // Quadrant q starts at x = q % 2 * 1024 and y = q / 2 * 768. So q = 3 (yellow) fills x
        // 1024..2048 and y 768..1536.
        for (int q = 0; q < 4; q++) {
            paint.setColor(colours[q]);
            new Canvas(photo).drawRect(q % 2 * 1024, q / 2 * 768, q % 2 * 1024 + 1024, q / 2 * 768 + 768, paint);
        }
        // a pick with no file path, as from a cloud provider: a message, and no effects screen
        Media.path = null;
        // Clearing the recorded starts, the pick among them, lets assertNull below prove that no
        // new screen opened.
        shadowOf(load).clearNextStartedActivities();
        shadowOf(load).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        assertEquals("This image can't be opened.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(load).getNextStartedActivity());

        File photoFile = new File(app.getCacheDir(), "photo.png");
        // Saving the photo as PNG gives the provider's path a real file behind it.
        photo.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photoFile));
        Media.path = photoFile.getAbsolutePath();
        shadowOf(load).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // The 2048 x 1536 picture arrives halved, as 1024 x 768.
        assertEquals(1024, StyleUtils.pickedPhoto.getWidth());
        assertEquals(768, StyleUtils.pickedPhoto.getHeight());

        Intent next = shadowOf(load).getNextStartedActivity();
        assertEquals(Effects_Activity.class.getName(), next.getComponent().getClassName());
        Effects_Activity fx = Robolectric.buildActivity(Effects_Activity.class, next).setup().get();
        // Rendering runs while StyleUtils.progressDialog is set, so null means the result is
        // ready.
        waitFor(() -> StyleUtils.progressDialog == null);
        Bitmap result = Effects_Activity.resultBitmap;
        // The result takes the style's normal 600 x 800 size, not the photo's size.
        assertEquals(600, result.getWidth());
        assertEquals(800, result.getHeight());
        // The style's own artwork colour must show at (70, 70). The same point later tells love2
        // apart.
        near(Color.rgb(233, 30, 99), result.getPixel(70, 70));
        // the mask layer shows the photo in place: yellow at its lower right
        near(Color.YELLOW, result.getPixel(380, 490));
        // imageLow displays that same Bitmap object.
        assertEquals(result, ((BitmapDrawable) fx.imageLow.getDrawable()).getBitmap());

        // love1 is square-capable: the toggle renders square, then normal
        assertEquals(View.VISIBLE, fx.sizeSelector.getVisibility());
        // Square keeps the 600 width and drops the height to 600; the next toggle restores 800.
        fx.sizeSelector.performClick();
        waitFor(() -> StyleUtils.progressDialog == null);
        assertEquals(600, Effects_Activity.resultBitmap.getHeight());
        fx.sizeSelector.performClick();
        waitFor(() -> StyleUtils.progressDialog == null);
        assertEquals(800, Effects_Activity.resultBitmap.getHeight());

        // crop: flip the overlay, Done renders the flipped photo
        fx.cropButtonLayout.performClick();
        assertEquals(View.VISIBLE, fx.scrollImage.getVisibility());
        // A horizontal flip moves the green top-right quadrant to the top left, in both the crop
        // overlay and the original view.
        fx.flipButtonLayout.performClick();
        near(Color.GREEN, ((BitmapDrawable) fx.scrollImage.getDrawable()).getBitmap().getPixel(5, 5));
        near(Color.GREEN, ((BitmapDrawable) fx.originalImage.getDrawable()).getBitmap().getPixel(5, 5));
        // The rendered result keeps the unflipped photo, red at (100, 330), until Done renders it
        // again.
        near(Color.RED, Effects_Activity.resultBitmap.getPixel(100, 330));
        fx.doneButtonLayout.performClick();
        waitFor(() -> StyleUtils.progressDialog == null);
        assertEquals(View.GONE, fx.scrollImage.getVisibility());
        near(Color.GREEN, Effects_Activity.resultBitmap.getPixel(100, 330));

        fx.cropButtonLayout.performClick();
        fx.rotateButtonLayout.performClick();
        // Rotating turns the 1024 x 768 photo so it is 768 wide.
        assertEquals(768, ((BitmapDrawable) fx.scrollImage.getDrawable()).getBitmap().getWidth());
        // Cancel ends crop mode and makes topLayout visible again.
        fx.cancelButtonLayout.performClick();
        assertEquals(View.VISIBLE, fx.topLayout.getVisibility());

        // the other downloaded style's thumb renders that style: no heart
        fx.recyclerView.getChildAt(1).performClick();
        waitFor(() -> StyleUtils.progressDialog == null);
        assertEquals(new File(zips, "love2.zip").getAbsolutePath(), fx.stylePath);
        // Alpha is masked off with 0xFFFFFF, so only the RGB colour is compared.
        assertNotEquals(Effects_Activity.resultBitmap.getPixel(70, 70) & 0xFFFFFF, Color.rgb(233, 30, 99) & 0xFFFFFF);

        fx.saveButtonLayout.performClick();
        // The file is saved under a folder named Photo Collage Maker and keeps the full 800
        // height.
        assertTrue(fx.savedFile.getParent().endsWith("/Photo Collage Maker"));
        assertEquals(800, BitmapFactory.decodeFile(fx.savedFile.getPath()).getHeight());
        Intent view = shadowOf(fx).getNextStartedActivity();
        // The viewer is built from the intent the save started, and it shows the 600-wide image.
        My_ImageView viewer = Robolectric.buildActivity(My_ImageView.class, view).setup().get();
        ImageView shown = viewer.findViewById(R.id.displayimage);
        assertEquals(600, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        viewer.shareButtonLayout.performClick();
        // The started intent wraps the send intent in EXTRA_INTENT, and the send carries the saved
        // file as its stream.
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(fx.savedFile), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void offlineUsesStoredFeedOrExits() throws Exception {
        // With no network and no stored feed, the screen shows a dialog, and its negative button
        // closes the screen.
        shadowOf(app.getSystemService(ConnectivityManager.class)).clearAllNetworks();
        LoadStyleActivity load = Robolectric.buildActivity(LoadStyleActivity.class).setup().get();
        waitFor(() -> StyleUtils.progressDialog == null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(load.isFinishing());

        // The offline path falls back to a feed stored under MainJson in MyPrefs. The dialog still
        // shows, but the two categories load from the stored feed.
        app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("MainJson", feed()).commit();
        LoadStyleActivity stored = Robolectric.buildActivity(LoadStyleActivity.class).setup().get();
        waitFor(() -> stored.categoryAdapter != null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(2, stored.tabLayout.tabStrip.getChildCount());
        // The base URL comes from the stored feed: the server root plus styles/.
        assertEquals(server.url("styles/"), StyleUtils.baseUrl);
    }

    @Test
    public void newerFeedDropsOldZips() throws Exception {
        // same cache number, love1 at an older version: only love1's zip goes
        app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putInt("cache", 1)
                .putString("MainJson", feed().replaceFirst("\"v\": 1", "\"v\": 0")).commit();
        // Both zips exist before the visit, so the test can see which one the older stored version
        // causes to be removed.
        zips.mkdirs();
        new File(zips, "love1.zip").createNewFile();
        new File(zips, "love2.zip").createNewFile();
        openStyles();
        assertFalse(new File(zips, "love1.zip").exists());
        assertTrue(new File(zips, "love2.zip").exists());

        // another cache number empties the zip folder
        app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putInt("cache", 0).commit();
        openStyles();
        // A different cache number removes the zip folder itself, not only its files.
        assertFalse(zips.exists());
    }

    @Test
    public void failedDownloadToastsAndKeepsBadge() throws Exception {
        LoadStyleActivity load = openStyles();
        // A path the server lacks makes the zip fetch fail.
        StyleUtils.baseUrl = server.url("missing/");
        GridView grid = grid(load, 0);
        download(grid, 0);
        assertEquals("There is some issue in connection, please try after sometime.", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(zips, "love1.zip").exists());
        // The badge stays, so the style still shows as not downloaded.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.smallBlueCircle).getVisibility());

        // a connection that drops partway through the zip leaves none of it behind
        ServerSocket dropping = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try (Socket socket = dropping.accept()) {
                // The request, up to 4096 bytes, is read before the reply is written.
                socket.getInputStream().read(new byte[4096]);
                // Chunked encoding announces a 0x400 = 1024-byte chunk, but only two bytes follow.
                // Closing the socket then cuts the body short.
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\nPK".getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
        StyleUtils.baseUrl = "http://127.0.0.1:" + dropping.getLocalPort() + "/";
        download(grid, 0);
        // The listening socket closes only after the download has ended.
        dropping.close();
        assertFalse(new File(zips, "love1.zip").exists());
    }

    @Test
    public void filtersReadToneCurvesAndBlur() throws Exception {
        // A 20 x 4 bitmap: red for x below 10, blue from x = 10 on.
        Bitmap in = Bitmap.createBitmap(20, 4, Bitmap.Config.ARGB_8888);
        new Canvas(in).drawColor(Color.RED);
        for (int y = 0; y < 4; y++) for (int x = 10; x < 20; x++) in.setPixel(x, y, Color.BLUE);
        // Each entry names a filter by id, and id 6 carries a blur_value of 2.
        Bitmap out = new Effects_Activity().applyFilters(app, in,
                new JSONArray("[{\"id\":15},{\"id\":16},{\"id\":6,\"blur_value\":2},{\"id\":99}]"));
        // Pixel (0, 1) lies ten pixels from the colour edge and stays exact red.
        assertEquals(Color.RED, out.getPixel(0, 1));
        int mixed = out.getPixel(9, 1);
        // At x = 9, next to the edge at x = 10, red and blue mix, so both channels are non-zero.
        assertTrue(Color.red(mixed) > 0 && Color.blue(mixed) > 0);
    }
}
