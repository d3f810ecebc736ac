package com.selbenor.photocollage.gridmaker.collagemaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.selbenor.photocollage.gridmaker.collagemaker.Utils.AppControl;

import contentserver.ContentServer;

import java.io.*;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowToast;

/** The collage editor from a downloaded frame and picked photos, and its share screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditingTest {

    private ContentServer server;

    /** The catalogue from the content server, held as Library.loadSettings does; every frame downloaded. */
    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(0);
        AppControl.serverUrl = server.url("Get.php");
        HttpURLConnection post = (HttpURLConnection) new URL(AppControl.serverUrl).openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write("password=x&forApp=0&cache=0".getBytes());
        JSONObject json = new JSONObject(new Scanner(post.getInputStream()).useDelimiter("\\A").next());
        AppControl.framesJson = json.getString("list");
        AppControl.frameBaseUrl = json.getString("url");
        AppControl.categoryTitlesJson = json.getJSONArray("category").toString();
        AppControl.categoryIdsJson = json.getJSONArray("priority").toString();
        AppControl.downloadedFrames = new ArrayList<>(Arrays.asList("s1", "p1", "b1", "s2", "p2", "b2", "s3", "p3"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A real picture file of colour bands side by side (0: red and blue), as the picker hands it on. */
    private static String photo(int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo" + System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color == 0 ? Color.RED : color);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(bitmap).drawRect(200, 0, color == 0 ? 400 : 200, 100, blue);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Opens the editor as ImagePicker does, on a frame of a category (-1: All) with photos of these colours. */
    private static Editing open(String frame, int category, int... colors) throws Exception {
        AppControl.selectedFrame = frame;
        AppControl.selectedCategory = category;
        AppControl.photoCount = colors.length;
        AppControl.imageList.clear();
        for (int color : colors) {
            AppControl.imageList.add("file://" + photo(color));
        }
        Editing editing = Robolectric.buildActivity(Editing.class, new Intent()).setup().get();
        idle();
        return editing;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Lets the AsyncTasks run so far finish and their results reach the screen. */
    private static void drainTasks() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        idle();
    }

    /** The picture a view shows once the image loader has delivered it. */
    private static Bitmap shown(ImageView view) throws Exception {
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            Thread.sleep(25);
            idle();
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static int pixel(ImageView view) throws Exception {
        return shown(view).getPixel(shown(view).getWidth() / 2, shown(view).getHeight() / 2);
    }

    private static int[] margins(View view) {
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) view.getLayoutParams();
        return new int[]{p.leftMargin, p.topMargin, p.rightMargin, p.bottomMargin, p.width, p.height};
    }

    private static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void pickFrame(Editing editing, int tab, String frame) {
        editing.tabLayout.getTabAt(tab).select();
        idle();
        assertEquals(Arrays.asList(frame), editing.frameNames);
        ((Editing.FrameAdapter.FrameViewHolder) editing.frameRecycler.findViewHolderForAdapterPosition(0)).thumbView.performClick();
        idle();
        assertEquals(frame, AppControl.selectedFrame);
    }

    @Test
    public void framePhotosFiltersSwapGalleryMirrorSaveAndShare() throws Exception {
        Editing editing = open("p1", 1, Color.RED, Color.GREEN);
        // p1: two plain slots, a star decoration and the frame's background picture
        assertEquals(Color.RED, pixel(editing.maskViews.get(0)));
        assertEquals(Color.GREEN, pixel(editing.maskViews.get(1)));
        assertEquals(0xFFFFC107, pixel(editing.objectViews.get(0)));
        assertEquals(0xFFFFF3E0, pixel(editing.findViewById(R.id.bframeImgview)));
        // the Classic tab opened with p1 in the strip; the Circles tab lists s2, which relays the screen
        assertEquals(Arrays.asList("p1"), editing.frameNames);
        pickFrame(editing, 2, "s2");
        assertNotNull(editing.maskViews.get(0).maskBitmap);

        // a tap on the second photo opens the filters; grayscale applies to that photo
        touch(editing.maskViews.get(1), MotionEvent.ACTION_DOWN, 5, 5);
        touch(editing.maskViews.get(1), MotionEvent.ACTION_UP, 5, 5);
        idle();
        assertEquals(View.VISIBLE, editing.thumbnailPanel.getVisibility());
        RecyclerView filters = editing.findViewById(R.id.recycle_imagessss);
        filters.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.my_images).performClick();
        drainTasks();
        assertTrue(editing.filterProcessor.d instanceof d.a.a.a.a.a0);
        assertEquals(Arrays.asList(0, 2, 0), editing.slotStates);
        assertEquals(Color.GREEN, pixel(editing.maskViews.get(1)));

        // a long press on the first photo drags it; dropped on the second they swap
        List<String> photos = new ArrayList<>(AppControl.imageList);
        touch(editing.maskViews.get(0), MotionEvent.ACTION_DOWN, 5, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        editing.maskViews.get(1).dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).build());
        assertEquals(Arrays.asList(photos.get(1), photos.get(0), photos.get(2)), AppControl.imageList);
        assertEquals(Color.GREEN, pixel(editing.maskViews.get(0)));
        assertEquals(Color.RED, pixel(editing.maskViews.get(1)));
        assertEquals(Arrays.asList(2, 0, 0), editing.slotStates);

        // the gallery replaces the selected (first) photo
        editing.findViewById(R.id.galleryIVEdit).performClick();
        Intent pick = shadowOf(editing).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        String blue = photo(Color.BLUE);
        shadowOf(editing).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(blue))));
        assertEquals("file://" + blue, AppControl.imageList.get(0));
        assertEquals(Color.BLUE, pixel(editing.maskViews.get(0)));

        // the PIP tab's p3 mirrors in mode 3: top/bottom first, then left/right
        pickFrame(editing, 3, "p3");
        drainTasks();
        assertEquals(View.VISIBLE, editing.randomMoveButton.getVisibility());
        int[] m = margins(editing.maskViews.get(0));
        editing.randomMoveButton.performClick();
        assertArrayEquals(new int[]{m[0], m[3], m[2], m[1], m[4], m[5]}, margins(editing.maskViews.get(0)));
        editing.randomMoveButton.performClick();
        assertArrayEquals(new int[]{m[2], m[3], m[0], m[1], m[4], m[5]}, margins(editing.maskViews.get(0)));

        // save writes the collage as a JPEG in the app's folder and opens the share screen
        idle();
        editing.findViewById(R.id.saveImageViewEdit).performClick();
        Intent saved = shadowOf(editing).getNextStartedActivity();
        assertEquals(SaveAndShareImage.class.getName(), saved.getComponent().getClassName());
        File file = new File(saved.getStringExtra("savedImagePath"));
        assertEquals("Photo Collage Maker", file.getParentFile().getName());
        View collage = editing.findViewById(R.id.main_images_layout);
        try (InputStream in = new FileInputStream(file)) {
            assertEquals(0xFFD8, (in.read() << 8) | in.read());  // JPEG
        }
        Bitmap jpeg = BitmapFactory.decodeFile(file.getPath());
        assertEquals(collage.getWidth() + "x" + collage.getHeight(), jpeg.getWidth() + "x" + jpeg.getHeight());
        int[] slot = margins(editing.maskViews.get(0));
        int inSlot = jpeg.getPixel(slot[0] + slot[4] / 2, slot[1] + slot[5] / 2);
        assertTrue(Color.blue(inSlot) > 200 && Color.red(inSlot) < 60);

        SaveAndShareImage share = Robolectric.buildActivity(SaveAndShareImage.class, saved).setup().get();
        idle();
        assertEquals(collage.getWidth(), shown(share.findViewById(R.id.savedImageView)).getWidth());
        assertEquals(View.GONE, share.findViewById(R.id.adViewSaveImageView).getVisibility());
        share.findViewById(R.id.shareImageButton).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER + Intent.ACTION_SEND, chooser.getAction() + send.getAction());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        share.findViewById(R.id.backButtonSaveImage).performClick();
        assertTrue(share.isFinishing());

        // a file where the app's folder should be: the save fails with a message, no share screen
        File folder = file.getParentFile();
        for (File f : folder.listFiles()) f.delete();
        assertTrue(folder.delete() && folder.createNewFile());
        shadowOf(editing).clearNextStartedActivities();
        editing.findViewById(R.id.saveImageViewEdit).performClick();
        assertEquals("The collage could not be saved.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editing).getNextStartedActivity());
    }

    @Test
    public void headerFieldsFrameBackgroundMirrorAndPip() throws Exception {
        // s3: frm "1" lays f.png over the photo, t "p" shows the photo blurred behind, no rm hides the mirror
        Editing pip = open("s3", -1, 0);
        drainTasks();
        assertEquals(0xFF5D4037, shown(pip.findViewById(R.id.mainimageview)).getPixel(0, 0));
        assertEquals(View.INVISIBLE, pip.randomMoveButton.getVisibility());
        Bitmap blurred = shown(pip.findViewById(R.id.pipbackground));
        int middle = blurred.getPixel(blurred.getWidth() / 2, 10);
        assertEquals(Color.RED, blurred.getPixel(0, 10));
        assertTrue(Color.red(middle) > 60 && Color.blue(middle) > 60);

        // b1: bi as hex colours the background, rm "2" mirrors left/right, oo1 is an overlay
        Editing banner = open("b1", -1, Color.RED, Color.GREEN, Color.BLUE);
        assertEquals(0xFF336699, ((ColorDrawable) banner.findViewById(R.id.main_images_layout).getBackground()).getColor());
        assertEquals(View.VISIBLE, banner.overlayImageViews.get(0).getVisibility());
        int[] m = margins(banner.maskViews.get(2));
        banner.randomMoveButton.performClick();
        assertArrayEquals(new int[]{m[2], m[1], m[0], m[3], m[4], m[5]}, margins(banner.maskViews.get(2)));

        // s2: bi "0" is plain white
        Editing plain = open("s2", -1, Color.RED, Color.GREEN);
        assertEquals(Color.WHITE, ((ColorDrawable) plain.findViewById(R.id.main_images_layout).getBackground()).getColor());
    }

    @Test
    public void slotsSizedByWidthHeightOrMaskAndDecorationsByType() throws Exception {
        // s2: a slot with "in" takes the mask's size and shows its photo only inside it; ob1 lies under it
        EditingMaskImageView slot = open("s2", -1, Color.RED, Color.GREEN).maskViews.get(0);
        int s = AppControl.scalePercent, w = AppControl.screenWidth, h = AppControl.screenHeight;
        assertArrayEquals(new int[]{60 * s / 100, 60 * s / 100, w - 60 * s / 100 - 260 * s / 100,
                h - 60 * s / 100 - 260 * s / 100, 260 * s / 100, 260 * s / 100}, margins(slot));
        Bitmap drawn = Bitmap.createBitmap(slot.getWidth(), slot.getHeight(), Bitmap.Config.ARGB_8888);
        slot.draw(new Canvas(drawn));
        assertEquals(0, Color.alpha(drawn.getPixel(1, 1)));
        assertEquals(Color.RED, drawn.getPixel(slot.getWidth() / 2, slot.getHeight() / 2));

        // p1: slots with w, h and no mask; o1 is an object the finger moves
        Editing framed = open("p1", -1, Color.RED, Color.GREEN);
        s = AppControl.scalePercent;
        assertEquals(null, framed.maskViews.get(1).maskBitmap);
        assertEquals(495 * s / 100 + ":" + 580 * s / 100, margins(framed.maskViews.get(1))[1] + ":" + margins(framed.maskViews.get(1))[4]);
        ImageView star = framed.objectViews.get(0);
        int[] before = margins(star);
        touch(star, MotionEvent.ACTION_DOWN, 100, 100);
        touch(star, MotionEvent.ACTION_MOVE, 130, 90);
        assertEquals(before[0] + 30, margins(star)[0]);
        assertEquals(before[1] - 10, margins(star)[1]);
    }

    @Test
    public void frameMissingFromTheCatalogueLeavesAnEmptyEditor() throws Exception {
        AppControl.downloadedFrames.add("s9");
        Editing editing = open("s9", -1, Color.RED);
        assertTrue(editing.frameNames.isEmpty());
        assertEquals(null, editing.maskViews.get(0).getDrawable());
        assertEquals(View.GONE, editing.objectViews.get(0).getVisibility());
    }
}
