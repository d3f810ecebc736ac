/*
 * Tests the screen that lists frames to download from the editor, against a local ContentServer
 * started before and stopped after each test through helpers statically imported from LibraryTest.
 * start first runs the catalogue fetch, then sets the shared AppControl state that the screen
 * reads: category 1 and one-photo frames. The tests cover downloading a frame and opening it in
 * the editor, switching the title between the category and all frames, both ways back, and a
 * download that fails because the server has stopped.
 */
package com.selbenor.photocollage.gridmaker.collagemaker;

import static com.selbenor.photocollage.gridmaker.collagemaker.LibraryTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.selbenor.photocollage.gridmaker.collagemaker.Utils.AppControl;

import contentserver.ContentServer;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Starts from a catalogue that Library fetched, then as the editor starts the screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadAfterEditTest {

    /**
     * A fresh server for each test; the failed-download test stops it early on purpose.
     */
    ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = serve();
    }

    @After
    public void tearDown() { server.stop(); }

    /** The editor's "download other theme" while a one-photo frame of category 1 ("Classic") is on. */
    static DownloadAfterEdit start(String tabName) throws Exception {
        // The AppControl values are set after the fetch and before the screen is built, so the
        // screen lists the category-1 frames that take one photo.
        open(false);
        AppControl.selectedCategory = 1;
        AppControl.photoCount = 1;
        // A null tabName starts the screen on all frames, as
        // theTitleSwitchesBetweenTheCategoryAndAll does.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadAfterEdit.class).putExtra("tabName", tabName);
        DownloadAfterEdit screen = Robolectric.buildActivity(DownloadAfterEdit.class, intent).setup().get();
        // Lets work the screen posted at start run before the test looks at its items.
        idle();
        return screen;
    }

    static String names(DownloadAfterEdit screen) {
        // Sorted copy, so the checks do not depend on the adapter's order; e.g. "[s1, s4]".
        List<String> names = new ArrayList<>(screen.frameNames);
        Collections.sort(names);
        return names.toString();
    }

    static DownloadAfterEdit.FrameAdapter.FrameViewHolder item(DownloadAfterEdit screen, int position) {
        // Only bound rows have a holder; the positions used here are on screen.
        return (DownloadAfterEdit.FrameAdapter.FrameViewHolder) screen.recyclerView.findViewHolderForAdapterPosition(position);
    }

    static void opensEditor(DownloadAfterEdit screen) {
        // Returning to the editor also finishes this screen.
        assertEquals(Editing.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFrameDownloadsThenOpensInTheEditor() throws Exception {
        DownloadAfterEdit screen = start("Classic");
        assertEquals("[s1, s4]", names(screen));
        // A visible overlay marks a frame not yet downloaded.
        assertEquals(View.VISIBLE, item(screen, 0).overlay.getVisibility());
        item(screen, 0).image.performClick();
        // The first tap starts the download and shows the row's progress bar while it runs.
        assertEquals(View.VISIBLE, item(screen, 0).progressBar.getVisibility());
        // The download completes asynchronously, so the test polls until s1 is listed as
        // downloaded.
        waitFor(() -> AppControl.downloadedFrames.contains("s1"));
        // The "download" preference stores the downloaded names in list form.
        assertEquals("[s1]", AppControl.sharedHelper.preferences.getString("download", null));
        assertEquals(View.GONE, item(screen, 0).overlay.getVisibility());
        item(screen, 0).image.performClick();
        opensEditor(screen);
        // The second tap, on a downloaded frame, selects it and opens the editor.
        assertEquals("s1", AppControl.selectedFrame);

        // s4 has nothing to fetch: one tap marks it downloaded, the next opens it on its colour
        screen = start("Classic");
        item(screen, 1).image.performClick();
        idle();
        // s1 is still stored from the first half of the test, so the list now holds both names.
        assertEquals("[s1, s4]", AppControl.sharedHelper.preferences.getString("download", null));
        assertEquals(View.GONE, item(screen, 1).overlay.getVisibility());
        item(screen, 1).image.performClick();
        // The frame holds one photo, so the editor is given exactly one image path.
        AppControl.imageList.clear();
        AppControl.imageList.add("file:///photo.jpg");
        Editing editing = Robolectric.buildActivity(Editing.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("s4", AppControl.selectedFrame);
        // The editor's image area takes s4's colour from the catalogue as its background.
        assertEquals(0xFFFF9800, ((ColorDrawable) editing.findViewById(R.id.main_images_layout).getBackground()).getColor());
    }

    @Test
    public void theTitleSwitchesBetweenTheCategoryAndAll() throws Exception {
        DownloadAfterEdit screen = start("Classic");
        TextView title = screen.findViewById(R.id.tabname);
        // Tapping the title switches to all frames and sets selectedCategory to -1; tapping again
        // restores category 1.
        title.performClick();
        idle();
        assertEquals("All", title.getText().toString());
        assertEquals(-1, AppControl.selectedCategory.intValue());
        // All also lists p2 and s3, which are not in category 1.
        assertEquals("[p2, s1, s3, s4]", names(screen));
        title.performClick();
        idle();
        assertEquals("Classic", title.getText().toString());
        assertEquals(1, AppControl.selectedCategory.intValue());
        assertEquals("[s1, s4]", names(screen));

        // entered on All: all frames, and no category to switch to
        screen = start(null);
        // Entered with no tab name, the title reads "All".
        assertEquals("All", ((TextView) screen.findViewById(R.id.tabname)).getText().toString());
        assertEquals("[p2, s1, s3, s4]", names(screen));
        // No click listener, so the title cannot switch to a category.
        assertFalse(screen.findViewById(R.id.tabname).hasOnClickListeners());
    }

    @Test
    public void backAndTheBackButtonReturnToTheEditor() throws Exception {
        DownloadAfterEdit screen = start("Classic");
        // The back key and the back button both lead to the editor.
        screen.onBackPressed();
        opensEditor(screen);
        screen = start("Classic");
        screen.findViewById(R.id.myBackButton).performClick();
        opensEditor(screen);
    }

    @Test
    public void aFailedDownloadShowsTheNetworkDialog() throws Exception {
        DownloadAfterEdit screen = start("Classic");
        // Stopping the server before the tap makes the frame's download fail.
        server.stop();
        item(screen, 0).image.performClick();
        // The failure surfaces asynchronously, so the test waits for a dialog to appear.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Confirms the network-problem dialog with its ok button.
        ok(dialog(screen.getString(R.string.network_problem)));
        // After the failure nothing stays selected and s1 is not recorded as downloaded.
        assertTrue(screen.selectedNames.isEmpty());
        assertFalse(AppControl.downloadedFrames.contains("s1"));
    }
}
