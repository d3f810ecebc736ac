/*
 * Renders the picked photo through a style package stored as a zip archive and lets the user crop,
 * flip, rotate and save the result. A background task reads the archive's config.json, runs the
 * photo through that file's filter list, then draws each listed layer on top, either as a plain
 * overlay or as a piece of the photo cut out by a mask. A normal path uses originalBitmap and
 * layer entries prefixed "p", and a square path uses squareBitmap and entries prefixed "s"; the
 * size toggle switches between them. Both tasks write the static resultBitmap, which the preview
 * shows and Save writes to storage. Crop mode shows a translucent touch view; Done captures the
 * adjusted photo and re-renders with the stored stylePath.
 */
package com.selbenor.photocollage.gridmaker.collagemaker.magic;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.listeners.ui.EffectsLongClickListener;
import app.collage.listeners.ui.ThumbAdapter;
import app.collage.listeners.ui.ToggleArrowClickListener;

import app.collage.style.StyleUtils;

import com.ortiz.touchview.TouchImageView;
import com.selbenor.photocollage.gridmaker.collagemaker.R;

import d.a.a.a.a.a0;
import d.a.a.a.a.a1;
import d.a.a.a.a.a_2;
import d.a.a.a.a.b0;
import d.a.a.a.a.b1;
import d.a.a.a.a.c0;
import d.a.a.a.a.e0;
import d.a.a.a.a.e1;
import d.a.a.a.a.e_2;
import d.a.a.a.a.g;
import d.a.a.a.a.h0;
import d.a.a.a.a.i;
import d.a.a.a.a.i0;
import d.a.a.a.a.j;
import d.a.a.a.a.j0;
import d.a.a.a.a.l;
import d.a.a.a.a.m0;
import d.a.a.a.a.n;
import d.a.a.a.a.p;
import d.a.a.a.a.r;
import d.a.a.a.a.t0;
import d.a.a.a.a.u0;
import d.a.a.a.a.v;
import d.a.a.a.a.v0;
import d.a.a.a.a.w;
import d.a.a.a.a.w0;
import d.a.a.a.a.x0;
import d.a.a.a.a.y;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Effects_Activity extends Activity implements View.OnClickListener {
	public RelativeLayout backButtonLayout;
	public LinearLayout saveButtonLayout, cancelButtonLayout, doneButtonLayout,
			cropButtonLayout, flipButtonLayout, rotateButtonLayout,
			bottomLayout;

	public RelativeLayout bottomPanel;

	public ImageView arrowImage;

	public ImageView imageLow;
	public TouchImageView originalImage, scrollImage;
	public FrameLayout frameLayout;
	/**
	 * Written by whichever render task ran last; the preview view and the Save handler both read
	 * it on the UI thread.
	 */
	public static Bitmap resultBitmap;

	public Bitmap savedBitmap;
	public LinearLayout parentLayout;

	public ToggleButton sizeSelector;

	public RelativeLayout topLayout, cropTopLayout;

	public RelativeLayout imageLayout;
	/**
	 * Target render size for the current mode, set by setImageSize; scalePercent and the scaled
	 * pair hold the on-screen size derived from it.
	 */
	public int imageWidth, imageHeight;
	public int scalePercent;
	public int scaledHeight, scaledWidth;
	public CheckedListener checkListener;
	public LinearLayoutManager layoutManager;
	public RecyclerView recyclerView;

	/**
	 * Zip path of the current style; each task constructor overwrites it, so the toggle handler
	 * and crop Done re-render with the last style that was started.
	 */
	public String stylePath;
	public int thumbWidth, thumbHeight;
	public float density;

	/**
	 * originalBitmap feeds NormalTask and squareBitmap feeds SquareTask; crop Done replaces
	 * whichever one matches the toggle state.
	 */
	public Bitmap originalBitmap, squareBitmap;

	/**
	 * Set to true each time this class hides the bottom panel.
	 */
	public Boolean panelHidden = false;

	public Animation currentAnimation;

	public boolean longPressed;

	public void setLongPressed(boolean pressed) {
		longPressed = pressed;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_effects);

		// Display density, used by setImageSize to turn its 150 and 20 dp screen margins into
		// pixels.
		density = getResources().getDisplayMetrics().density;

		// Create scaled images for default view

		originalBitmap = StyleUtils.scaleBitmap(StyleUtils.pickedPhoto,
				getResources().getInteger(R.integer.image_height),
				getResources().getInteger(R.integer.image_width));
		// Square crop taken from the top-left corner of the scaled photo; createBitmap throws
		// IllegalArgumentException if originalBitmap is smaller than square_image_size on either
		// side.
		squareBitmap = Bitmap.createBitmap(originalBitmap, 0, 0,
				getResources().getInteger(R.integer.square_image_size),
				getResources().getInteger(R.integer.square_image_size));

		// Converts the thumb dimensions from dp to pixels; for example, 80 dp at density 2.0
		// becomes 160 px.
		thumbWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				getResources().getInteger(R.integer.thumb_width),
				getResources().getDisplayMetrics());
		thumbHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				getResources().getInteger(R.integer.thumb_height),
				getResources().getDisplayMetrics());

		imageLow = (ImageView) findViewById(R.id.imglow);
		imageLow.setOnClickListener(this);
		imageLow.setOnLongClickListener(new EffectsLongClickListener(this));

		backButtonLayout = (RelativeLayout) findViewById(R.id.backBtnLayout);
		backButtonLayout.setOnClickListener(this);

		saveButtonLayout = (LinearLayout) findViewById(R.id.saveBtnLayout);
		saveButtonLayout.setOnClickListener(this);


		cancelButtonLayout = (LinearLayout) findViewById(R.id.cancelBtnLayout);
		cancelButtonLayout.setOnClickListener(this);

		doneButtonLayout = (LinearLayout) findViewById(R.id.doneBtnLayout);
		doneButtonLayout.setOnClickListener(this);

		cropButtonLayout = (LinearLayout) findViewById(R.id.cropBtnLayout);
		cropButtonLayout.setOnClickListener(this);

		flipButtonLayout = (LinearLayout) findViewById(R.id.flipBtnLayout);
		flipButtonLayout.setOnClickListener(this);

		rotateButtonLayout = (LinearLayout) findViewById(R.id.rotateBtnLayout);
		rotateButtonLayout.setOnClickListener(this);

		bottomPanel = (RelativeLayout) findViewById(R.id.linear);
		arrowImage = (ImageView) findViewById(R.id.btm_arrow);
		bottomLayout = (LinearLayout) findViewById(R.id.bottomlinear);
		bottomLayout.setOnClickListener(new ToggleArrowClickListener(this));
		sizeSelector = (ToggleButton) findViewById(R.id.sizeSelector);
		checkListener = new CheckedListener();
		// The listener is kept in a field so the tasks can detach it while they set the checked
		// state and then attach it again.
		sizeSelector.setOnCheckedChangeListener(checkListener);
		imageLayout = (RelativeLayout) findViewById(R.id.imgLayout);
		imageLayout.setOnClickListener(this);

		frameLayout = (FrameLayout) findViewById(R.id.frame);
		scrollImage = (TouchImageView) findViewById(R.id.imageScroll);
		originalImage = (TouchImageView) findViewById(R.id.imageOriginal);

		topLayout = (RelativeLayout) findViewById(R.id.toplinear);
		cropTopLayout = (RelativeLayout) findViewById(R.id.croptoplinear);

		parentLayout = (LinearLayout) findViewById(R.id.parentLyt);
		// Starts the first render in normal size; its constructor also records the style path in
		// stylePath.
		NormalTask pathTask = new NormalTask(StyleUtils.stylePath);
		pathTask.execute();

		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		// The thumbnail strip gets the activity and the style path; the list scrolls horizontally.
		ThumbAdapter thumbAdapter = new ThumbAdapter(Effects_Activity.this, Effects_Activity.this, StyleUtils.stylePath);
		recyclerView.setAdapter(thumbAdapter);
		recyclerView.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(Effects_Activity.this, LinearLayoutManager.HORIZONTAL, false);
		recyclerView.setLayoutManager(layoutManager);

		// Builds a translucent copy of the picked photo for scrollImage, the view that crop mode
		// brings to the front, while originalImage keeps the opaque photo that Done captures.
		Bitmap overlay;
		overlay = Bitmap.createBitmap(StyleUtils.pickedPhoto.getWidth(), StyleUtils.pickedPhoto.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas overlayCanvas = new Canvas(overlay);
		overlayCanvas.drawARGB(0, 0, 0, 0);
		Paint alphaPaint = new Paint();
		alphaPaint.setAlpha(200); // about 22% transparent
		overlayCanvas.drawBitmap(StyleUtils.pickedPhoto, 0, 0, alphaPaint);
		scrollImage.setImageBitmap(overlay);

		originalImage.setImageBitmap(StyleUtils.pickedPhoto);

	}

	/**
	 * Re-renders the current stylePath at the size that matches the toggle: checked means square,
	 * unchecked means normal.
	 */
	public class CheckedListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				SquareTask task = new SquareTask(stylePath);
				task.execute();
			} else {
				NormalTask task = new NormalTask(stylePath);
				task.execute();
			}
		}
	}

	/**
	 * Sizes the preview frame to fit the screen. Type 1 selects the normal size, type 2 the square
	 * size, and any other value keeps the previous size. The space available is the screen minus
	 * 150 dp of height and 20 dp of width. Example with a screen of 1080x1920 at density 3, and an
	 * image of 800x1000: maxHeight = 1470 and maxWidth = 1020, scalePercent = 147, giving
	 * 1176x1470, which is too wide, so scalePercent becomes 127 and the frame is 1016x1270.
	 */
	public void setImageSize(int type) {
		if (type == 1) {

			imageHeight = getResources().getInteger(R.integer.image_height);
			imageWidth = getResources().getInteger(R.integer.image_width);
		} else if (type == 2) {

			imageHeight = getResources()
					.getInteger(R.integer.square_image_size);
			imageWidth = getResources().getInteger(R.integer.square_image_size);
		}
		int maxHeight = (int) (Resources.getSystem().getDisplayMetrics().heightPixels - (density * 150));
		int maxWidth = (int) (Resources.getSystem().getDisplayMetrics().widthPixels - (density * 20));

		// The first fit is by height; integer division rounds the percent down.
		scalePercent = (maxHeight * 100) / imageHeight;
		recalculateSize();
		// When fitting the height makes the image wider than the screen allows, the scale is taken
		// from the width instead.
		if (scaledHeight > maxHeight) {
			scalePercent = (maxHeight * 100) / imageHeight;
			recalculateSize();
		} else if (scaledWidth > maxWidth) {
			scalePercent = (maxWidth * 100) / imageWidth;
			recalculateSize();

		}
		frameLayout.setLayoutParams(new RelativeLayout.LayoutParams(scaledWidth,
				scaledHeight));
	}

	/**
	 * Renders the normal-size composite. onPreExecute hides the toggle and shows progress,
	 * doInBackground draws into resultBitmap, and onPostExecute sizes the frame, shows the result
	 * and reveals the toggle only for styles that support square. config is a field so
	 * onPostExecute can read the isSquare flag.
	 */
	public class NormalTask extends AsyncTask<Void, Void, Bitmap> {

		public String path;
		public JSONObject config;

		public NormalTask(String path) {
			this.path = path;
			// Records the path in stylePath, so the size toggle and crop Done re-render the same
			// effect.
			stylePath = path;
		}

		@Override
		public void onPreExecute() {
			sizeSelector.setVisibility(View.INVISIBLE);
			StyleUtils.showProgress(Effects_Activity.this);
		}

		@Override
		public Bitmap doInBackground(Void... params) {
			try {
				// config.json supplies user_image.filter, which holds the photo's filters, and a
				// layers array whose objects carry path, left, top, filter and type.
				InputStream configStream = openZipEntry(path, "config.json");
				String jsonString = StyleUtils.readStream(configStream);
				config = new JSONObject(jsonString);
				Bitmap userImageBitmap = originalBitmap;
				JSONArray filterArray = config.getJSONObject("user_image")
						.getJSONArray("filter");
				JSONArray layerArray = config.getJSONArray("layers");
				// The canvas is image_width wide and image_height tall; the filtered photo is
				// drawn at its origin, and the layers follow in array order, so later layers cover
				// earlier ones.
				resultBitmap = Bitmap.createBitmap(getResources().getInteger(
						R.integer.image_width), getResources().getInteger(
						R.integer.image_height), Bitmap.Config.ARGB_8888);
				Canvas resultCanvas = new Canvas(resultBitmap);
				resultCanvas.drawBitmap(applyFilters(Effects_Activity.this,
						userImageBitmap, filterArray), 0, 0, null);
				for (int i = 0; i < layerArray.length(); i++) {
					JSONObject layerObj = layerArray.getJSONObject(i);
					// The entry name is the layer path with "p" in front; for example, "frame.png"
					// is read from the entry "pframe.png".
					InputStream layerStream = openZipEntry(path,
							"p" + layerObj.getString("path"));
					Bitmap layerBitmap = BitmapFactory.decodeStream(layerStream);
					// openZipEntry returns the zip stream itself, so closing it here closes the
					// whole archive stream.
					layerStream.close();
					int left = layerObj.getInt("left");
					int top = layerObj.getInt("top");
					JSONArray layerFilters = layerObj.getJSONArray("filter");
					Bitmap finalLayer;
					// For a mask layer, the part of the photo under the layer's rectangle is cut
					// out through the mask's alpha and then filtered. It is drawn back at the same
					// left and top, so it lines up with the photo. Other layers are filtered and
					// drawn as they are.
					if (layerObj.getString("type").equals("mask")) {
						finalLayer = mask(userImageBitmap, layerBitmap, left,
								top);
						finalLayer = applyFilters(Effects_Activity.this,
								finalLayer, layerFilters);
					} else {
						finalLayer = applyFilters(Effects_Activity.this,
								layerBitmap, layerFilters);
					}
					resultCanvas.drawBitmap(finalLayer, left, top, null);
				}
			} catch (JSONException | IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			setImageSize(1);
			imageLow.setImageBitmap(resultBitmap);
			try {
				// The listener is removed while the toggle is unchecked so that setChecked does
				// not start a SquareTask.
				if (config.has("isSquare") && config.getBoolean("isSquare")) {
					sizeSelector.setOnCheckedChangeListener(null);
					sizeSelector.setChecked(false);
					sizeSelector.setOnCheckedChangeListener(checkListener);
					sizeSelector.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			StyleUtils.dismissProgress();
		}

	}

	/**
	 * Same pipeline as NormalTask on a square canvas, using squareBitmap and entries prefixed "s".
	 * Vertical offsets pass through scaleCoord, while horizontal offsets are used as given.
	 * onPostExecute always shows the toggle in its checked state.
	 */
	public class SquareTask extends AsyncTask<Void, Void, Bitmap> {

		public String path;

		public SquareTask(String path) {
			this.path = path;
			stylePath = path;
		}

		@Override
		public void onPreExecute() {
			StyleUtils.showProgress(Effects_Activity.this);
			sizeSelector.setVisibility(View.INVISIBLE);
		}

		@Override
		public Bitmap doInBackground(Void... params) {
			try {
				InputStream configStream = openZipEntry(path, "config.json");
				String jsonString = StyleUtils.readStream(configStream);
				JSONObject config = new JSONObject(jsonString);
				Bitmap userImageBitmap = squareBitmap;
				JSONArray filterArray = config.getJSONObject("user_image")
						.getJSONArray("filter");
				JSONArray layerArray = config.getJSONArray("layers");
				resultBitmap = Bitmap.createBitmap(getResources().getInteger(
						R.integer.square_image_size), getResources()
						.getInteger(R.integer.square_image_size),
						Bitmap.Config.ARGB_8888);
				Canvas resultCanvas = new Canvas(resultBitmap);
				Bitmap filteredImage = applyFilters(Effects_Activity.this,
						userImageBitmap, filterArray);
				// scaleCoord(0) returns 0, so the filtered photo is drawn at the origin.
				resultCanvas.drawBitmap(filteredImage, 0, scaleCoord(0), null);

				for (int i = 0; i < layerArray.length(); i++) {
					JSONObject layerObj = layerArray.getJSONObject(i);
					InputStream layerStream = openZipEntry(path,
							"s" + layerObj.getString("path"));
					Bitmap layerBitmap = BitmapFactory.decodeStream(layerStream);
					layerStream.close();
					int left = layerObj.getInt("left");
					int top = layerObj.getInt("top");
					JSONArray layerFilters = layerObj.getJSONArray("filter");
					Bitmap finalLayer;
					if (layerObj.getString("type").equals("mask")) {
						finalLayer = mask(userImageBitmap, layerBitmap, left,
								scaleCoord(top));
						finalLayer = applyFilters(Effects_Activity.this,
								finalLayer, layerFilters);
					} else {
						finalLayer = applyFilters(Effects_Activity.this,
								layerBitmap, layerFilters);
					}
					resultCanvas.drawBitmap(finalLayer, left, scaleCoord(top),
							null);
				}
			} catch (JSONException | IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			setImageSize(2);
			imageLow.setImageBitmap(resultBitmap);
			sizeSelector.setOnCheckedChangeListener(null);
			sizeSelector.setChecked(true);
			sizeSelector.setOnCheckedChangeListener(checkListener);
			sizeSelector.setVisibility(View.VISIBLE);
			StyleUtils.dismissProgress();
		}

	}

	/**
	 * Maps a vertical offset from the normal height to the square size, multiplying before
	 * dividing so the integer result keeps its precision. For example, with square_image_size 600
	 * and image_height 800, an offset of 200 becomes 150. Zero returns at once.
	 */
	public int scaleCoord(int normalCoord) {
		if (normalCoord == 0)
			return 0;
		else
			return (getResources().getInteger(R.integer.square_image_size)
					* normalCoord / getResources().getInteger(
					R.integer.image_height));
	}

	/**
	 * Runs a bitmap through the filters listed by id. Each known id adds a filter object to
	 * filterChain. Id 6 instead blurs gpuImage's current bitmap right away. Ids with no case are
	 * skipped by the default branch. At the end the chain is handed to gpuImage if it holds
	 * anything, and gpuImage.a() gives the result. A list entry without "id" makes getInt throw
	 * JSONException, which reaches the task's catch.
	 */
	public Bitmap applyFilters(Context sender, Bitmap inputImage,
			JSONArray filterList) throws JSONException {
		a_2 gpuImage = new a_2(sender);
		gpuImage.c = inputImage;
		gpuImage.a.a(inputImage, false);
		v filterChain = new v(null);
		for (int i = 0; i < filterList.length(); i++) {
			r filter = null;
			switch (filterList.getJSONObject(i).getInt("id")) {
				case (1):
					filter = new a0();
					break;
				case (2):
					filter = new v0();
					break;

				case (3):
					filter = new i();
					break;

				case (4):
					filter = new j0(1, new float[]{0.6f, 0.45f, 0.3f, 1f});
					break;

				case (5):
					filter = new t0();
					break;

				// Id 6 never enters filterChain. Its result goes straight back into gpuImage, and the
				// loop moves on to the next id.
				case (6):
					Bitmap blurImage;
					int blurRadius;
					// blur_value sets the radius when it is present; otherwise the default_blur
					// resource is used.
					if (filterList.getJSONObject(i).has("blur_value")) {
						blurImage = gpuImage.a();
						blurRadius = filterList.getJSONObject(i).getInt(
								"blur_value");
					} else {
						blurImage = gpuImage.a();
						blurRadius = getResources()
								.getInteger(R.integer.default_blur);
					}
					gpuImage.b(StyleUtils.blur(blurImage, blurRadius, true));
					continue;

				case (7):

					filter = new j(2.0f);
					break;

				case (8):
					filter = new u0();
					((u0) filter).a(2.0f);
					break;

				case (9):
					filter = new x0();
					break;

				case (10):
					filter = new n();
					break;

				case (11):
					filter = new m0();
					break;

				case (12):
					filter = new w(2.0f);
					break;

				case (13):
					filter = new e0(90.0f);
					break;

				case (14):
					PointF center = new PointF();
					center.x = 0.5f;
					center.y = 0.5f;
					filter = new e1(center, new float[]{0.0f, 0.0f, 0.0f},
							0.3f, 0.75f);
					break;

				case (15):
					// Reads the curve data from a raw resource as a sequence of short values. The
					// first value is skipped, the next is the curve count, and each curve then
					// gives its point count followed by pairs read y first, then x. Each value is
					// scaled by 1/255, so 255 becomes 1.0 and 128 becomes about 0.502.
					a1 toneCurveFilter = new a1();
					filter = toneCurveFilter;
					InputStream is = sender.getResources().openRawResource(
							R.raw.tone_cuver_sample);
					try {
						// first value is skipped
						toneCurveFilter.a(is);
						final short numberOfCurves = toneCurveFilter
								.a(is);

						ArrayList<PointF[]> curves = new ArrayList<PointF[]>(
								numberOfCurves);
						float transformRatio = 1.0f / 255.0f;
						for (int cSet = 0; cSet < numberOfCurves; cSet++) {
							final short pointCount = toneCurveFilter
									.a(is);
							final PointF[] points = new PointF[pointCount];
							for (int cPoint = 0; cPoint < pointCount; cPoint++) {
								final short y = toneCurveFilter.a(is);
								final short x = toneCurveFilter.a(is);
								points[cPoint] = new PointF(x * transformRatio, y
										* transformRatio);
							}
							curves.add(points);
						}
						is.close();
						// The first four curves go to m, n, o and p in order; a resource with
						// fewer than four curves makes curves.get throw IndexOutOfBoundsException.
						toneCurveFilter.m = curves.get(0);
						toneCurveFilter.n = curves.get(1);
						toneCurveFilter.o = curves.get(2);
						toneCurveFilter.p = curves.get(3);
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;

				case (16):
					filter = new i0();
					((i0) filter).a(BitmapFactory.decodeResource(
							sender.getResources(),
							R.drawable.lookup_amatorka));
					break;

				case (17):
					filter = new y();
					break;

				case (18):
					filter = new e_2();
					break;

				case (19):
					filter = new g();
					break;

				case (20):
					filter = new l(1);
					break;

				case (21):
					filter = new b1();
					break;

				case (22):
					filter = new w0();
					break;

				case (23):
					filter = new c0();
					break;

				case (24):
					filter = new p();
					break;

				case (25):
					filter = new h0();
					((h0)filter).a(0.0f, 3.0f, 1.0f, 0.0f, 1.0f);
					break;

				case (26):
					filter = new b0();
					break;

				default:
					continue;
			}

			filterChain.a(filter);

		}
		// The chain is passed to gpuImage only when at least one filter was added.
		if (filterChain.k.size() > 0)
			gpuImage.a(filterChain);
		return gpuImage.a();
	}

	/**
	 * Returns a new bitmap rotated about the origin, with bilinear filtering; at 90 degrees the
	 * width and height swap.
	 */
	public Bitmap rotate(Bitmap b, float degrees) {
		Matrix m = new Matrix();
		m.postRotate(degrees);
		b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m,
				true);
		return b;
	}

	/**
	 * Scans the archive entry by entry and returns the ZipInputStream positioned at the first
	 * entry whose name matches exactly, so reading from it yields only that entry's bytes. The
	 * caller must close it. It returns null if the file cannot be opened, if reading fails, or if
	 * no entry matches.
	 */
	public InputStream openZipEntry(String zipPath, String entryName) {
		ZipInputStream zin;
		try {
			zin = new ZipInputStream(new FileInputStream(zipPath));
			ZipEntry ze = null;
			while ((ze = zin.getNextEntry()) != null) {
				if (ze.getName().equals(entryName)) {
					return zin;

				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Cuts the photo to the mask's shape. The output has the mask's size, and the photo is drawn
	 * shifted by -left and -top so that photo pixel (left, top) lands at (0, 0). DST_IN then keeps
	 * those pixels only where the mask is opaque, scaled by the mask's alpha. Example: left 100,
	 * top 50 and a 200x300 mask keep the photo region x 100 to 299 and y 50 to 349.
	 */
	public Bitmap mask(Bitmap inputImage, Bitmap mask, int left, int top) {
		Bitmap maskedBitmap = Bitmap.createBitmap(mask.getWidth(),
				mask.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas tempCanvas = new Canvas(maskedBitmap);
		Paint xmodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		xmodePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		tempCanvas.drawBitmap(inputImage, -left, -top, null);
		tempCanvas.drawBitmap(mask, 0, 0, xmodePaint);
		xmodePaint.setXfermode(null);
		return maskedBitmap;
	}

	/**
	 * Mirrors the bitmap horizontally by scaling x by -1; createBitmap shifts the result back into
	 * positive coordinates.
	 */
	public Bitmap flip(Bitmap src) {
		Matrix m = new Matrix();
		m.preScale(-1, 1);
		Bitmap dst1 = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
				src.getHeight(), m, true);

		return dst1;
	}

	/**
	 * Applies scalePercent with integer division; for example, 800 * 127 / 100 = 1016.
	 */
	public void recalculateSize() {
		scaledHeight = (imageHeight * scalePercent / 100);
		scaledWidth = (imageWidth * scalePercent / 100);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.cropBtnLayout:
				setCropMode(true);
				break;
			case R.id.cancelBtnLayout:
				setCropMode(false);
				break;

			case R.id.doneBtnLayout:
				// Copies scrollImage's pan and zoom onto originalImage, then captures what it
				// shows through the drawing cache. The capture is rescaled to the size of the
				// current mode and becomes the source for a new render with the stored stylePath.
				// The cache is switched off again after leaving crop mode.
				originalImage.setZoom(scrollImage);
				originalImage.setDrawingCacheEnabled(true);
				originalImage.buildDrawingCache();
				if (sizeSelector.isChecked()) {
					squareBitmap = originalImage.getDrawingCache();
					squareBitmap = Bitmap.createBitmap(squareBitmap);
					squareBitmap = StyleUtils.scaleBitmap(squareBitmap, getResources()
							.getInteger(R.integer.square_image_size),
							getResources().getInteger(
									R.integer.square_image_size));
					SquareTask squareTask = new SquareTask(stylePath);
					squareTask.execute();
				} else {
					originalBitmap = originalImage.getDrawingCache();
					originalBitmap = Bitmap.createBitmap(originalBitmap);
					originalBitmap = StyleUtils.scaleBitmap(originalBitmap, getResources()
							.getInteger(R.integer.image_height),
							getResources().getInteger(R.integer.image_width));
					NormalTask normalTask = new NormalTask(stylePath);
					normalTask.execute();

				}
				setCropMode(false);
				originalImage.setDrawingCacheEnabled(false);
				break;
			case R.id.backBtnLayout:
				onBackPressed();
				break;

			case R.id.saveBtnLayout:
				// Saves to a folder named after the app under external storage, using a random
				// file name Image-0.png to Image-9999.png. An existing file with the same name is
				// deleted first, so a repeated number replaces the older image. The PNG is
				// registered with MediaStore through its path, and My_ImageView is opened with
				// that path in the "imageID" extra. Any exception leads to the failure toast
				// instead.
				String root = Environment.getExternalStorageDirectory()
						.toString();
				File myDir = new File(root + "/"
						+ getResources().getString(R.string.app_name));
				myDir.mkdirs();
				Random generator = new Random();
				int n = 10000;
				n = generator.nextInt(n);
				String fname = "Image-" + n + ".png";
				savedFile = new File(myDir, fname);
				if (savedFile.exists())
					savedFile.delete();
				try {

					FileOutputStream out = new FileOutputStream(savedFile);
					savedBitmap = resultBitmap;
					savedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.flush();
					out.close();
					File fil = savedFile;
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.DATA, fil.getAbsolutePath());
					values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
					getContentResolver()
							.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(R.string.image_save_message),
							Toast.LENGTH_LONG).show();

					Intent intent = new Intent(getApplicationContext(),
							My_ImageView.class);
					String newfile = savedFile.getAbsolutePath();
					intent.putExtra("imageID", newfile);
					startActivity(intent);

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "The image could not be saved.",
							Toast.LENGTH_LONG).show();
				}

				break;


			case R.id.flipBtnLayout:
				// Both crop views are flipped together so the translucent overlay stays over the
				// same picture; the casts require each drawable to be a BitmapDrawable.
				scrollImage
						.setImageBitmap(flip(((BitmapDrawable) scrollImage
								.getDrawable()).getBitmap()));
				originalImage.setImageBitmap(flip(((BitmapDrawable) originalImage
						.getDrawable()).getBitmap()));
				break;
			case R.id.rotateBtnLayout:
				scrollImage.setImageBitmap(rotate(((BitmapDrawable) scrollImage
						.getDrawable()).getBitmap(), 90));
				originalImage.setImageBitmap(rotate(
						((BitmapDrawable) originalImage.getDrawable()).getBitmap(),
						90));
				break;
			case R.id.imgLayout:
				// Tapping the image area, or the rendered preview below, slides the bottom panel
				// away if it is showing; neither tap opens it again.
				if (bottomPanel.getVisibility() == View.VISIBLE) {
					arrowImage.setImageResource(R.drawable.up_arrow);
					currentAnimation = AnimationUtils.loadAnimation(this,
							R.anim.magic_slid_down);
					bottomPanel.startAnimation(currentAnimation);
					bottomPanel.setVisibility(View.GONE);
					panelHidden = true;
				}
				break;

			case R.id.imglow:
				if (bottomPanel.getVisibility() == View.VISIBLE) {
					arrowImage.setImageResource(R.drawable.up_arrow);
					currentAnimation = AnimationUtils.loadAnimation(this,
							R.anim.magic_slid_down);
					bottomPanel.startAnimation(currentAnimation);
					bottomPanel.setVisibility(View.GONE);
					panelHidden = true;
				}
				break;
		}

	}

	public File savedFile;

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * In crop mode the main toolbar is hidden, so Back leaves crop mode; otherwise Back closes the
	 * activity.
	 */
	@Override
	public void onBackPressed() {
		if (topLayout.getVisibility() == View.VISIBLE) {
			finish();
		} else {

			setCropMode(false);
		}
	}

	/**
	 * Entering crop mode swaps the main toolbar for the crop toolbar, fades in scrollImage above
	 * the preview, slides the bottom panel away and hides the arrow bar while keeping its space.
	 * Leaving reverses this and puts the rendered preview back in front. Cancel only leaves crop
	 * mode, so flips and rotations already applied to the crop views stay in those views but are
	 * not rendered.
	 */
	public void setCropMode(boolean mode) {
		if (mode) {
			topLayout.setVisibility(View.GONE);
			cropTopLayout.setVisibility(View.VISIBLE);
			currentAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
			scrollImage.startAnimation(currentAnimation);
			scrollImage.setVisibility(View.VISIBLE);
			if (bottomPanel.getVisibility() == View.VISIBLE) {
				arrowImage.setImageResource(R.drawable.up_arrow);
				currentAnimation = AnimationUtils.loadAnimation(this,
						R.anim.magic_slid_down);
				bottomPanel.startAnimation(currentAnimation);
				bottomPanel.setVisibility(View.GONE);
				panelHidden = true;
			}
			scrollImage.bringToFront();
			bottomLayout.setVisibility(View.INVISIBLE);
		} else {
			topLayout.setVisibility(View.VISIBLE);
			cropTopLayout.setVisibility(View.GONE);
			currentAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
			scrollImage.startAnimation(currentAnimation);
			scrollImage.setVisibility(View.GONE);
			imageLow.bringToFront();
			bottomLayout.setVisibility(View.VISIBLE);
		}
	}
}
