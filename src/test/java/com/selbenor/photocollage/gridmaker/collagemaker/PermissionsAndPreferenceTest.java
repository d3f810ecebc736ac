/*
 * Tests two helpers under Robolectric. RequestPermissionsActivity's guard closes a screen that
 * lacks its permissions and, once they are granted, relaunches it with the first intent's extras.
 * AppCompatPreferenceActivity sends its content and title through its AppCompat delegate.
 * GuardedScreen and Prefs are minimal activities built for these checks. answer() acts as the
 * system dialog by returning results to the pending permission request.
 */
package com.selbenor.photocollage.gridmaker.collagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.widget.ContentFrameLayout;

import com.selbenor.photocollage.gridmaker.collagemaker.Utils.RequestPermissionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionsAndPreferenceTest {

    /** A screen that asks for the permissions first thing. */
    public static class GuardedScreen extends Activity {
        /**
         * Holds what requestPermissionsIfMissing returned in onCreate. It is true on the first
         * launch, when the permissions are absent.
         */
        boolean missing;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            missing = RequestPermissionsActivity.requestPermissionsIfMissing(this);
        }
    }

    public static class Prefs extends AppCompatPreferenceActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The AppCompat theme is set before super.onCreate because the AppCompat delegate
            // needs one when it builds its decor.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar);
            super.onCreate(savedInstanceState);
            // A bare ListView with the list id is enough content here, and the test later finds it
            // by that id.
            ListView list = new ListView(this);
            list.setId(android.R.id.list);
            setContentView(list);
        }
    }

    /** Answers the screen's pending permission request the way the system does. */
    private static void answer(Activity asker, int... results) {
        // Robolectric records the permission request as a started-for-result intent. The same
        // intent is returned with the result so the activity can match the two.
        Intent request = shadowOf(asker).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        Intent result = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(asker).receiveResult(request, Activity.RESULT_OK, result);
    }

    @Test
    public void missingPermissionsFinishScreenAndGrantingRelaunchesIt() {
        // The extra k = 7 lets the test check that the relaunch carries the first intent's extras.
        Intent first = new Intent(RuntimeEnvironment.getApplication(), GuardedScreen.class).putExtra("k", 7);
        GuardedScreen screen = Robolectric.buildActivity(GuardedScreen.class, first).setup().get();
        assertTrue(screen.missing);
        assertTrue(screen.isFinishing());
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertEquals(RequestPermissionsActivity.class.getName(), request.getComponent().getClassName());

        RequestPermissionsActivity asker = Robolectric.buildActivity(RequestPermissionsActivity.class, request).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(asker).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertEquals(3, asked.requestedPermissions.length);

        int g = PackageManager.PERMISSION_GRANTED;
        int d = PackageManager.PERMISSION_DENIED;
        // a denial that may still be asked about asks again and stays
        shadowOf(asker.getPackageManager()).setShouldShowRequestPermissionRationale(asked.requestedPermissions[1], true);
        answer(asker, g, d, g);
        assertFalse(asker.isFinishing());
        // The retry is a fresh ACTION_REQUEST_PERMISSIONS start with a new PermissionsRequest, not
        // the first request kept.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(asker).getNextStartedActivity().getAction());
        assertNotSame(asked, shadowOf(asker).getLastRequestedPermission());

        // one denied for good closes the screen without asking again
        RequestPermissionsActivity refused = Robolectric.buildActivity(RequestPermissionsActivity.class, request).setup().get();
        ShadowActivity.PermissionsRequest only = shadowOf(refused).getLastRequestedPermission();
        answer(refused, d, g, g);
        assertTrue(refused.isFinishing());
        assertSame(only, shadowOf(refused).getLastRequestedPermission());

        // Permissions are granted to the application first, so the relaunched screen's check finds
        // them present.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        answer(asker, g, g, g);
        assertTrue(asker.isFinishing());
        Intent relaunch = shadowOf(asker).getNextStartedActivity();
        assertEquals(GuardedScreen.class.getName(), relaunch.getComponent().getClassName());
        assertEquals(7, relaunch.getIntExtra("k", 0));

        // with the permissions, the relaunched screen carries on
        GuardedScreen again = Robolectric.buildActivity(GuardedScreen.class, relaunch).setup().get();
        assertFalse(again.missing);
        assertFalse(again.isFinishing());
    }

    @Test
    public void preferenceActivityContentAndTitleGoThroughDelegate() {
        Prefs prefs = Robolectric.buildActivity(Prefs.class).setup().get();
        // the delegate's sub decor holds the content
        assertTrue(prefs.findViewById(android.R.id.list).getParent() instanceof ContentFrameLayout);
        prefs.setTitle("Settings");
        // The title must reach the delegate's support action bar.
        assertEquals("Settings", prefs.getDelegate().getSupportActionBar().getTitle());
    }
}
