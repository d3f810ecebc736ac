/*
 * At start it loads a banner ad, sets up the tab pager and runs MainJsonLoader, which POSTs an
 * empty body to the main_json URL on a background thread and hands the text to onPostExecute on
 * the main thread. A good reply sets StyleUtils.baseUrl and themeMap, clears downloaded zips when
 * the feed's cache number changes, fills the tabs and saves the reply in the "MyPrefs"
 * preferences. With no reply, the saved copy is shown behind a network warning, or only the
 * warning if nothing is saved. onActivityResult separately fits a picked photo into 1024×1080 and
 * applies its EXIF rotation.
 */
package com.selbenor.photocollage.gridmaker.collagemaker.magic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.content.CursorLoader;
import androidx.viewpager.widget.ViewPager;

import app.collage.listeners.ui.CancelClickListener;
import app.collage.listeners.ui.EffectsPagerAdapter;
import app.collage.listeners.ui.ExitClickListener;
import app.collage.listeners.ui.SingletonHolder;
import app.collage.style.StyleUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.selbenor.photocollage.gridmaker.collagemaker.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows style categories from a JSON feed in tabs. It turns a picked gallery image into
 * StyleUtils.pickedPhoto before opening Effects_Activity.
 */
public class LoadStyleActivity extends AppCompatActivity implements View.OnClickListener {

	public ViewPager viewPager;
	public SharedPreferences preferences;
	public EffectsPagerAdapter categoryAdapter;
	public SlidingTabLayout tabLayout;
	public AdView adView;

	public TextView mainTextView;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
		super.onActivityResult(requestCode, resultCode, resultData);
		// Request code 1 is the image picker. The file path comes from the MediaStore DATA column;
		// a pick with no readable file there (a missing row, no path, a failed decode) only shows
		// a message.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			Uri uri = null;
			if (resultData != null) {
				uri = resultData.getData();
				if (SingletonHolder.instance == null) {
					SingletonHolder.instance = new SingletonHolder();
				}
				// The query runs synchronously on the main thread, because loadInBackground is
				// called directly and not through a LoaderManager. An empty result gives a null
				// path.
				Cursor cursor = new CursorLoader(this, uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null).loadInBackground();
	            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	            cursor.moveToFirst();
	            String imagePath = cursor.getCount() > 0 ? cursor.getString(column_index) : null;
	            cursor.close();
	            Bitmap sampledBitmap = null;
	            Bitmap actualBitmap = null;
	            
				// The target box is 1024 wide by 1080 tall, so maxRatio is about 0.948; the image
				// keeps its aspect ratio and is shrunk, never enlarged, until both sides fit.
				float MAX_HEIGHT = 1080.0f;
				float MAX_WIDTH = 1024.0f;

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imagePath, options);
				if (options.outWidth <= 0 || options.outHeight <= 0) {
					Toast.makeText(this, "This image can't be opened.", Toast.LENGTH_SHORT).show();
					return;
				}
				int actualHeight = options.outHeight;
				int actualWidth = options.outWidth;
				float imgRatio = (float)actualWidth / (float)actualHeight;
				float maxRatio = MAX_WIDTH / MAX_HEIGHT;

				// Example: a 4000×3000 photo has ratio 1.333, above maxRatio, so width is pinned
				// at 1024 and height becomes 3000 × 0.256 = 768; a 3000×4000 photo (0.75) pins
				// height at 1080 and width becomes 3000 × 0.27 = 810. An image already inside the
				// box keeps its size.
				if (actualHeight > MAX_HEIGHT || actualWidth > MAX_WIDTH) {
					if (imgRatio < maxRatio) {
						imgRatio = MAX_HEIGHT / actualHeight;
						actualWidth = (int)(imgRatio * actualWidth);
						actualHeight = (int)MAX_HEIGHT;
					} else if (imgRatio > maxRatio) {
						imgRatio = MAX_WIDTH / actualWidth;
						actualHeight = (int)(imgRatio * actualHeight);
						actualWidth = (int)MAX_WIDTH;
					} else {
						actualHeight = (int)MAX_HEIGHT;
						actualWidth = (int)MAX_WIDTH;
					}
				}

				// Pick the sample size from the smaller side ratio, then raise it until the decoded
				// pixel count is at most twice the target size.
				int height = options.outHeight;
				int width = options.outWidth;
				int inSampleSize = 1;
				if (height > actualHeight || width > actualWidth) {
					int heightRatio = Math.round((float) height / actualHeight);
					int widthRatio = Math.round((float) width / actualWidth);
					inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
				}
				// For 4000×3000 fitted to 1024×768, both ratios round to 4, and 12,000,000 / 16 =
				// 750,000 is below 2 × 786,432 = 1,572,864, so the loop leaves inSampleSize at 4
				// and the decode comes out at 1000×750.
				while ((float) (width * height) / (inSampleSize * inSampleSize) > actualWidth * actualHeight * 2) {
					inSampleSize++;
				}
				options.inSampleSize = inSampleSize;
				options.inJustDecodeBounds = false;

				options.inDither = false;
				options.inPurgeable = true;
				options.inInputShareable = true;
				// A 16 KiB scratch buffer that the decoder uses instead of allocating its own.
				options.inTempStorage = new byte[16 * 1024];

				// An out-of-memory error in either allocation leaves that bitmap null, and the
				// check below turns it into a message instead of a crash.
				try {
					// Load the bitmap from its path.
					sampledBitmap = BitmapFactory.decodeFile(imagePath, options);
				} catch (OutOfMemoryError exception) {
					exception.printStackTrace();

				}
				try {
					actualBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
				} catch (OutOfMemoryError exception) {
					exception.printStackTrace();
				}
				if (sampledBitmap == null || actualBitmap == null) {
					Toast.makeText(this, "This image can't be opened.", Toast.LENGTH_SHORT).show();
					return;
				}

				// By now options.outWidth and outHeight hold the sampled bitmap's size, because
				// the second decodeFile overwrote the first-pass values. The ratios therefore
				// stretch the sampled bitmap to the target: 1024 / 1000 = 1.024 across and 768 /
				// 750 = 1.024 down in the example.
				float ratioX = actualWidth / (float) options.outWidth;
				float ratioY = actualHeight / (float) options.outHeight;
				float middleX = actualWidth / 2.0f;
				float middleY = actualHeight / 2.0f;

				Matrix scaleMatrix = new Matrix();
				scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

				Canvas canvas = new Canvas(actualBitmap);
				canvas.setMatrix(scaleMatrix);
				// The bitmap is drawn centred on the target's middle, and the matrix scales about
				// that point, so its edges land on the canvas edges: 1000 px drawn from x = 12 and
				// scaled by 1.024 about 512 spans 0 to 1024.
				canvas.drawBitmap(sampledBitmap, middleX - sampledBitmap.getWidth() / 2, middleY - sampledBitmap.getHeight() / 2, new Paint(
						Paint.FILTER_BITMAP_FLAG));

				ExifInterface exif;
				try {
					// EXIF is read from the original file, not the scaled bitmap; if it can't be
					// read, the IOException is printed and the picture stays unrotated.
					exif = new ExifInterface(imagePath);
					// Only the three rotations turn the picture. Any
					// other value, including the default 0, keeps the identity matrix. A 90 or 270
					// rotation swaps the output's width and height.
					int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

					Matrix matrix = new Matrix();
					if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
						matrix.postRotate(90);
					} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
						matrix.postRotate(180);
					} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
						matrix.postRotate(270);
					}
					actualBitmap = Bitmap.createBitmap(actualBitmap, 0, 0, actualBitmap.getWidth(), actualBitmap.getHeight(), matrix, true);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Round-trips through JPEG at quality 85. Effects_Activity then reads the result
				// from the static StyleUtils.pickedPhoto.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				actualBitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);

				byte[] imageInByte = baos.toByteArray();

				// The bitmap decoded here replaces any earlier StyleUtils.pickedPhoto.
				StyleUtils.pickedPhoto = BitmapFactory.decodeByteArray(imageInByte, 0, imageInByte.length);

				// This activity is not finished, so it stays beneath Effects_Activity.
				Intent intent = new Intent(this, Effects_Activity.class);

				startActivity(intent);
			}
		}   
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load_style);
		adView = (AdView)findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// The listener makes the banner visible only after an ad arrives, and removes it from the
		// layout (GONE) when loading fails.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				adView.setVisibility(View.GONE);
			}
		});
		preferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setOffscreenPageLimit(1);
		tabLayout = (SlidingTabLayout) findViewById(R.id.tabs);
		tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
			@Override
			public int getIndicatorColor(int position) {
				return StyleUtils.getColor(getApplicationContext(), R.color.tabLayoutColor);
			}

		});
		tabLayout.setCustomTabView(R.layout.custom_tab, 0);
		// The "" argument is ignored; doInBackground reads the URL given to the constructor.
		new MainJsonLoader(getResources().getString(R.string.main_json)).execute("");
		mainTextView = (TextView) findViewById(R.id.maintext);
		findViewById(R.id.backBtnLayout).setOnClickListener(this);
	}

	/**
	 * Returns the reply body, or null when no network is connected or any step throws;
	 * onPostExecute tells the two paths apart only by that null.
	 */
	public class MainJsonLoader extends AsyncTask<String, Void, String> {

		public String url;
		public LoadStyleActivity activity = LoadStyleActivity.this;

		public MainJsonLoader(String url) {
			this.url = url;
		}

		@Override
		public void onPreExecute() {
			StyleUtils.showProgress(LoadStyleActivity.this);
		}

		@Override
		public String doInBackground(String... params) {
			HttpURLConnection con = null;
			try {
				ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
				boolean isConnected = false;
				// Any network in the CONNECTED state counts; the check only skips the request when
				// the device reports none, and it does not show the server is reachable.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					if (cm != null) {
						NetworkInfo[] netInfo = cm.getAllNetworkInfo();
						if (netInfo != null) {
							for (NetworkInfo ni : netInfo) {
								if (ni.getState() == NetworkInfo.State.CONNECTED) {
									isConnected = true;
									break;
								}
							}
						}
					}
				} else {
					for (Network net : cm.getAllNetworks()) {
						if (cm.getNetworkInfo(net).getState().equals(NetworkInfo.State.CONNECTED)) {
							isConnected = true;
							break;
						}
					}
				}
				if (isConnected){ 
					URL url = new URL(this.url);
					con = (HttpURLConnection) url.openConnection();
					// Asking for output turns the request into a POST; the stream is opened and
					// closed with nothing written, so the body is empty.
					con.setDoOutput(true);

					DataOutputStream printout = new DataOutputStream(con.getOutputStream());

					printout.flush();
					printout.close();

					// The status code is read but not checked; for an error status getInputStream
					// throws, and the catch below turns that into a null result.
					con.getResponseCode();

					BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
					String strCurrentLine;
					StringBuffer sb = new StringBuffer();

					// readLine drops line breaks, so the lines are joined with no separator, which
					// leaves JSON content intact.
					while ((strCurrentLine = br.readLine()) != null) {
						sb.append(strCurrentLine);
					}
					br.close();
					return sb.toString();
				}
			} catch (Exception e) {
				// Any failure, including a malformed URL, is printed and falls through to return
				// null; the finally block disconnects in every case.
				System.out.println("MainActivity.LongOperation.doInBackground()" + e);
			} finally {
				if (con != null) con.disconnect();
			}
			return null;
		}

		@Override
		public void onPostExecute(String json) {

			if (null != json) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					// The reply must hold "url", an integer "cache" and a "categories" array. A
					// missing key throws JSONException, which is only printed, leaving the pager
					// without a new adapter and the reply unsaved.
					StyleUtils.baseUrl = jsonObject.getString("url");
					// themeMap is built from the reply saved on an earlier run, read before the
					// new reply is saved below; on the first run nothing is saved yet, so it stays
					// null.
					StyleUtils.themeMap = parseThemeMap(preferences.getString("MainJson", null));
					// The stored cache number (0 when none) is compared with the feed's. With
					// stored 3 and feed 4, the whole zip folder under the app's files directory is
					// deleted, so any change to the number, up or down, discards downloaded files.
					if (preferences.getInt("cache", 0) != jsonObject.getInt("cache")) {
						String path = getFilesDir().toString() + "/" + getResources().getString(R.string.zip_folder);
						deleteRecursive(new File(path));
					}
					categoryAdapter = new EffectsPagerAdapter(getSupportFragmentManager(), jsonObject.getJSONArray("categories"));
					viewPager.setAdapter(categoryAdapter);
					tabLayout.setViewPager(viewPager);
					// The reply and its cache number are saved only after parsing succeeds; commit
					// writes synchronously on the main thread.
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("MainJson", json);
					editor.putInt("cache", jsonObject.getInt("cache"));
					editor.commit();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// Offline fallback: the last saved reply still fills the tabs, but themeMap is set
				// to null and a warning is shown whose OK button uses CancelClickListener.
				String jsonString = preferences.getString("MainJson", null);
				if (jsonString != null) {
					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(LoadStyleActivity.this, R.style.notificationDialog);
					dialogBuilder.setMessage("Network seems to have problems please make sure there is internet connection.");
					dialogBuilder.setPositiveButton("OK",new CancelClickListener(this));
					dialogBuilder.create().show();
					try {
						JSONObject jsonObject = new JSONObject(jsonString);
						StyleUtils.baseUrl = jsonObject.getString("url");
						StyleUtils.themeMap = null;
						categoryAdapter = new EffectsPagerAdapter(getSupportFragmentManager(), jsonObject.getJSONArray("categories"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					viewPager.setAdapter(categoryAdapter);
					tabLayout.setViewPager(viewPager);
				} else {
					// With no reply and nothing saved, the pager stays empty and the warning's
					// only button uses ExitClickListener.
					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(LoadStyleActivity.this, R.style.notificationDialog);
					dialogBuilder.setMessage("Network seems to have problems please make sure there is internet connection.");
					dialogBuilder.setNegativeButton("OK",new ExitClickListener(this));
					dialogBuilder.create().show();
				}
			}
			// Reached on every path, since each JSONException is caught above.
			StyleUtils.dismissProgress();

		}

		@Override
		public void onProgressUpdate(Void... values) {
		}
	}

	/**
	 * Maps each theme's "id" to its JSON object across all categories, and a later theme with the
	 * same id replaces the earlier one. Returns null for a null or empty string; on a parse error
	 * it returns the map filled up to that point.
	 */
	public HashMap<String, JSONObject> parseThemeMap(String jsonString) {
		HashMap<String, JSONObject> themeMap = null;

		if (!TextUtils.isEmpty(jsonString)) {
			themeMap = new HashMap<>();
			try {
				JSONArray categories = new JSONObject(jsonString).getJSONArray("categories");
				for (int i = 0; i < categories.length(); i++) {
					JSONObject category = categories.getJSONObject(i);
					JSONArray themes = category.getJSONArray("themes");
					for (int j = 0; j < themes.length(); j++) {
						JSONObject theme = themes.getJSONObject(j);
						themeMap.put(theme.getString("id"), theme);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return themeMap;
	}

	/**
	 * Deletes depth-first, since a directory can only be deleted once it is empty. listFiles gives
	 * null for a plain file or a missing path, so those go straight to delete, and a failed delete
	 * is ignored.
	 */
	public void deleteRecursive(File fileOrDirectory) {
	    File[] children = fileOrDirectory.listFiles();
	    if (children != null)
	        for (File child : children)
	            deleteRecursive(child);

	    fileOrDirectory.delete();
	}
	
	@Override
	public void onClick(View arg) {

		switch (arg.getId()) {

			case R.id.backBtnLayout :
				finish();
				break;

		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
