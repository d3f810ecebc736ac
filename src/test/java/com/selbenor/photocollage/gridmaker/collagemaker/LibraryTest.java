/*
 * Drives the frame library screen end to end against a local content server under Robolectric.
 * Before each test, serve() starts the server, points AppControl at it and clears the static state
 * the library keeps; after each test the server is stopped. open() builds MainActivity, follows
 * the intent its gallery or PIP entry starts into Library, and waits until tabs or a dialog
 * appear. rows() and item() read a page's RecyclerView, so tests can check what the catalogue
 * lists, what a tap downloads and what reaches ImagePicker. The offline and failing cases check
 * the network-problem dialog and the fallback to a stored catalogue.
 */
package com.selbenor.photocollage.gridmaker.collagemaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.collage.listeners.FrameListFragment;
import app.collage.listeners.ImageGridAdapter;
import app.frame.db.FrameDbHelper;

import com.selbenor.photocollage.gridmaker.collagemaker.Utils.AppControl;

import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import java.net.InetSocketAddress;

import java.util.*;
import java.util.concurrent.Callable;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryTest {

    /**
     * A fresh server runs for each test, and some tests stop it early to make the fetch fail.
     */
    ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = serve();
    }

    @After
    public void tearDown() { server.stop(); }

    /** Starts the content server, points the app at it and resets the statics the library keeps. */
    static ContentServer serve() throws Exception {
        // Port 0 lets the system pick a free port, so the URL is known only after the server
        // starts.
        ContentServer server = ContentServer.start(0);
        AppControl.serverUrl = server.url("Get.php");
        // These statics outlive one Library instance; clearing them keeps one test's settings,
        // filter, categories and downloads from carrying into the next.
        AppControl.settingsFetched = AppControl.frameShapeFilter = 0;
        AppControl.categoryIds.clear();
        AppControl.downloadedFrames = null;
        FrameListFragment.adapter = null;
        return server;
    }

    /**
     * Polls done up to 500 times, each time running queued main-looper work and sleeping 20 ms so
     * background fetches can finish, about ten seconds in all. The final call asserts, so a
     * condition that is still false fails with "timed out".
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.call());
    }

    /**
     * Runs everything already posted to the main looper, which Robolectric otherwise leaves
     * queued.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** Opens Library as the home screen's gallery (or picture-in-picture) entry does. */
    static Library open(boolean pip) throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (pip) home.openPipLibrary(); else home.openGallery();
        // Library is built from the exact intent MainActivity started, so whatever the gallery or
        // PIP entry put in it reaches Library.
        Library lib = Robolectric.buildActivity(Library.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Either outcome ends the wait: tabs when a catalogue loaded, or a dialog when none could
        // be shown. The failure tests rely on the dialog case.
        waitFor(() -> lib.tabLayout.getTabCount() > 0 || ShadowDialog.getLatestDialog() != null);
        return lib;
    }

    static void offline() {
        // Clearing every network makes the app's connectivity check report no connection, which
        // sends Library down its offline path.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
    }

    static AlertDialog dialog(String message) {
        // Tests reset ShadowDialog before reopening, so the latest dialog here always belongs to
        // the current visit.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    static void ok(AlertDialog dialog) {
        // Idling after the click lets the dismissal run before the check that the dialog is gone.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    static FrameListFragment page(Library lib, int position) {
        // Pages are matched by their "position" argument, not by their order in the fragment
        // manager; null means no page was made for that position.
        for (Fragment f : lib.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("position") == position) return (FrameListFragment) f;
        }
        return null;
    }

    /** The page's rows: photo-count titles and frame names, in order. */
    static String rows(Library lib, int position) {
        FrameListFragment page = page(lib, position);
        ImageGridAdapter grid = (ImageGridAdapter) page.recyclerView.getAdapter();
        List<String> rows = new ArrayList<>();
        // Headers and frames share one adapter, and getDataPosition maps a non-header position to
        // its index in the frame names. In [1 Photos, s1, s4, 2 Photos, p1, ...], position 4 is
        // p1.
        for (int i = 0; i < grid.getItemCount(); i++) {
            rows.add(grid.isHeaderPosition(i) ? grid.headers.get(i).title.toString() : page.frameAdapter.names.get(grid.getDataPosition(i)));
        }
        return rows.toString();
    }

    static FrameListFragment.FrameAdapter.FrameHolder item(Library lib, int position) {
        // The position is an adapter position on page 0 with headers counted, so 4 is p1 and 2 is
        // s4 in the catalogue the first test checks.
        return (FrameListFragment.FrameAdapter.FrameHolder) page(lib, 0).recyclerView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void galleryFetchesCatalogueAndADownloadedFrameOpensThePicker() throws Exception {
        Library lib = open(false);
        // The fetched catalogue is written to the frame_Info table, and nine rows are expected
        // from the served data.
        assertEquals(9, DatabaseUtils.queryNumEntries(new FrameDbHelper(lib).getReadableDatabase(), "frame_Info"));
        assertTrue(AppControl.sharedHelper.preferences.getBoolean("isFirstTimeCalledOnServer", false));
        assertEquals("Circles", lib.tabLayout.getTabAt(1).getText());
        // The gallery entry leaves the first tab selected, unlike the PIP entry in the next test.
        assertEquals(0, lib.tabLayout.getSelectedTabPosition());
        assertEquals("[1 Photos, s1, s4, 2 Photos, p1, 3 Photos, b1]", rows(lib, 0));
        assertEquals("[1 Photos, p2, 2 Photos, s2, 3 Photos, b2]", rows(lib, 1));

        // p1 (two photos): the first tap fetches b.png and star.png, the second opens the picker
        assertEquals(View.VISIBLE, item(lib, 4).label.getVisibility());
        item(lib, 4).image.performClick();
        // The progress bar shows right after the tap while the files download in the background.
        assertEquals(View.VISIBLE, item(lib, 4).progressBar.getVisibility());
        // A finished download is signalled by p1 appearing in AppControl.downloadedFrames. The
        // same list is persisted under the "download" key.
        waitFor(() -> AppControl.downloadedFrames.contains("p1"));
        assertEquals("[p1]", AppControl.sharedHelper.preferences.getString("download", null));
        assertEquals(View.GONE, item(lib, 4).progressBar.getVisibility());
        item(lib, 4).image.performClick();
        // The second tap opens ImagePicker and records the frame and its photo count. The count is
        // 2 for a frame under the "2 Photos" header.
        assertEquals(ImagePicker.class.getName(), shadowOf(lib).getNextStartedActivity().getComponent().getClassName());
        assertEquals("p1", AppControl.selectedFrame);
        assertEquals(2, AppControl.photoCount);

        // s4 has nothing to fetch: one tap marks it downloaded, the next opens the picker
        item(lib, 2).image.performClick();
        // The persisted list grows in download order, so s4 follows p1.
        assertEquals("[p1, s4]", AppControl.sharedHelper.preferences.getString("download", null));
        assertEquals(View.GONE, item(lib, 2).progressBar.getVisibility());
        // With nothing to fetch, no progress shows, and one tap is enough to hide the label.
        assertEquals(View.GONE, item(lib, 2).label.getVisibility());
        item(lib, 2).image.performClick();
        assertEquals(ImagePicker.class.getName(), shadowOf(lib).getNextStartedActivity().getComponent().getClassName());
        assertEquals("s4", AppControl.selectedFrame);
        assertEquals(1, AppControl.photoCount);
    }

    @Test
    public void pipOpensItsTabAndTheShapeFilterNarrowsThePages() throws Exception {
        Library lib = open(true);
        // open(true) uses the PIP entry, which must select the PIP tab rather than tab 0.
        assertEquals("PIP", lib.tabLayout.getTabAt(lib.tabLayout.getSelectedTabPosition()).getText());
        // The stack button opens the shape filter panel.
        lib.findViewById(R.id.stackImageButton).performClick();
        assertEquals(View.VISIBLE, lib.findViewById(R.id.relativeLayout).getVisibility());
        // Going back to tab 0 lets each filter be checked against the full list the first test
        // saw.
        lib.tabLayout.getTabAt(0).select();
        int[] ids = {R.id.portrait, R.id.squre, R.id.ll_banner, R.id.all};
        String[] rows = {"[2 Photos, p1]", "[1 Photos, s1, s4]", "[3 Photos, b1]", "[1 Photos, s1, s4, 2 Photos, p1, 3 Photos, b1]"};
        for (int i = 0; i < ids.length; i++) {
            lib.findViewById(ids[i]).performClick();
            // Idling lets the page rebuild before its rows are read.
            idle();
            // Each button sets its own filter value: portrait 1, squre 2, ll_banner 3, and all
            // resets to 0. (i + 1) % 4 gives those values for i = 0 to 3. Each filter keeps only
            // the matching header and its frames.
            assertEquals((i + 1) % 4, AppControl.frameShapeFilter);
            assertEquals(rows[i], rows(lib, 0));
        }
    }

    @Test
    public void secondVisitOfflineLoadsTheStoredCatalogueAndShowsTheDialog() throws Exception {
        // The first visit is online and stores the catalogue for the offline visit.
        open(false);
        server.stop();
        offline();
        ShadowDialog.reset();
        Library lib = open(false);
        // open() can return as soon as the dialog appears, which may be before the stored
        // catalogue fills the tabs, so the test waits for all three tabs.
        waitFor(() -> lib.tabLayout.getTabCount() == 3);
        assertEquals("[1 Photos, s1, s4, 2 Photos, p1, 3 Photos, b1]", rows(lib, 0));
        ok(dialog(lib.getString(R.string.network_problem)));
        // progressView is static on Library, and it must end INVISIBLE once the dialog is
        // accepted.
        assertEquals(View.INVISIBLE, Library.progressView.getVisibility());
    }

    @Test
    public void withoutACatalogueOnlyTheDialogShows() throws Exception {
        // online, but the server is down: the fetch fails, and Back waits while the overlay shows
        server.stop();
        Library lib = open(false);
        AlertDialog dialog = dialog(lib.getString(R.string.network_problem));
        // settingsFetched stays 0 because the failed fetch recorded nothing.
        assertEquals(0, AppControl.settingsFetched);
        lib.onBackPressed();
        assertFalse(lib.isFinishing());
        ok(dialog);
        lib.onBackPressed();
        assertTrue(lib.isFinishing());

        // a first reply whose success flag is 0: nothing stored to fall back on, so the dialog
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", x -> {
            byte[] body = "{\"success\":0}".getBytes();
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        refusing.start();
        // serverUrl is set by hand because this server is not a ContentServer, and serve() cannot
        // start it.
        AppControl.serverUrl = "http://127.0.0.1:" + refusing.getAddress().getPort() + "/Get.php";
        ShadowDialog.reset();
        Library refused = open(false);
        // The server can stop once open() returns, since the reply has already produced the dialog
        // that open() waited for.
        refusing.stop(0);
        dialog(refused.getString(R.string.network_problem));
        assertEquals(0, refused.tabLayout.getTabCount());

        // offline on a first visit: the dialog alone, and the filter panel stays shut
        offline();
        ShadowDialog.reset();
        lib = open(false);
        dialog(lib.getString(R.string.network_problem));
        assertEquals(0, lib.tabLayout.getTabCount());
        // The same button that opened the panel in the PIP test leaves it GONE when no catalogue
        // has loaded.
        lib.findViewById(R.id.stackImageButton).performClick();
        assertEquals(View.GONE, lib.findViewById(R.id.relativeLayout).getVisibility());
    }
}
