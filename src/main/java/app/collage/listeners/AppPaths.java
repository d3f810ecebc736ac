/*
 * Holds app-wide constants: store and policy web addresses, the app's display name and a video
 * folder path on external storage.
 */
package app.collage.listeners;

import android.os.Environment;

public class AppPaths
{

    public static String  DEVELOPER_URL = "https://play.google.com/store/apps/developer?id=Sample+Studio";
    public static String  APP_URL ="https://play.google.com/store/apps/details?id=com.samplestudio.photocollage.gridmaker.collagemaker";
    public static String  PRIVACY_POLICY_URL ="https://policy.samplestudio.example/p/privacy-policy-photo.html";
    public static String APP_NAME = "Photo Collage Maker";
    /**
     * Computed once when the class loads, after APP_NAME, by joining the external storage root,
     * the app name and a Video folder; later changes to APP_NAME do not change it.
     */
    public static String VIDEO_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "//" + APP_NAME +"/Video";
}
