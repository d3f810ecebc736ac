/*
 * Exercises the splash screen, the home screen's overflow menu, sharing and the back-press rating
 * dialog under Robolectric. home() sets up the shadow content resolver so the share banner
 * inserted into the media store lands at row 1 with its bytes captured in stored, optionally
 * grants storage, then builds MainActivity and drains the main looper. menu() clicks the more
 * button, fires the chosen popup item straight through the shadow popup's listener, and returns
 * the activity that was started next, or null if none was. offline() clears the active network.
 * stored is static and shared by every test, so home() resets it first.
 */
package com.selbenor.photocollage.gridmaker.collagemaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupMenu;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.karumi.dexter.DexterActivity;
import com.selbenor.photocollage.gridmaker.collagemaker.splash.SplashActivity;
import com.selbenor.photocollage.gridmaker.collagemaker.splash.WebActivity;

import app.collage.listeners.AppPaths;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

    /**
     * home(true) grants both permissions up front; shareWaitsForStoragePermission grants them only
     * after the request is seen, and passes the same array back as the permission result.
     */
    static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Receives whatever is written to ROW through the shadow resolver; the share test decodes it
     * to check the banner image.
     */
    static final ByteArrayOutputStream stored = new ByteArrayOutputStream();
    /**
     * ROW is the share stream's expected URI; its id 1 matches setNextDatabaseIdForInserts(1)
     * below.
     */
    static final Uri ROW = Uri.parse("content://media/external/images/media/1");

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static MainActivity home(boolean granted) {
        // The device's media store: the banner goes to row 1, its bytes into stored.
        stored.reset();
        ShadowContentResolver media = shadowOf(app().getContentResolver());
        // The next insert gets id 1, so the first banner stored by a share resolves to ROW;
        // menuOpensStoreMoreAppsPrivacyAndShare registers a failing stream for row 2, to be hit by
        // the next share.
        media.setNextDatabaseIdForInserts(1);
        media.registerOutputStream(ROW, stored);
        if (granted) {
            shadowOf(app()).grantPermissions(STORAGE);
        }
        // setup() runs create, start and resume; idling afterwards lets work posted to the main
        // looper finish before a test inspects the screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static Intent menu(MainActivity main, int item) {
        main.findViewById(R.id.moredata).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is invoked directly, so the popup never has to be shown on screen; the item
        // is looked up by its menu id.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        // Null when the chosen item started nothing, as in the offline cases where only a toast
        // appears.
        return shadowOf(main).getNextStartedActivity();
    }

    static void offline() {
        // A null active network makes connectivity checks see no connection.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static void assertStorePage(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + app().getPackageName(), intent.getDataString());
    }

    @Test
    public void splashShowsDotsThenHandsOffToHomeAndCloses() throws Exception {
        // The splash runs with no active network, as offline() sets it.
        offline();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        assertNotNull(SplashActivity.interstitialAd);
        // The dots view is taken as the second child of the main text's parent.
        SplashDots dots = (SplashDots) ((ViewGroup) splash.mainText.getParent()).getChildAt(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, dots.activeDot);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, dots.activeDot);
        Intent next = null;
        // Polls in real time, up to 40 rounds of 100 ms (4 s), idling the looper each round; if
        // nothing starts, next stays null and the next line fails with a NullPointerException.
        for (int i = 0; i < 40 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // once the splash is gone, its dots stop
        controller.pause().stop().destroy();
        // The dot index is recorded after destroy; 900 ms of looper time, three times the 300 ms
        // step seen above, must not move it.
        int dot = dots.activeDot;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(dot, dots.activeDot);
    }

    @Test
    public void menuOpensStoreMoreAppsPrivacyAndShare() {
        MainActivity main = home(true);
        Intent rate = menu(main, R.id.rate);
        assertStorePage(rate);
        // assertEquals on the whole flag word, so any extra flag would fail the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, rate.getFlags());
        assertEquals(AppPaths.DEVELOPER_URL, menu(main, R.id.more).getDataString());

        Intent privacy = menu(main, R.id.privacy_policy);
        assertEquals(WebActivity.class.getName(), privacy.getComponent().getClassName());
        // The page's WebView is expected as the first child of the content view.
        WebView web = (WebView) ((ViewGroup) Robolectric.buildActivity(WebActivity.class, privacy).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(AppPaths.PRIVACY_POLICY_URL, shadowOf(web).getLastLoadedUrl());

        Intent chooser = menu(main, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(AppPaths.APP_URL));
        assertEquals(ROW, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The banner written to the media store must decode to an image 120 pixels wide.
        assertEquals(120, BitmapFactory.decodeByteArray(stored.toByteArray(), 0, stored.size()).getWidth());

        // a media store that can't take the banner: the text alone is shared
        shadowOf(app().getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/2"),
                new ByteArrayOutputStream() {
                    @Override
                    public void close() throws IOException {
                        throw new IOException("storage full");
                    }
                });
        send = menu(main, R.id.share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(AppPaths.APP_URL));
        // With the banner unsaved, no EXTRA_STREAM is attached and only the text goes out.
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void offlineAndNoStoreShowToasts() {
        MainActivity main = home(true);
        offline();
        // Offline, both "more" and the privacy policy start nothing and show the same toast.
        assertNull(menu(main, R.id.more));
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        // Cleared so the next assertion sees a toast shown by the privacy item, not the leftover
        // one.
        ShadowToast.reset();
        assertNull(menu(main, R.id.privacy_policy));
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());

        // Makes startActivity fail for intents that no installed activity resolves, so the market
        // link has no handler and the error toast appears.
        shadowOf(app()).checkActivities(true);
        menu(main, R.id.rate);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWaitsForStoragePermission() {
        MainActivity main = home(false);
        Intent ask = menu(main, R.id.share);
        // The intent the share item starts is Dexter's own activity, which is built here so the
        // permission request can run.
        Activity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        // The system's permission request comes first, not the chooser.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());

        shadowOf(app()).grantPermissions(STORAGE);
        // Both results are 0, PackageManager.PERMISSION_GRANTED, matching the permissions just
        // granted.
        dexter.onRequestPermissionsResult(42, STORAGE, new int[]{0, 0});
        shadowOf(Looper.getMainLooper()).idle();
        // Only once the grant has been delivered and the looper idled does the share chooser
        // start.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void backShowsRatingDialogThatRatesOrExits() {
        MainActivity main = home(true);
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((SimpleRatingBar) dialog.findViewById(R.id.rate_bar)).setRating(5);
        assertStorePage(shadowOf(main).getNextStartedActivity());
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        dialog = ShadowDialog.getLatestDialog();
        // The dialog's rate button instead closes the dialog and finishes the home screen.
        dialog.findViewById(R.id.rate).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(main.isFinishing());
    }
}
