/*
 * Permission gate: requestPermissionsIfMissing checks the three storage and internet permissions
 * and, if any is missing, replaces the calling activity with this one, passing the caller's intent
 * along in the "previous_intent" extra. This activity asks for all three at once and, once every
 * one is granted, relaunches that saved intent without animation; otherwise it asks again or
 * closes.
 */
package com.selbenor.photocollage.gridmaker.collagemaker.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Trace;

public class RequestPermissionsActivity extends Activity {

    public static String[] requiredPermissions = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public Intent previousIntent;

    /**
     * Returns true after redirecting, when the caller has already been finished and should stop
     * its own setup; returns false when all permissions are held. The loop stops at the first
     * missing one.
     */
    public static boolean requestPermissionsIfMissing(Activity activity) {
        Trace.beginSection("hasPermission");
        boolean hasPermission = false;
        try {
            hasPermission = true;
            for (String permission : requiredPermissions) {
                if (activity.checkSelfPermission(permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    hasPermission = false;
                    break;
                }
            }
        } finally {
            // The finally block closes the trace section even if a permission check throws.
            Trace.endSection();
        }

        if (!hasPermission) {
            //Open RequestPermissionsActivity
            Intent explicitIntent = new Intent(activity, RequestPermissionsActivity.class);
            Intent intent = activity.getIntent();
            explicitIntent.putExtra("previous_intent", intent);
            activity.startActivity(explicitIntent);
            activity.finish();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on the extra set by requestPermissionsIfMissing, which is this activity's only
        // source for the intent it returns to.
        previousIntent = (Intent) getIntent().getExtras().get("previous_intent");

        Trace.beginSection("requestPermissions");
        // Request code 1 is not checked in onRequestPermissionsResult, which handles every result
        // the same way.
        requestPermissions(requiredPermissions, 1);
        Trace.endSection();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        boolean success = true;
        boolean canAskAgain = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                success = false;
                canAskAgain = canAskAgain || shouldShowRequestPermissionRationale(permissions[i]);
            }
        }

        if (success) {
            // setFlags replaces any flags the saved intent carried; together with
            // overridePendingTransition(0, 0) below, the switch back happens with no animation.
            previousIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            //Return to app
            startActivity(previousIntent);
            finish();
            overridePendingTransition(0, 0);
        } else if (canAskAgain) {
            // A denial that the system still lets the app ask about asks for all permissions
            // again, so this screen stays until every one is granted.
            Trace.beginSection("requestPermissions");
            requestPermissions(requiredPermissions, 1);
            Trace.endSection();
        } else {
            // Denied for good ("don't ask again", or refused by the system): asking again would
            // be refused at once, so the screen closes.
            finish();
        }
    }
}
