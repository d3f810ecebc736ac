/*
 * Shows one category's themes in a grid and handles taps on them. The category arrives as a JSON
 * string in the "category" argument, and its "themes" array feeds a StyleGridAdapter. Tapping a
 * theme whose zip is already saved opens the image picker and records the zip's path in
 * StyleUtils.stylePath. Otherwise a ZipDownloadTask fetches the zip in the background, showing the
 * cell's progress overlay until it ends, then either flips the thumbnail or reports the error.
 */
package app.collage.listeners.ui;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.collage.style.StyleUtils;

import com.selbenor.photocollage.gridmaker.collagemaker.R;
import com.selbenor.photocollage.gridmaker.collagemaker.magic.LoadStyleActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StyleListFragment extends Fragment {

    public LoadStyleActivity activity;
    public StyleGridAdapter adapter;
    public GridView grid;
    /**
     * Starts empty so the adapter still gets an array when the argument has no "themes" key or
     * fails to parse.
     */
    public JSONArray themes = new JSONArray();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup wrapper, Bundle saved) {
        View view = inflater.inflate(R.layout.magic_frag_list, wrapper, false);
        activity = (LoadStyleActivity) getActivity();
        grid = view.findViewById(R.id.grid);
        try {
            // The "category" argument must hold a JSON object string; a parse error keeps the
            // empty array.
            JSONObject category = new JSONObject(getArguments().getString("category"));
            if (category.has("themes")) {
                themes = category.getJSONArray("themes");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The activity serves as both the adapter's context and its LoadStyleActivity.
        adapter = new StyleGridAdapter(activity, activity, themes);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new ItemClickHandler());
        adapter.notifyDataSetChanged();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public class ItemClickHandler implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                String themeId = themes.getJSONObject(position).getString("id");
                // A theme's zip lives at files dir / zip_folder / id.zip, the same path
                // StyleGridAdapter checks for the badge.
                String path = activity.getFilesDir().toString() + "/" + StyleListFragment.this.getResources().getString(R.string.zip_folder) + "/" + themeId + ".zip";
                File file = new File(path);
                if (file.exists()) {
                    // Request code 1 marks the picker result; that result is delivered after this
                    // handler returns, so stylePath is already set when it arrives.
                    activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
                    StyleUtils.stylePath = file.getAbsolutePath();
                } else {
                    // The download URL uses zip_folder_name under StyleUtils.baseUrl, while the saved file goes
                    // under zip_folder. Both are keyed by the theme "id".
                    String resourceDir = activity.getResources().getString(R.string.zip_folder_name);
                    // The string passed to execute is never read; the task takes its URL, name and
                    // cell from the constructor.
                    new ZipDownloadTask(StyleUtils.baseUrl + resourceDir + "/" + themeId + ".zip", themeId, view)
                            .execute(new String[]{""});
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads one theme zip into the zip folder off the main thread and then updates the tapped
     * cell; doInBackground returns "success" or "error".
     */
    public class ZipDownloadTask extends AsyncTask<String, String, String> {

        public String fileName;
        public String url;
        public View rootView;
        public RelativeLayout progressLayout;

        @Override
        public String doInBackground(String... params) {
            String path = activity.getFilesDir().toString() + "/" + StyleListFragment.this.activity.getResources().getString(R.string.zip_folder);
            File dir = new File(path);
            // mkdir creates only the last directory and its result is not checked; an existing
            // folder is left as it is.
            dir.mkdir();
            File file = new File(dir, fileName + ".zip");
            try {
                // Rejects a file name whose canonical path leaves the zip folder, such as one
                // containing "../".
                if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    return "error";
                }
                // An old copy is removed first so the download replaces it.
                if (file.exists()) file.delete();
                URL zipUrl = new URL(url);
                URLConnection connection = zipUrl.openConnection();
                InputStream bin = connection.getInputStream();
                FileOutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                for (int n; (n = bin.read(buffer)) >= 0; ) {
                    out.write(buffer, 0, n);
                }
                out.flush();
                out.close();
                bin.close();
            } catch (IOException e) {
                e.printStackTrace();
                // A partly written zip is removed, so the next tap downloads it again.
                file.delete();
                return "error";
            }
            return "success";
        }

        @Override
        public void onPostExecute(String result) {
            // On success the cell's badge, label and progress overlay are hidden, and the
            // thumbnail flips from 10 to 359 degrees over 400 ms.
            if (result.equals("success")) {
                rootView.findViewById(R.id.smallBlueCircle).setVisibility(View.GONE);
                rootView.findViewById(R.id.lltxt).setVisibility(View.GONE);
                ImageView image = rootView.findViewById(R.id.image);
                progressLayout.setVisibility(View.GONE);
                ObjectAnimator anim = ObjectAnimator.ofFloat(image, "rotationY", 10, 359);
                anim.setDuration(400);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                anim.start();
            } else {
                // On error, connectivity picks the message: a connected network gets a retry-later
                // toast, and no network gets an alert whose OK button has a no-op listener.
                ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                boolean hasNet = info != null && info.isConnected();
                if (hasNet) {
                    Toast.makeText(activity, "There is some issue in connection, please try after sometime.", Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                    dialog.setMessage("Network seems to have problems please make sure there is internet connection.");
                    dialog.setPositiveButton("OK", new EmptyDialogListener(this));
                    AlertDialog alert = dialog.create();
                    alert.show();
                }
                // The overlay is hidden in both error cases, so the cell no longer shows a
                // download in progress.
                progressLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Runs on the main thread at the tap, so the cell's progress overlay is visible before the
         * background work starts; rootView is the tapped grid cell.
         */
        public ZipDownloadTask(String url, String fileName, View rootView) {
            this.fileName = fileName;
            this.url = url;
            this.rootView = rootView;
            this.progressLayout = rootView.findViewById(R.id.progress);
            this.progressLayout.setVisibility(View.VISIBLE);
        }
    }
}
