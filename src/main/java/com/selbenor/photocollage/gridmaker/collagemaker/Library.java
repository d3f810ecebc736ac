/*
 * Shows the frame library as one pager page per category, with a tab for each category and a shape
 * filter panel. On the first onResume, FetchSettingsTask posts to the server and, on success,
 * wipes the frame_Info table, the stored preferences and the image caches, then stores the new
 * settings and writes each frame through saveFrames; offline, or once settings were already
 * fetched, the stored preferences are used instead when present. loadSettings copies those
 * preferences into static AppControl fields and starts LoadCategoriesTask, which builds the tab
 * titles and categoryIds, then creates the tabs and a TabPagerAdapter whose constructor fills
 * AppControl.gridPages through populateTabLists. Settings must be loaded before categories, and
 * categoryIds must be filled before any populateTabLists call. State is shared through AppControl
 * statics and the static contentLayout, progressView and selectedTab fields.
 */
package com.selbenor.photocollage.gridmaker.collagemaker;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.collage.listeners.FrameListFragment;
import app.collage.listeners.NoopTouchListener;
import app.frame.db.FrameDbHelper;
import app.frame.db.FrameStore;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.selbenor.photocollage.gridmaker.collagemaker.Utils.AppControl;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the filter panel, back and stack buttons, and its own
 * tab listener, so the tab and button handlers below share its fields.
 */
public class Library extends AppCompatActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener
{
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TabPagerAdapter pagerAdapter;
    /**
     * Static so other code can reach the filter panel; onTabSelected hides it on every tab change.
     */
    public static RelativeLayout contentLayout;
    /**
     * Settings are loaded only on the first onResume of each instance, so returning from another
     * screen does not fetch or rebuild the tabs again.
     */
    public boolean isFirstResume = true;
    /**
     * Static because the static showNetworkError hides it; onCreate must have run first, or that
     * dialog's OK button hits a null view.
     */
    public static View progressView;
    /**
     * Set by onTabSelected to the last selected position; being static, it outlives this activity
     * instance.
     */
    public static Integer selectedTab;

    /**
     * Each key of frames becomes one frame_Info row, and only the first element of its array is
     * read. The key's first character becomes "type", so key "p12" gets type "p", matching the
     * "p"/"s"/"b" filters in populateTabLists. An empty key, an empty array or a missing "c"/"im"
     * throws, and setTransactionSuccessful is then never reached, so every insert is rolled back.
     */
    public void saveFrames(JSONObject frames){
        Iterator<String> keyItr = frames.keys();
        FrameDbHelper mDbHelper = new FrameDbHelper(Library.this);
        SQLiteDatabase database = mDbHelper.getWritableDatabase();

        try {
            database.beginTransaction();
            String frameName;
            while(keyItr.hasNext()){

                frameName = keyItr.next();
                // Re-parses the array from its text, so entries is a separate object from the one
                // inside frames.
                JSONArray entries = new JSONArray(frames.getJSONArray(frameName).toString());
                JSONObject header = entries.getJSONObject(0);
                String catId = header.getString("c");
                String imageCount = header.getString("im");
                String type = String.valueOf(frameName.charAt(0));

                ContentValues values = new ContentValues();
                values.put("name", frameName);
                values.put("category", catId);
                values.put("photo", imageCount);
                values.put("type", type);
                // SQLiteDatabase.insert reports a failed row by returning -1 rather than throwing,
                // so such a row is skipped and the rest still commit.
                database.insert("frame_Info", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
        } finally {
            // endTransaction commits only when setTransactionSuccessful was reached, otherwise it
            // rolls back; close runs on both paths.
            database.endTransaction();
            database.close();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    /**
     * Maps the tab position to the id at the same index of the "priority" array. If parsing fails,
     * selectedCategory is left unchanged.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        try {
            AppControl.selectedCategory = new JSONArray(AppControl.categoryIdsJson).getInt(tab.getPosition());
        } catch (Exception ex){
            // do nothing
        }
        viewPager.setCurrentItem(tab.getPosition());
        // Each tab change closes the filter panel, whatever state it was in.
        contentLayout.setVisibility(View.GONE);
        selectedTab = tab.getPosition();
        // new Handler() binds to the calling thread's looper, here the main thread, so the list
        // refresh runs 100 ms later on that thread, after the pager has moved; the null check
        // skips it when no adapter is set.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if(FrameListFragment.adapter != null){
                    FrameListFragment.adapter.notifyDataSetChanged();
                }
            }
        },100);
    }

    /**
     * Builds the tab titles off the main thread, then creates the tabs, pager adapter and page
     * listener on it in onPostExecute.
     */
    public class LoadCategoriesTask extends AsyncTask<Void, Void, ArrayList<String>> {
        /**
         * Index of the tab to reselect; it stays 0 when no id in "priority" equals
         * selectedCategory.
         */
        public int selectedIndex = 0;

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            // Shows the progress overlay; while it is visible and a network is up, onBackPressed
            // ignores back.
            if(progressView.getVisibility() != View.VISIBLE){
                progressView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected ArrayList<String> doInBackground(Void... args) {
            ArrayList<String> list = new ArrayList<>();
            try {
                // "category" (categoryTitlesJson) gives the tab titles and "priority" (categoryIdsJson) gives the
                // ids. Index j of one pairs with index j of the other, so "priority" must be at
                // least as long. A JSONException stops the loop and leaves a partial list.
                int categoryCount = new JSONArray(AppControl.categoryTitlesJson).length();
                for (int j = 0; j < categoryCount; j++) {
                    list.add(new JSONArray(AppControl.categoryTitlesJson).get(j).toString());
                    AppControl.categoryIds.add(new JSONArray(AppControl.categoryIdsJson).getInt(j));
                }

                // Finds the saved category among the ids; the last match wins. For example,
                // priority [7,3,9] with selectedCategory 3 gives selectedIndex 1. selectedCategory
                // must be non-null here, since intValue is called on it.
                JSONArray array = new JSONArray(AppControl.categoryIdsJson);
                for(int i = 0; i < list.size(); i++){
                    if(array.getInt(i) == AppControl.selectedCategory.intValue()){
                        selectedIndex = i;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return list;
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(ArrayList<String> list) {
            super.onPostExecute(list);
            int i;

            // Only the first tab added is selected, since the tab count is 0 only then. Selecting
            // it fires onTabSelected, which overwrites selectedCategory with the first id, but
            // selectedIndex was already computed in doInBackground, so the saved choice is still
            // restored below.
            for (i = 0; i < list.size() ; i++) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(list.get(i));
                tabLayout.addTab(tab, tabLayout.getTabCount() == 0);
            }
            // The adapter's constructor runs populateTabLists, so gridPages is built before the
            // pager asks for any page; categoryIds must hold at least as many ids as there are
            // tabs.
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
            viewPager.setAdapter(pagerAdapter);
            TabLayout.TabLayoutOnPageChangeListener pageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
            viewPager.addOnPageChangeListener(pageChangeListener);
            // Needs at least one tab. If selectedIndex names the tab already selected, TabLayout
            // calls onTabReselected instead of onTabSelected.
            tabLayout.getTabAt(selectedIndex).select();

            // hide in progress processing
            if(progressView.getVisibility() == View.VISIBLE){
                progressView.setVisibility(View.GONE);
            }

            // start a fake drag unless one is already running
            if(!viewPager.isFakeDragging()){
                viewPager.beginFakeDrag();
            }

            viewPager.setOnTouchListener(new NoopTouchListener(this));
        }
    }

    /**
     * Fetches settings off the main thread, stores them, then either loads them or shows the
     * network dialog on the main thread.
     */
    public class FetchSettingsTask extends AsyncTask<Void, Void, Void> {
        /**
         * Holds the raw server reply, or null when getResponse caught an exception.
         */
        public String responseBody;
        @Override
        protected Void doInBackground(Void... args) {
            ArrayList<NameValuePair> mNameValuePairs = new ArrayList<NameValuePair>();
            mNameValuePairs.add(new BasicNameValuePair("password", "password"));
            mNameValuePairs.add(new BasicNameValuePair(
                    "cache", AppControl.sharedHelper.preferences.getInt("cache", 0) + ""));

            String url = AppControl.serverUrl;
            responseBody = getResponse(url);
            int success = 0;

            // A null body leaves success at 0, so the fetch counts as failed.
            if (responseBody != null) {
                try {
                    JSONObject json = new JSONObject(responseBody);
                    success = json.getInt("success");
                    if (success == 1) {
                        // Old frame rows, preferences and image caches are wiped before anything
                        // new is written. editor.clear() also drops the flag read below, so if any
                        // getter after this throws, the flag stays unset and the catch marks the
                        // fetch as failed.
                        FrameDbHelper mDbHelper = new FrameDbHelper(Library.this);
                        SQLiteDatabase db = mDbHelper.getReadableDatabase();
                        db.delete("frame_Info", null, null);
                        db.close();
                        AppControl.sharedHelper.editor.clear();
                        AppControl.sharedHelper.editor.commit();
                        AppControl.imageLoader.clearDiskCache();
                        AppControl.imageLoader.clearMemoryCache();

                        // Each key is committed on its own, so a JSONException partway leaves the
                        // keys before it written and the later ones missing. "cache" is sent back
                        // with the next request.
                        AppControl.sharedHelper.editor.putInt("cache", json.getInt("cache"));
                        AppControl.sharedHelper.editor.commit();
                        AppControl.sharedHelper.editor.putString("url", json.getString("url"));
                        AppControl.sharedHelper.editor.commit();
                        AppControl.sharedHelper.editor.putString("list", json.getString("list"));
                        AppControl.sharedHelper.editor.commit();
                        AppControl.sharedHelper.editor.putString("priority", json.getJSONArray("priority").toString());
                        AppControl.sharedHelper.editor.commit();
                        AppControl.sharedHelper.editor.putString("category", json.getJSONArray("category").toString());
                        AppControl.sharedHelper.editor.commit();
                        AppControl.sharedHelper.editor.putString("review", json.getJSONArray("review").toString());
                        AppControl.sharedHelper.editor.commit();

                        // "list" is stored above as text for loadSettings and also written here
                        // row by row into frame_Info, which populateTabLists reads through
                        // FrameStore.
                        saveFrames(json.getJSONObject("list"));

                        // The flag is set only after every key was written and saveFrames
                        // returned; saveFrames handles its own errors, so its failure does not
                        // block this.
                        AppControl.sharedHelper.editor.putBoolean("isFirstTimeCalledOnServer", true);
                        AppControl.sharedHelper.editor.commit();
                    }
                    // Any body that parses and has an integer "success" counts as a successful
                    // fetch here, even when "success" is not 1; in that case the previously stored
                    // settings are reused. With none stored yet, it counts as a failed fetch.
                    if (AppControl.sharedHelper.preferences.getBoolean("isFirstTimeCalledOnServer", false)) {
                        success = 1;
                    }
                } catch (JSONException e) {
                    success = 0;
                }
            }

            // AppControl.settingsFetched is the fetch result flag: 1 means settings are available and 0
            // means the fetch failed. onResume fetches again only while it is 0, and the field is
            // static, so it lasts for the whole process.
            if (success == 1) {
                AppControl.settingsFetched = 1;
            } else {
                AppControl.settingsFetched = 0;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            super.onPostExecute(args);
            // onPostExecute runs on the main thread, so loadSettings can start LoadCategoriesTask
            // from here; the banner ad loads on both outcomes.
            if (AppControl.settingsFetched == 1) {
                loadSettings();
            } else {
                showNetworkError(Library.this);
            }
            loadBannerAd();
        }

        /**
         * Sends a form-encoded POST with the stored "cache" value, 0 when none is stored, and
         * returns the whole body as text. A non-2xx reply still returns its body; an encoding,
         * protocol or I/O error returns null.
         */
        protected String getResponse(String url) {
            String response = null;
            try {
                ArrayList<NameValuePair> mNameValuePairs = new ArrayList<NameValuePair>();
                mNameValuePairs.add(new BasicNameValuePair("password", "SERVER_PASSWORD_PLACEHOLDER"));
                mNameValuePairs.add(new BasicNameValuePair("forApp", "0"));
                mNameValuePairs.add(new BasicNameValuePair(
                        "cache", AppControl.sharedHelper.preferences.getInt("cache", 0) + ""));
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                httpPost.setEntity(new UrlEncodedFormEntity(mNameValuePairs));
                HttpResponse httpResponse = httpClient.execute(httpPost);
                response = EntityUtils.toString(httpResponse.getEntity());
                return response;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return response;
            } catch (ClientProtocolException e2) {
                e2.printStackTrace();
                return response;
            } catch (IOException e3) {
                e3.printStackTrace();
                return response;
            }
        }
    }

    /**
     * Copies the stored settings into static AppControl fields; a key never stored gives null. It
     * starts an AsyncTask, so it must be called on the main thread, as both of its callers in this
     * class do.
     */
    public void loadSettings() {
        AppControl.framesJson = AppControl.sharedHelper.preferences.getString("list", null);
        AppControl.frameBaseUrl = AppControl.sharedHelper.preferences.getString("url", null);
        AppControl.categoryTitlesJson = AppControl.sharedHelper.preferences.getString("category", null);
        AppControl.categoryIdsJson = AppControl.sharedHelper.preferences.getString("priority", null);
        AppControl.downloadedFramesJson = AppControl.sharedHelper.preferences.getString("download", null);
        AppControl.reviewJson = "";

        Date current = new Date();
        // The parse uses the device time zone, and the "review" list is used only strictly after
        // that day starts. Otherwise reviewJson stays empty.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date targetDate;
        try {
            targetDate = sdf.parse("2017-05-05");
            if(current.compareTo(targetDate) > 0){
                AppControl.reviewJson = AppControl.sharedHelper.preferences.getString("review", null);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The downloaded list is built only while it is null, so it is parsed from "download" once
        // per process; later calls keep the existing list.
        if(AppControl.downloadedFrames == null){
            AppControl.downloadedFrames = new ArrayList<String>();
            if(AppControl.downloadedFramesJson != null){
                try {
                    JSONArray array = new JSONArray(AppControl.downloadedFramesJson);
                    for (int i = 0; i < array.length(); i++) {
                        // Each element is kept as its toString text, so numbers in the array
                        // become strings.
                        AppControl.downloadedFrames.add(array.get(i).toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // load categories
        new LoadCategoriesTask().execute();
    }

    @Override
    public void onBackPressed() {
        // while loading with a connection, back is ignored
        if(progressView.getVisibility() == View.VISIBLE){
            if(isNetworkAvailable(this)){
                return;
            }
        }

        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        ((ImageView)findViewById(R.id.squre)).setImageResource(R.drawable.ic_square);
        ((ImageView)findViewById(R.id.ll_banner)).setImageResource(R.drawable.ic_banner);
        ((ImageView)findViewById(R.id.portrait)).setImageResource(R.drawable.ic_portrait);
        ((TextView)findViewById(R.id.all)).setTextColor(ContextCompat.getColor(Library.this, R.color.simple_black));

        // The filter panel toggles only after at least one successful server fetch. The frameShapeFilter
        // codes are 0 all, 1 portrait, 2 square and 3 banner.
        if (id == R.id.stackImageButton){
            boolean hasFetchedBefore = AppControl.sharedHelper.preferences.getBoolean("isFirstTimeCalledOnServer", false);
            if(hasFetchedBefore){
                // Toggles the panel between GONE and VISIBLE; the switch below highlights the
                // current filter again after the reset above.
                contentLayout.setVisibility(contentLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                switch (AppControl.frameShapeFilter) {
                    case 0:
                        ((TextView)findViewById(R.id.all)).setTextColor(ContextCompat.getColor(Library.this, R.color.simple_blue));
                        break;
                    case 1:
                        ((ImageView)findViewById(R.id.portrait)).setImageResource(R.drawable.ic_portrait0);
                        break;
                    case 2:
                        ((ImageView)findViewById(R.id.squre)).setImageResource(R.drawable.ic_square0);
                        break;
                    // Case 3 falls into default, which only breaks, so it behaves the same as
                    // breaking here.
                    case 3:
                        ((ImageView)findViewById(R.id.ll_banner)).setImageResource(R.drawable.ic_banner0);
                    default:
                        break;
                }
            }
        } else if(id == R.id.all){
            AppControl.frameShapeFilter = 0;
            ((TextView)findViewById(R.id.all)).setTextColor(ContextCompat.getColor(Library.this, R.color.simple_blue));
            // Rebuilds gridPages for the new filter; because getItemPosition returns
            // POSITION_NONE, notifyDataSetChanged recreates every page. pagerAdapter is set only
            // by LoadCategoriesTask, so these buttons need the tabs to be loaded first.
            populateTabLists(tabLayout.getTabCount());
            pagerAdapter.notifyDataSetChanged();
        } else if(id == R.id.portrait){
            AppControl.frameShapeFilter = 1;
            ((ImageView)findViewById(R.id.portrait)).setImageResource(R.drawable.ic_portrait0);
            populateTabLists(tabLayout.getTabCount());
            pagerAdapter.notifyDataSetChanged();
        } else if(id == R.id.squre){
            AppControl.frameShapeFilter = 2;
            ((ImageView)findViewById(R.id.squre)).setImageResource(R.drawable.ic_square0);
            populateTabLists(tabLayout.getTabCount());
            pagerAdapter.notifyDataSetChanged();
        } else if(id == R.id.ll_banner){
            AppControl.frameShapeFilter = 3;
            ((ImageView)findViewById(R.id.ll_banner)).setImageResource(R.drawable.ic_banner0);
            populateTabLists(tabLayout.getTabCount());
            pagerAdapter.notifyDataSetChanged();
        } else if(id == R.id.myBackButton){
            // Closes the library screen directly, without the progress check that onBackPressed
            // makes.
            finish();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the window is fullscreen from the first layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fragment_list);

        contentLayout = (RelativeLayout)findViewById(R.id.relativeLayout);
        contentLayout.setVisibility(View.GONE);

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The parent is passed so layout params are built, but attachToRoot is false, so the view
        // is added by hand next; being the last child of main_layout, it is drawn over the earlier
        // children.
        progressView = inflater.inflate(R.layout.background_process,(RelativeLayout)findViewById(R.id.main_layout), false);
        ((RelativeLayout)findViewById(R.id.main_layout)).addView(progressView);

        findViewById(R.id.squre).setOnClickListener(this);
        findViewById(R.id.portrait).setOnClickListener(this);
        findViewById(R.id.ll_banner).setOnClickListener(this);
        findViewById(R.id.all).setOnClickListener(this);
        findViewById(R.id.myBackButton).setOnClickListener(this);
        findViewById(R.id.stackImageButton).setOnClickListener(this);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager)findViewById(R.id.pager);
        // ViewPager treats a limit below 1 as 1, so one page on each side is still kept.
        viewPager.setOffscreenPageLimit(0);
        // addOnTabSelectedListener ignores a listener that is already registered.
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The pick counters and picked image list are reset on every resume, not only the first.
        AppControl.photoCount = 0;
        AppControl.imageList.clear();
        AppControl.pickedCount = 0;

        if (isFirstResume) {
            if (!isNetworkAvailable(this)) {
                boolean hasFetchedBefore = AppControl.sharedHelper.preferences.getBoolean("isFirstTimeCalledOnServer", false);
                // Offline with stored settings, the stored library is shown and the network dialog
                // still appears; with none stored, only the dialog appears.
                if(hasFetchedBefore){
                    loadSettings();
                }
                showNetworkError(this);
            } else {
                // The fetch path loads the banner in its own onPostExecute, so only this
                // stored-settings path calls loadBannerAd here.
                if (AppControl.settingsFetched == 0) {
                    new FetchSettingsTask().execute();
                } else {
                    loadSettings();
                    loadBannerAd();
                }
            }
            isFirstResume = false;
        }

        // Refreshes the shown list on every resume when a list adapter exists.
        if(FrameListFragment.adapter != null){
            FrameListFragment.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reports true as soon as any network is in the CONNECTED state. From Android M it walks
     * getAllNetworks; below that it uses getAllNetworkInfo. No connected network gives false.
     */
    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network[] allNetworks = connectivityManager.getAllNetworks();
            for (Network network : allNetworks) {
                if (connectivityManager.getNetworkInfo(network).getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        } else if (connectivityManager != null) {
            NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
            if (allNetworkInfo != null) {
                for (NetworkInfo info : allNetworkInfo) {
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Shows a dialog that back or an outside touch cannot close; only OK dismisses it.
     */
    public static void showNetworkError(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.notificationDialog);
        String body = context.getResources().getString(R.string.network_problem);
        builder.setMessage(body);
        builder.setCancelable(false);
        builder.setPositiveButton(context.getResources().getString(R.string.button_ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // OK sets the overlay to INVISIBLE rather than GONE; either way it is no longer
                // VISIBLE, so back works again and onPreExecute can show it later.
                progressView.setVisibility(View.INVISIBLE);
            }
        });
        builder.create().show();
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Fired when an already selected tab is selected again, as in LoadCategoriesTask when
        // selectedIndex is the first tab.
        viewPager.setCurrentItem(tab.getPosition());
    }

    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Fixed at construction; tabs added later do not change the page count.
         */
        public int pageCount;

        public TabPagerAdapter(FragmentManager fm, int numOfTabs) {
            super(fm);
            pageCount = numOfTabs;
            // Prints wall-clock times around populateTabLists, which reads the frame table once
            // per tab.
            System.out.println("Start time => " + Calendar.getInstance().getTime());
            populateTabLists(pageCount);
            System.out.println("End time => " + Calendar.getInstance().getTime());
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is built for each request; it gets only its page index under
            // "position".
            FrameListFragment fragment = new FrameListFragment();
            Integer pos = new Integer(position);
            Bundle bundle = new Bundle();
            bundle.putInt("position", pos);
            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as gone on each notifyDataSetChanged, so filter changes reach pages
            // already shown.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }

    /**
     * Replaces AppControl.gridPages with one TreeMap per tab, so index i matches pager page i.
     * categoryIds needs at least numOfTabs entries, or get(i) throws.
     */
    public void populateTabLists(int numOfTabs){
        AppControl.gridPages = new ArrayList<TreeMap<Integer, ArrayList>>();
        for (int i = 0; i < numOfTabs; i++) {
            // get grids for each tab
            FrameStore frameStore = new FrameStore(Library.this);
            TreeMap<Integer, ArrayList> treeMap = new TreeMap<Integer, ArrayList>();

            String type="";
            // The filter code picks the type passed with the tab's category id. For example,
            // filter 2 with categoryIds [7,3] gives getFrames("7","s") and getFrames("3","s"), so
            // gridPages holds two maps.
            switch (AppControl.frameShapeFilter) {
                case 0:
                    type = "All";
                    treeMap = frameStore.getFrames(String.valueOf(AppControl.categoryIds.get(i)), type);
                    break;
                case 1:
                    type = "p";
                    treeMap = frameStore.getFrames(String.valueOf(AppControl.categoryIds.get(i)), type);
                    break;
                case 2:
                    type = "s";
                    treeMap = frameStore.getFrames(String.valueOf(AppControl.categoryIds.get(i)), type);
                    break;
                case 3:
                    type = "b";
                    treeMap = frameStore.getFrames(String.valueOf(AppControl.categoryIds.get(i)), type);
                    break;
                default:
                    treeMap = frameStore.getFrames(String.valueOf(AppControl.categoryIds.get(i)), type);
                    break;
            }
            AppControl.gridPages.add(treeMap);
        }
    }

    public void loadBannerAd(){
        AdView mAdView = (AdView) findViewById(R.id.adViewLibraryList);
        // The request starts before the listener below is set; each call replaces any listener set
        // by an earlier call.
        mAdView.loadAd(new AdRequest.Builder().build());
        ((AdView) findViewById(R.id.adViewLibraryList)).setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
            }

            // A failed ad load hides the view; onAdLoaded() shows it again.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                AdView adView=(AdView)findViewById(R.id.adViewLibraryList);
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdLoaded() {
                AdView adView=(AdView)findViewById(R.id.adViewLibraryList);
                // Makes the banner visible again after an earlier failed load had hidden it.
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
            }
        });

    }
}
