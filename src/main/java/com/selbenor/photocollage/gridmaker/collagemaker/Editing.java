/*
 * Runs the collage editing screen. It builds a background, mask and overlay view for each photo
 * slot, plus six object views, and then applyLayout reads the selected frame's JSON from
 * AppControl to size the canvas and fill those views with photos and frame images. Category tabs
 * and a frame strip pick another frame, and a tap on the pip background opens thumbnailPanel.
 * ApplyFilterTask filters the selected slot, a long-press drag swaps two slots, and a gallery pick
 * replaces one photo. selectedSlot, slotStates and AppControl.imageList are shared by all these
 * paths and stay index-aligned, and the save button writes main_images_layout to a JPEG.
 */
package com.selbenor.photocollage.gridmaker.collagemaker;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore.Images;
import android.view.DragEvent;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.DragShadowBuilder;
import android.view.View.OnClickListener;
import android.view.View.OnDragListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.style.StyleUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.selbenor.photocollage.gridmaker.collagemaker.Utils.AppControl;

import app.collage.listeners.DragTouchListener;
import app.collage.listeners.EditingTouchListener;
import app.collage.listeners.ItemClickListener;
import app.collage.listeners.ThemeClickListener;
import app.collage.listeners.prefs.imaging.ParallelBitmapFilter;

import d.a.a.a.a.a0;
import d.a.a.a.a.a_2;
import d.a.a.a.a.b1;
import d.a.a.a.a.b_2;
import d.a.a.a.a.c0;
import d.a.a.a.a.c1;
import d.a.a.a.a.d0;
import d.a.a.a.a.d_2;
import d.a.a.a.a.e0;
import d.a.a.a.a.e1;
import d.a.a.a.a.e_2;
import d.a.a.a.a.f;
import d.a.a.a.a.f0;
import d.a.a.a.a.f1;
import d.a.a.a.a.g;
import d.a.a.a.a.g0;
import d.a.a.a.a.g1;
import d.a.a.a.a.h;
import d.a.a.a.a.h0;
import d.a.a.a.a.i;
import d.a.a.a.a.i0;
import d.a.a.a.a.j;
import d.a.a.a.a.j0;
import d.a.a.a.a.k;
import d.a.a.a.a.k0;
import d.a.a.a.a.l;
import d.a.a.a.a.l0;
import d.a.a.a.a.m;
import d.a.a.a.a.m0;
import d.a.a.a.a.n;
import d.a.a.a.a.n0;
import d.a.a.a.a.o;
import d.a.a.a.a.o0;
import d.a.a.a.a.p;
import d.a.a.a.a.r;
import d.a.a.a.a.s0;
import d.a.a.a.a.t;
import d.a.a.a.a.t0;
import d.a.a.a.a.u0;
import d.a.a.a.a.v;
import d.a.a.a.a.v0;
import d.a.a.a.a.w0;
import d.a.a.a.a.x0;
import d.a.a.a.a.y;
import d.a.a.a.a.y0;
import d.a.a.a.a.z;
import d.a.a.a.a.z0;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the touch and click listener for the toolbar buttons and layout backgrounds
 * wired up in onCreate, so onTouch and onClick dispatch on view id.
 */
public class Editing extends AppCompatActivity implements OnTouchListener, OnClickListener {
  /**
   * buttonSlideDownAnim plays in hideThumbnails and buttonSlideUpAnim in showThumbnails, each only
   * while randomMoveButton is visible.
   */
  public Animation buttonSlideDownAnim;
  public Animation buttonSlideUpAnim;
  /**
   * Six views created in onCreate inside objectLayout. An "o" item type whose length is not three
   * picks one by its second character as a 1-based index, so "o4" fills index 3.
   */
  public ArrayList<ImageView> objectViews;
  /**
   * Icon for each filter position. Its length of 14 is the filter strip's item count. Positions 1
   * to 13 match the ApplyFilterTask cases, and position 0 returns the photo unfiltered.
   */
  public int[] effectIcons = new int[]{R.drawable.ic_effect_contrast, R.drawable.ic_effect_contrast, R.drawable.ic_effect_grayscale, R.drawable.ic_effect_sharpen, R.drawable.ic_effect_sepia, R.drawable.ic_effect_emboss, R.drawable.ic_effect_posterize, R.drawable.ic_effect_invert, R.drawable.ic_effect_hue, R.drawable.ic_effect_monochrome, R.drawable.ic_effect_lookup_amatorka, R.drawable.ic_effect_dilaton, R.drawable.ic_effect_sketch, R.drawable.ic_effect_toon};
  public int dragOffsetX;
  public int dragOffsetY;
  /**
   * Replaced each time FilterAdapter creates a holder. ApplyFilterTask first hands it a filter
   * from createFilter and then the bitmap to process.
   */
  public a_2 filterProcessor;
  public AdView mAdView;
  /**
   * Placed next to the selected slot by GestureListener.onSingleTapUp. Its visibility goes through
   * setPanelVisible, and most actions on this screen close it first.
   */
  public RelativeLayout thumbnailPanel;
  public LinearLayoutManager filterLayoutManager;
  public LinearLayoutManager frameLayoutManager;
  public Animation scaleDownAnim;
  public RecyclerView frameRecycler;
  /**
   * One per photo slot, added to blurLayout just before that slot's mask view so it draws beneath
   * it. It is filled by three-character "o" items whose second character is "b".
   */
  public ArrayList<ImageView> backgroundImageViews;
  /**
   * Frame thumbnail strip. Its current visibility decides whether hideShowViewEdit hides or shows
   * it.
   */
  public RelativeLayout bottomThumbnailLayout;
  public RecyclerView filterRecycler;
  public RelativeLayout blurLayout;
  /**
   * Height of the frame RecyclerView as set in its layout, read once in onCreate. FrameAdapter
   * derives every thumbnail size from it.
   */
  public int frameThumbHeight;
  public Animation scaleUpAnim;
  public TabLayout tabLayout;
  public RelativeLayout toolbar;
  /**
   * Name of the selected category tab, sent to DownloadAfterEdit as "tabName". It stays null until
   * a tab is selected, either by the delayed runnable in setupTabs or by the tab listener.
   */
  public String currentTabName;
  public ImageLoader imageLoader;
  /**
   * Frame keys shown by FrameAdapter, in the banner, portrait, square order that filterFrames
   * builds.
   */
  public ArrayList<String> frameNames;
  public FilterAdapter filterAdapter;
  public FrameAdapter frameAdapter;
  /**
   * Display density cast to int, so a density of 2.75 becomes 2. applyLayout multiplies it by 165
   * and by 15 to reserve screen space in pixels.
   */
  public int density;
  public GestureDetectorCompat gestureDetector;
  /**
   * One per photo slot. The list index, the view tag and the imageList index all equal the slot
   * number, and DragListener reads the tag to find the drop target.
   */
  public ArrayList<EditingMaskImageView> maskViews;
  /**
   * One per photo slot, added after the mask view so it draws on top. It is filled by
   * three-character "o" items whose second character is anything but "b".
   */
  public ArrayList<ImageView> overlayImageViews;
  /**
   * Press counter for randomMoveButton. Mode 3 uses it to alternate directions, and applyLayout
   * resets it to 0.
   */
  public int randomMoveCount;
  public RelativeLayout objectLayout;
  /**
   * Slot that the filter, gallery and drag actions work on. Values 0 to photoCount - 1 are mask
   * views, and photoCount is the pip background, which has no entry in maskViews.
   */
  public int selectedSlot;
  /**
   * Kept the same length as AppControl.imageList by onCreate and applyLayout, so every
   * selectedSlot value, including photoCount, has an entry.
   */
  public ArrayList<Integer> slotStates;
  public RelativeLayout backgroundLayout;
  public Button randomMoveButton;
  /**
   * Decoded once in onCreate from R.drawable.ic_close. DragListener and ApplyFilterTask set it on
   * a view just before the bitmap that view keeps.
   */
  public Bitmap closeBitmap;
  /**
   * Set by a touch on pipbackground. While it is true, GestureListener.onLongPress starts no drag.
   */
  public boolean pipDragging = false;
  /**
   * Outline shown over a drop target during a slot drag. DragListener copies the target's layout
   * params onto it so it covers the same area.
   */
  public RelativeLayout selectedBorder;
  /**
   * Copied from the frame header "rm". 1 swaps top and bottom margins, 2 swaps left and right, and
   * 3 alternates; any other value makes randomMoveButton only count presses.
   */
  public int randomMoveMode;


  /**
   * Builds every view and list before calling applyLayout, because applyLayout clears and fills
   * the background, overlay, object and mask views that exist only after the loops below. The tabs
   * and frame list are set up first so the strip can scroll to AppControl.selectedFrame.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.edditing_view);
    this.density = (int) getResources().getDisplayMetrics().density;
    this.imageLoader = ImageLoader.getInstance();
    this.closeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_close);
    this.blurLayout = (RelativeLayout) findViewById(R.id.blurlayout);
    this.bottomThumbnailLayout = (RelativeLayout) findViewById(R.id.bottom_thumbnail_layout);
    this.toolbar = (RelativeLayout) findViewById(R.id.toolbar1);
    this.thumbnailPanel = (RelativeLayout) findViewById(R.id.horizontal_layout);
    this.backgroundLayout = (RelativeLayout) findViewById(R.id.mainbackgroundlayout);
    this.randomMoveButton = (Button) findViewById(R.id.randomMoveButton);
    this.scaleDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down);
    this.scaleUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_up);
    this.buttonSlideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_slid_down);
    this.buttonSlideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_slid_up);
    // Sizes are raw pixels, not dp.
    LayoutParams randomMoveButtonParams = new LayoutParams(80, 80);
    randomMoveButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    randomMoveButtonParams.addRule(RelativeLayout.ABOVE, R.id.bottom_thumbnail_layout);
    this.randomMoveButton.setLayoutParams(randomMoveButtonParams);
    this.selectedBorder = (RelativeLayout) findViewById(R.id.selectedborder);
    this.selectedBorder.setVisibility(View.GONE);
    this.frameNames = new ArrayList<>();
    this.slotStates = new ArrayList<>();
    this.maskViews = new ArrayList<>();
    this.backgroundImageViews = new ArrayList<>();
    this.overlayImageViews = new ArrayList<>();
    this.objectViews = new ArrayList<>();
    // The image at index photoCount backs pipbackground, so when it is missing a copy of the first
    // path is inserted there. List.add(index, ...) accepts only index <= size, so this works only
    // when the list holds at least one path and exactly photoCount of them.
    if (AppControl.imageList.size() <= AppControl.photoCount) {
      ArrayList<String> arrayList = AppControl.imageList;
      arrayList.add(AppControl.photoCount, arrayList.get(0));
    }
    // slotStates holds, for every image index including photoCount, the position of the filter
    // thumbnail applied to it. 0 means unfiltered.
    for (int i = 0; i < AppControl.imageList.size(); i++) {
      this.slotStates.add(Integer.valueOf(0));
    }
    // The panel starts hidden, and red_border stays invisible because it serves as the drag shadow
    // in onLongPress.
    setPanelVisible(false);
    findViewById(R.id.red_border).setVisibility(View.INVISIBLE);
    findViewById(R.id.pipbackground).setVisibility(View.GONE);
    // pipbackground stays hidden until applyLayout finds a header t of "p", but its touch listener
    // is registered now.
    findViewById(R.id.pipbackground).setOnTouchListener(this);
    findViewById(R.id.backButtonViewEdit).setOnClickListener(this);
    findViewById(R.id.galleryIVEdit).setOnClickListener(this);
    findViewById(R.id.saveImageViewEdit).setOnClickListener(this);
    findViewById(R.id.hideShowViewEdit).setOnClickListener(this);
    findViewById(R.id.downloadOtherThemeEdit).setOnClickListener(this);
    findViewById(R.id.main_images_layout).setOnClickListener(this);
    findViewById(R.id.main_images_layout).setOnTouchListener(this);
    findViewById(R.id.mainbackgroundlayout).setOnTouchListener(this);
    // pipbackground touches reach this detector through onTouch. GestureListener turns them into
    // the long-press swap drag and the tap that opens the panel.
    this.gestureDetector = new GestureDetectorCompat(getApplicationContext(), new GestureListener());
    this.frameLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
    this.frameRecycler = (RecyclerView) findViewById(R.id.recyclerViewFrame);
    this.frameRecycler.setLayoutManager(this.frameLayoutManager);
    this.frameRecycler.setHasFixedSize(true);
    this.frameRecycler.setHorizontalScrollBarEnabled(false);
    this.frameAdapter = new FrameAdapter();
    this.frameRecycler.setAdapter(this.frameAdapter);
    this.frameThumbHeight = this.frameRecycler.getLayoutParams().height;
    this.filterRecycler = (RecyclerView) findViewById(R.id.recycle_imagessss);
    this.filterLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
    this.filterRecycler.setLayoutManager(this.filterLayoutManager);
    this.filterRecycler.setHasFixedSize(true);
    this.filterRecycler.setHorizontalScrollBarEnabled(false);
    this.filterAdapter = new FilterAdapter();
    this.filterRecycler.setAdapter(this.filterAdapter);
    // A JSONException from setupTabs or filterFrames skips the rest of this block, including the
    // scroll to the selected frame. onCreate still builds the slot views and applies the layout.
    try {
      setupTabs();
      // selectedCategory -1 means no category, so every frame matching the grid size is listed.
      if (AppControl.selectedCategory.intValue() == -1) {
        filterFrames("All");
      } else {
        filterFrames("");
      }
      // If AppControl.selectedFrame is not in frameNames, the strip keeps its starting position.
      for (int i2 = 0; i2 < this.frameNames.size(); i2++) {
        if (AppControl.selectedFrame.equals(this.frameNames.get(i2).toString())) {
          this.frameRecycler.scrollToPosition(i2);
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // Creates each slot's three views in the order background, mask, overlay, so in blurLayout the
    // mask draws over its background and under its overlay. Each list ends with photoCount
    // entries, indexed by slot.
    for (int i3 = 0; i3 < AppControl.photoCount; i3++) {
      ImageView backImageView = new ImageView(this);
      this.backgroundImageViews.add(backImageView);
      this.blurLayout.addView(backImageView);
      EditingMaskImageView maskImageView = new EditingMaskImageView(this);
      this.maskViews.add(maskImageView);
      this.blurLayout.addView(maskImageView);
      maskImageView.setTag(i3);
      maskImageView.setOnDragListener(new DragListener());
      maskImageView.setOnTouchListener(new EditingTouchListener(this));
      ImageView overlayImageView = new ImageView(this);
      this.overlayImageViews.add(overlayImageView);
      this.blurLayout.addView(overlayImageView);
    }
    this.objectLayout = (RelativeLayout) findViewById(R.id.object_view);
    // Six object views are created whatever the frame. An "o" item whose digit is above 6 makes
    // objectViews.get throw IndexOutOfBoundsException in loadItemFromJson.
    for (int i4 = 0; i4 < 6; i4++) {
      ImageView objectImageView = new ImageView(this);
      this.objectViews.add(objectImageView);
      objectImageView.setOnTouchListener(new DragTouchListener(this));
      this.objectLayout.addView(objectImageView);
    }
    // Must follow the loops above, since it works on the views they create.
    applyLayout();
    this.randomMoveButton.setOnClickListener(this);
    this.mAdView = (AdView) findViewById(R.id.adViewEditView);
    this.mAdView.loadAd(new AdRequest.Builder().build());
    // A loaded ad makes the view visible, and a failed load sets it GONE so it takes no space.
    this.mAdView.setAdListener(new AdListener() {
      @Override
      public void onAdFailedToLoad(int errorCode) {
        Editing.this.mAdView.setVisibility(View.GONE);
      }

      @Override
      public void onAdLoaded() {
        Editing.this.mAdView.setVisibility(View.VISIBLE);
      }
    });
  }

  /**
   * Touches on main_images_layout and mainbackgroundlayout close the panel and the thumbnail strip
   * and are consumed by returning true. Touches on other views return false so those views keep
   * their usual handling.
   */
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch (v.getId()) {
      case R.id.main_images_layout:
      case R.id.mainbackgroundlayout:
        setThumbnailVisible(false);
        setPanelVisible(false);
        return true;
      case R.id.pipbackground:
        // A touch on pipbackground selects the slot at index photoCount and sets pipDragging, which
        // stops onLongPress from starting a swap drag.
        this.selectedSlot = AppControl.photoCount;
        this.pipDragging = true;
        return this.gestureDetector.onTouchEvent(event);
      default:
        return false;
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    // In mode 3 the presses go like this: count 0 to 1 swaps top and bottom; count 1 to 2 resets
    // the count to 0 and swaps left and right; then top and bottom again. The layout cycles
    // through four mirror states before it returns. Modes 1 and 2 apply the same swap on each
    // press, so two presses restore the layout.
    if (id == R.id.randomMoveButton) {
      if (this.thumbnailPanel.getVisibility() == View.VISIBLE) {
        setPanelVisible(false);
      }
      this.randomMoveCount++;
      int i = this.randomMoveMode;
      if (i == 1) {
        swapTopBottomMargins();
      } else if (i != 2) {
        if (i == 3) {
          if (this.randomMoveCount == 1) {
            swapTopBottomMargins();
          } else {
            this.randomMoveCount = 0;
            swapLeftRightMargins();
          }
        }
      } else {
        swapLeftRightMargins();
      }
    } else if (id != R.id.saveImageViewEdit) {
      switch (id) {
        case R.id.backButtonViewEdit:
          finish();
          return;
        case R.id.downloadOtherThemeEdit:
          // Opens DownloadAfterEdit with the current tab name and finishes this screen, so going
          // back from there does not return here.
          Intent downloadIntent = new Intent(getApplicationContext(), DownloadAfterEdit.class);
          downloadIntent.putExtra("tabName", this.currentTabName);
          startActivity(downloadIntent);
          finish();
          return;
        case R.id.galleryIVEdit:
          // Request code 1 ties the pick to onActivityResult, which writes the result into
          // selectedSlot.
          Intent galleryIntent = new Intent("android.intent.action.PICK", Images.Media.EXTERNAL_CONTENT_URI);
          startActivityForResult(galleryIntent, 1);
          return;
        case R.id.hideShowViewEdit:
          // Toggles the strip by its current visibility, then closes the panel if it is open.
          boolean shouldHideThumbnails = this.bottomThumbnailLayout.getVisibility() == View.VISIBLE;
          if (shouldHideThumbnails) {
            hideThumbnails();
          } else {
            showThumbnails();
          }
          if (this.thumbnailPanel.getVisibility() == View.VISIBLE) {
            setPanelVisible(false);
            return;
          }
          return;
        case R.id.main_images_layout:
          setPanelVisible(false);
          setThumbnailVisible(false);
          return;
        default:
          return;
      }
    } else {
      // The panel and strip are closed before the capture. The drawing cache of main_images_layout
      // then supplies the bitmap that is written out.
      setThumbnailVisible(false);
      setPanelVisible(false);
      findViewById(R.id.main_images_layout).invalidate();
      findViewById(R.id.main_images_layout).setDrawingCacheEnabled(true);
      Bitmap saveBitmap = findViewById(R.id.main_images_layout).getDrawingCache();
      // The folder is named after R.string.app_name under external storage. If mkdirs cannot
      // create it, opening the stream throws and the failure branch below runs.
      String root = Environment.getExternalStorageDirectory().toString();
      File myDir = new File(root + "/" + getResources().getString(R.string.app_name));
      if (!myDir.exists()) {
        myDir.mkdirs();
      }
      // The millisecond timestamp gives each save a new name, and an existing file with that name
      // is deleted first. A failed write shows a message in place of the toast and share screen.
      String fname = "Img" + System.currentTimeMillis() + ".jpg";
      File savedImageFile = new File(myDir, fname);
      if (savedImageFile.exists()) {
        savedImageFile.delete();
      }
      try {
        FileOutputStream out = new FileOutputStream(savedImageFile);
        try {
          // JPEG quality is 100. A false result from compress becomes an IOException so it takes
          // the same failure branch, and the finally block closes the stream either way.
          if (!saveBitmap.compress(CompressFormat.JPEG, 100, out)) {
            throw new IOException("compress failed");
          }
          out.flush();
        } finally {
          out.close();
        }
      } catch (Exception e) {
        e.printStackTrace();
        findViewById(R.id.main_images_layout).setDrawingCacheEnabled(false);
        Toast.makeText(getApplicationContext(), "The collage could not be saved.", Toast.LENGTH_LONG).show();
        return;
      }
      // The drawing cache is disabled only after compress has read it. This screen stays open
      // beneath SaveAndShareImage, which receives the absolute path as "savedImagePath".
      String savedImagePath = savedImageFile.getAbsolutePath();
      findViewById(R.id.main_images_layout).setDrawingCacheEnabled(false);
      Toast.makeText(getApplicationContext(), getResources().getString(R.string.image_save_message), Toast.LENGTH_LONG).show();
      Intent saveIntent = new Intent(getApplicationContext(), SaveAndShareImage.class);
      saveIntent.putExtra("savedImagePath", savedImagePath);
      startActivity(saveIntent);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 1 is the gallery pick started in onClick. The filter
    // position is reset because the new photo arrives unfiltered. Any failure, including a null
    // Intent, is only logged, after slotStates has already been reset.
    if (requestCode == 1) {
      setPanelVisible(false);
      if (resultCode == RESULT_OK) {
        try {
          this.slotStates.set(this.selectedSlot, 0);
          Uri selectedUri = data.getData();
          // The new path is stored in imageList at selectedSlot, so later applyLayout runs,
          // ApplyFilterTask and drag swaps use the new photo.
          AppControl.imageList.set(this.selectedSlot, "file://" + StyleUtils.getPath(this, selectedUri));
          Bitmap galleryBitmap = this.imageLoader.loadImageSync(AppControl.imageList.get(this.selectedSlot), AppControl.imageOptions);
          // The pip slot gets ParallelBitmapFilter at 30 on the UI thread, and the result goes to
          // pipbackground. The return skips the mask update, because maskViews has no entry at
          // index photoCount.
          if (this.selectedSlot == AppControl.photoCount) {
            ParallelBitmapFilter jImageOriginal = new ParallelBitmapFilter(galleryBitmap);
            jImageOriginal.applyFilter(30);
            ((EditingMaskImageView) findViewById(R.id.pipbackground)).setImageBitmap(jImageOriginal.result);
            return;
          }
          ((EditingMaskImageView) this.maskViews.get(this.selectedSlot)).setImageBitmap(galleryBitmap);
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Uses GONE rather than INVISIBLE, so the hidden panel takes no layout space.
   */
  public void setPanelVisible(boolean show) {
    this.thumbnailPanel.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  /**
   * Showing acts only when the strip is GONE, and hiding acts only when it is VISIBLE, so an
   * INVISIBLE strip is left alone by both.
   */
  public void setThumbnailVisible(boolean show) {
    if (show) {
      if (this.bottomThumbnailLayout.getVisibility() == View.GONE) {
        this.bottomThumbnailLayout.startAnimation(this.scaleUpAnim);
        this.bottomThumbnailLayout.setVisibility(View.VISIBLE);
        showThumbnails();
      }
    } else if (this.bottomThumbnailLayout.getVisibility() == View.VISIBLE) {
      hideThumbnails();
    }
  }

  /**
   * Rebuilds the canvas for AppControl.selectedFrame. It sets the design size, scales the canvas
   * to the screen, resets move and filter state, clears the decoration views, then reads the
   * frame's JSON to place photos and images. It can run again on the same views, which is why
   * everything is cleared first.
   */
  public void applyLayout() {
    String key = AppControl.selectedFrame;
    int density = this.density;
    // the first letter of the frame key selects its design size
    switch (key.substring(0, 1)) {
      case "b":
        AppControl.designHeight = 650;
        AppControl.designWidth = 850;
        break;
      case "p":
        AppControl.designHeight = 960;
        AppControl.designWidth = 640;
        break;
      case "s":
        AppControl.designHeight = 640;
        AppControl.designWidth = 640;
        break;
    }
    // Available space is the screen minus 165 * density pixels of height and 15 * density of
    // width, times 100 so the integer division yields a percentage. With heightPixels 1920 and
    // density 3, (1920 - 495) * 100 = 142500, and a design height of 960 gives scalePercent 148. A
    // key whose first letter is not b, p or s keeps the design size left by an earlier call.
    int scaleScreenHeight = (Resources.getSystem().getDisplayMetrics().heightPixels - (density * 165)) * 100;
    int scaleScreenWidth = (Resources.getSystem().getDisplayMetrics().widthPixels - (density * 15)) * 100;
    AppControl.scalePercent = scaleScreenHeight / AppControl.designHeight;
    AppControl.computeScreenSize();
    // The height-based percentage stands unless the screen size from computeScreenSize overflows.
    // An overflowing height recomputes it from height, and an overflowing width switches to the
    // width: widthPixels 1080 at density 3 gives (1080 - 45) * 100 = 103500, and 103500 / 640 =
    // 161.
    if (AppControl.screenHeight > scaleScreenHeight / 100) {
      AppControl.scalePercent = scaleScreenHeight / AppControl.designHeight;
      AppControl.computeScreenSize();
    } else if (AppControl.screenWidth > scaleScreenWidth / 100) {
      AppControl.scalePercent = scaleScreenWidth / AppControl.designWidth;
      AppControl.computeScreenSize();
    }
    // The canvas takes the computed size, and loadItemFromJson derives right and bottom margins
    // from the same screenWidth and screenHeight.
    LayoutParams mainParams = (LayoutParams) findViewById(R.id.main_images_layout).getLayoutParams();
    mainParams.width = AppControl.screenWidth;
    mainParams.height = AppControl.screenHeight;
    findViewById(R.id.main_images_layout).setLayoutParams(mainParams);
    findViewById(R.id.bframeImgview).setVisibility(View.INVISIBLE);
    // A new frame starts unmirrored and unfiltered, so the move state and every slotStates entry
    // go back to 0.
    this.randomMoveCount = 0;
    this.randomMoveMode = 0;
    this.slotStates.clear();
    for (int i = 0; i < AppControl.imageList.size(); i++) {
      this.slotStates.add(Integer.valueOf(0));
    }
    findViewById(R.id.pipbackground).setVisibility(View.GONE);
    // Overlay, background and object views are emptied and hidden because the new frame may use
    // fewer of them. Mask views are not cleared here and keep their bitmaps until a photo item
    // reloads them.
    for (int i2 = 0; i2 < this.overlayImageViews.size(); i2++) {
      ImageView overlayImageView = (ImageView) this.overlayImageViews.get(i2);
      overlayImageView.setImageBitmap(null);
      overlayImageView.setVisibility(View.GONE);
    }
    for (int i3 = 0; i3 < this.backgroundImageViews.size(); i3++) {
      ImageView backImageView = (ImageView) this.backgroundImageViews.get(i3);
      backImageView.setImageBitmap(null);
      backImageView.setVisibility(View.GONE);
    }
    for (int i4 = 0; i4 < this.objectViews.size(); i4++) {
      ImageView objectImageView = (ImageView) this.objectViews.get(i4);
      objectImageView.setImageBitmap(null);
      objectImageView.setVisibility(View.GONE);
    }
    ((ImageView) findViewById(R.id.mainimageview)).setImageBitmap(null);
    try {
      // framesJson is a JSON object keyed by frame name. Each frame's array holds a header at
      // index 0 (frm, rm, bi and t here; im and c in filterFrames), followed by one object per
      // item. A missing key throws JSONException after the views above are already cleared.
      JSONArray layoutsArray = new JSONArray(new JSONObject(AppControl.framesJson).getJSONArray(AppControl.selectedFrame).toString());
      for (int i5 = 0; i5 < layoutsArray.length(); i5++) {
        JSONObject layoutObject = layoutsArray.getJSONObject(i5);
        if (i5 == 0) {
          // f.png is loaded asynchronously into mainimageview only when frm is "1". Otherwise
          // mainimageview stays empty from the clear below.
          if (layoutObject.has("frm") && layoutObject.getString("frm").compareToIgnoreCase("1") == 0) {
            this.imageLoader.displayImage(AppControl.frameBaseUrl + AppControl.selectedFrame + "/f.png", new ImageViewAware((ImageView) findViewById(R.id.mainimageview)), AppControl.thumbnailOptions, null, null);
          }
          // With rm present, the button is shown and its mode is set. Without it, the button is
          // INVISIBLE but keeps its place, and the mode stays at the 0 set above, so presses
          // do nothing.
          if (layoutObject.has("rm")) {
            this.randomMoveMode = layoutObject.getInt("rm");
            this.randomMoveButton.setVisibility(View.VISIBLE);
          } else {
            this.randomMoveButton.setVisibility(View.INVISIBLE);
          }
          // A bi of "1" shows b.png on a white canvas, "0" gives a white canvas only, and any
          // other value is read as a color after a "#", so "336699" paints that color and hides
          // bframeImgview. Without bi, the canvas background is left as it was.
          if (layoutObject.has("bi")) {
            if (layoutObject.getString("bi").compareToIgnoreCase("1") == 0) {
              findViewById(R.id.main_images_layout).setBackgroundColor(Color.WHITE);
              findViewById(R.id.bframeImgview).setVisibility(View.VISIBLE);
              this.imageLoader.displayImage(AppControl.frameBaseUrl + AppControl.selectedFrame + "/b.png", new ImageViewAware((ImageView) findViewById(R.id.bframeImgview)), AppControl.thumbnailOptions, null, null);
            } else if (layoutObject.getString("bi").compareToIgnoreCase("0") == 0) {
              findViewById(R.id.main_images_layout).setBackgroundColor(Color.WHITE);
            } else {
              findViewById(R.id.main_images_layout).setBackgroundColor(Color.parseColor("#" + layoutObject.getString("bi")));
              findViewById(R.id.bframeImgview).setVisibility(View.INVISIBLE);
              ((ImageView) findViewById(R.id.bframeImgview)).setImageBitmap(null);
            }
          }
          // Header t "p" shows pipbackground, filled with the image at index photoCount once
          // BlurTask has processed it. The bitmap is decoded here on the calling thread; only the
          // filtering runs in the background.
          if (layoutObject.getString("t").equals("p")) {
            findViewById(R.id.pipbackground).setVisibility(View.VISIBLE);
            new BlurTask(this.imageLoader.loadImageSync(AppControl.imageList.get(AppControl.photoCount), AppControl.imageOptions)).execute(new Void[0]);
          }
        } else {
          // Items need t as well. A missing t, on the header or on an item, throws JSONException
          // and stops the loop, leaving earlier items placed and later ones not.
          String itemType = layoutObject.getString("t");
          // these item types are not loaded here
          switch (itemType) {
            case "n":
            case "n1":
            case "l1":
            case "l2":
            case "d1":
            case "d2":
            case "d3":
              break;
            default:
              loadItemFromJson(layoutObject);
              break;
          }
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Places one item. Types starting with "o" are frame images placed from in, x and y. Any other
   * type is a photo slot, sized by the mask image named by in or, without in, by w and h. Numbers
   * are passed to AppControl as the strings found in the JSON.
   */
  public void loadItemFromJson(JSONObject data) throws JSONException {
    // types starting with "o" are decoration images, the others are photo slots
    if (data.getString("t").substring(0, 1).compareToIgnoreCase("o") == 0) {
      String type = data.getString("t");
      String imageName = data.getString("in");
      ArrayList<ImageView> targetViews;
      String indexText;
      // A three-character type chooses the list by its second character and the index by its
      // third, so "ob2" fills backgroundImageViews index 1 and "oa2" fills overlayImageViews index
      // 1. Any other length uses objectViews and the second character. Only one digit is read, so
      // indexes run 1 to 9, and a digit 0 gives index -1 and throws.
      if (type.length() != 3) {
        targetViews = this.objectViews;
        indexText = type.substring(1, 2);
      } else {
        targetViews = type.substring(1, 2).equals("b") ? this.backgroundImageViews : this.overlayImageViews;
        indexText = type.substring(2, 3);
      }
      ImageView itemView = targetViews.get(Integer.parseInt(indexText) - 1);
      // Loaded synchronously on the calling thread. The view's size below is this image's scaled
      // intrinsic size, so the image must load before the layout is computed.
      Bitmap itemBitmap = this.imageLoader.loadImageSync(AppControl.frameBaseUrl + AppControl.selectedFrame + "/" + imageName + ".png", AppControl.thumbnailOptions);
      itemView.setVisibility(View.VISIBLE);
      itemView.setImageBitmap(itemBitmap);
      String x = data.getString("x");
      String y = data.getString("y");
      LayoutParams itemParams = (LayoutParams) itemView.getLayoutParams();
      itemParams.width = AppControl.scaleValue(String.valueOf(itemView.getDrawable().getIntrinsicWidth()));
      itemParams.height = AppControl.scaleValue(String.valueOf(itemView.getDrawable().getIntrinsicHeight()));
      // The right and bottom margins are the complements of left and top, so the item is pinned on
      // all four sides. That is what lets swapLeftRightMargins and swapTopBottomMargins mirror it by
      // swapping margins. With screenWidth 1000, scaled x 100 and width 200, the right margin is
      // 700, and after a left/right swap the item starts at 700.
      itemParams.setMargins(AppControl.scaleValue(x), AppControl.scaleValue(y),
          AppControl.screenWidth - AppControl.scaleValue(x) - itemParams.width,
          AppControl.screenHeight - AppControl.scaleValue(y) - itemParams.height);
      itemView.setLayoutParams(itemParams);
      return;
    }
    // A photo slot's second character is its 1-based slot number, so a type whose second character
    // is "3" loads imageList index 2 into maskViews index 2.
    int slot = Integer.parseInt(data.getString("t").substring(1, 2)) - 1;
    EditingMaskImageView maskImageView = this.maskViews.get(slot);
    maskImageView.setImageBitmap(this.imageLoader.loadImageSync(AppControl.imageList.get(slot), AppControl.imageOptions));
    // With in, the mask image's pixel width and height size the slot and the mask is set. Without
    // in, the mask is cleared, so a mask from an earlier frame does not stay on the reused view,
    // and w and h give the size.
    if (data.has("in")) {
      Bitmap maskBitmap = this.imageLoader.loadImageSync(AppControl.frameBaseUrl + AppControl.selectedFrame + "/" + data.getString("in") + ".png", AppControl.thumbnailOptions);
      AppControl.applyScaledLayout(maskImageView, String.valueOf(maskBitmap.getWidth()), String.valueOf(maskBitmap.getHeight()), data.getString("x"), data.getString("y"));
      maskImageView.setMaskBitmap(maskBitmap);
      return;
    }
    maskImageView.setMaskBitmap(null);
    AppControl.applyScaledLayout(maskImageView, data.getString("w"), data.getString("h"), data.getString("x"), data.getString("y"));
  }

  /**
   * categoryTitlesJson is a JSON array of tab names, and categoryIdsJson is a parallel JSON array
   * of category ids.
   * An "All" tab is prepended, so tab k corresponds to categoryIdsJson index k - 1.
   */
  public void setupTabs() throws JSONException {
    String tabs = AppControl.categoryTitlesJson;
    String jTabArray = AppControl.categoryIdsJson;
    ArrayList<String> tabList = new ArrayList<>();
    JSONArray tabArray = new JSONArray(tabs);
    tabList.add("All");
    for (int i = 0; i < tabArray.length(); i++) {
      tabList.add(tabArray.get(i).toString());
    }
    this.tabLayout = (TabLayout) findViewById(R.id.tabview);
    for (int i2 = 0; i2 < tabList.size(); i2++) {
      TabLayout.Tab tab = this.tabLayout.newTab();
      tab.setText((CharSequence) tabList.get(i2));
      // Only the first tab, "All", is added as selected. The listener is registered at the end, so
      // this selection fires no callback, and onCreate calls filterFrames itself.
      this.tabLayout.addTab(tab, this.tabLayout.getTabCount() == 0);
    }
    JSONArray jTabIdArray = new JSONArray(jTabArray);
    // The delayed runnable selects tab j + 1 because tab 0 is "All". Running 100 ms later puts it
    // after setupTabs returns, so the listener below is already registered and the selection
    // refilters the frame strip.
    for (int j = 0; j < jTabIdArray.length(); j++) {
      if (AppControl.selectedCategory.intValue() == jTabIdArray.getInt(j)) {
        final int finalJ = j;
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            Editing.this.tabLayout.setScrollX(Editing.this.tabLayout.getWidth());
            Editing.this.tabLayout.getTabAt(finalJ + 1).select();
            Editing.this.currentTabName = (String) Editing.this.tabLayout.getTabAt(finalJ + 1).getText();
          }
        }, 100);
      }
    }

      // Selecting a tab shows the strip, closes the panel and refilters frames. Tab 0 lists every
      // frame for photoCount without changing AppControl.selectedCategory.
      TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
          @Override
          public void onTabSelected(TabLayout.Tab tab) {
              setThumbnailVisible(true);
              setPanelVisible(false);
              try {
                  if (tab.getPosition() == 0) {
                      filterFrames("All");
                      currentTabName = (String) tabLayout.getTabAt(tab.getPosition()).getText();
                  } else {
                      // The chosen category id is stored in selectedCategory before filterFrames
                      // reads it.
                      AppControl.selectedCategory = new JSONArray(AppControl.categoryIdsJson).getInt(tab.getPosition() - 1);
                      currentTabName = (String) tabLayout.getTabAt(tab.getPosition()).getText();
                      filterFrames("");
                  }
              } catch (JSONException e) {
                  e.printStackTrace();
              }
          }

          // Reselection does not refilter; it only reopens the strip and closes the panel.
          @Override
          public void onTabReselected(TabLayout.Tab tab) {
              setThumbnailVisible(true);
              setPanelVisible(false);
          }

          @Override
          public void onTabUnselected(TabLayout.Tab tab) {
          }
      };
      // addOnTabSelectedListener adds the listener only if it is not already registered.
      tabLayout.addOnTabSelectedListener(tabListener);
  }

  /**
   * Lists frames whose header "im" equals photoCount. Unless category is "All", the header "c"
   * must also equal selectedCategory. Results are grouped "b", then "p", then "s". A key with an
   * unknown prefix joins the "p" group under "All" but the "b" group otherwise. frameNames is
   * filled only at the end, so a key missing from framesJson throws JSONException and leaves it
   * empty without notifying the adapter.
   */
  public void filterFrames(String category) throws JSONException {
    this.frameNames.clear();
    JSONObject frames = new JSONObject(AppControl.framesJson);
    ArrayList<String> bannerFrames = new ArrayList<>();
    ArrayList<String> portraitFrames = new ArrayList<>();
    ArrayList<String> squareFrames = new ArrayList<>();
    // Each downloaded key is looked up in framesJson, and the header is fetched again for each
    // field read. Example: with photoCount 3 and keys "b1" (im 3), "s2" (im 3) and "p5" (im 2)
    // under All, the strip shows b1 and then s2.
    for (String key : AppControl.downloadedFrames) {
      if (category.equals("All")) {
        if (frames.getJSONArray(key).getJSONObject(0).getInt("im") == AppControl.photoCount) {
          switch (key.substring(0, 1)) {
            case "b":
              bannerFrames.add(key);
              break;
            case "p":
              portraitFrames.add(key);
              break;
            case "s":
              squareFrames.add(key);
              break;
            default:
              portraitFrames.add(key);
              break;
          }
        }
      } else if (AppControl.selectedCategory.intValue() == frames.getJSONArray(key).getJSONObject(0).getInt("c") && frames.getJSONArray(key).getJSONObject(0).getInt("im") == AppControl.photoCount) {
        switch (key.substring(0, 1)) {
          case "b":
            bannerFrames.add(key);
            break;
          case "p":
            portraitFrames.add(key);
            break;
          case "s":
            squareFrames.add(key);
            break;
          default:
            bannerFrames.add(key);
            break;
        }
      }
    }
    this.frameNames.addAll(bannerFrames);
    this.frameNames.addAll(portraitFrames);
    this.frameNames.addAll(squareFrames);
    // The adapter is notified even when the list is unchanged, so every visible thumbnail is
    // rebound and reloaded.
    this.frameAdapter.notifyDataSetChanged();
  }

  /**
   * Attached to every mask view. The view passed in is the slot under the drag, identified by its
   * tag, and selectedSlot is the slot being dragged. Returning true for every event keeps the view
   * receiving the rest of the drag.
   */
  public class DragListener implements OnDragListener {
    @Override
    public boolean onDrag(View v, DragEvent event) {
      setPanelVisible(false);
      setThumbnailVisible(false);
      int action = event.getAction();
      // The border outlines a slot only when it differs from the dragged one.
      if (action != DragEvent.ACTION_DROP) {
        if (action != DragEvent.ACTION_DRAG_ENTERED) {
          if (action == DragEvent.ACTION_DRAG_EXITED) {
            Editing.this.selectedBorder.setVisibility(View.GONE);
          }
        } else if (Editing.this.selectedSlot != ((Integer) v.getTag()).intValue()) {
          Editing.this.selectedBorder.setLayoutParams(v.getLayoutParams());
          Editing.this.selectedBorder.setVisibility(View.VISIBLE);
        } else {
          Editing.this.selectedBorder.setVisibility(View.GONE);
        }
      } else if (Editing.this.selectedSlot != ((Integer) v.getTag()).intValue()) {
        Editing.this.selectedBorder.setVisibility(View.GONE);
        String selectedPath = AppControl.imageList.get(Editing.this.selectedSlot);
        AppControl.imageList.set(Editing.this.selectedSlot, AppControl.imageList.get(((Integer) v.getTag()).intValue()));
        AppControl.imageList.set(((Integer) v.getTag()).intValue(), selectedPath);
        // Both bitmaps are read before either view changes. Each slot must hold a BitmapDrawable
        // for these casts to succeed.
        Bitmap bitmap1 = ((BitmapDrawable) ((EditingMaskImageView) Editing.this.maskViews.get(((Integer) v.getTag()).intValue())).getDrawable()).getBitmap();
        Bitmap bitmap2 = ((BitmapDrawable) ((EditingMaskImageView) Editing.this.maskViews.get(Editing.this.selectedSlot)).getDrawable()).getBitmap();
        ((EditingMaskImageView) Editing.this.maskViews.get(Editing.this.selectedSlot)).setImageBitmap(Editing.this.closeBitmap);
        ((EditingMaskImageView) Editing.this.maskViews.get(((Integer) v.getTag()).intValue())).setImageBitmap(Editing.this.closeBitmap);
        ((EditingMaskImageView) Editing.this.maskViews.get(Editing.this.selectedSlot)).setImageBitmap(bitmap1);
        ((EditingMaskImageView) Editing.this.maskViews.get(((Integer) v.getTag()).intValue())).setImageBitmap(bitmap2);

        int selectedState = ((Integer) Editing.this.slotStates.get(Editing.this.selectedSlot)).intValue();
        Editing.this.slotStates.set(Editing.this.selectedSlot, Editing.this.slotStates.get(((Integer) v.getTag()).intValue()));
        Editing.this.slotStates.set(((Integer) v.getTag()).intValue(), selectedState);
      }
      return true;
    }
  }

  /**
   * Interprets the pip background touches that onTouch feeds to gestureDetector.
   */
  public class GestureListener extends SimpleOnGestureListener {
    @Override
    public void onLongPress(MotionEvent e) {
      super.onLongPress(e);
      // With photoCount 1 there is no other slot to swap with. red_border serves as both the drag
      // shadow and the local state.
      if (AppControl.photoCount != 1 && !Editing.this.pipDragging) {
        Editing.this.setPanelVisible(false);
        View dragView = Editing.this.findViewById(R.id.red_border);
        // red_border is both the shadow source and the local state. DragListener finds the source
        // and target from selectedSlot and the view tags, not from the local state.
        dragView.startDrag(null, new DragShadowBuilder(dragView), dragView, 0);
      }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
      // A tap toggles the panel. When opening, the filter adapter is refreshed so its border marks
      // the selected slot's filter, the strip scrolls to that position, and the panel is first
      // reset to 50 px above the bottom edge.
      boolean shouldHideThumbnails = false;
      if (Editing.this.thumbnailPanel.getVisibility() == View.VISIBLE) {
        Editing.this.setPanelVisible(false);
      } else {
        Editing.this.filterAdapter.notifyDataSetChanged();
        Editing.this.filterRecycler.scrollToPosition(((Integer) Editing.this.slotStates.get(Editing.this.selectedSlot)).intValue());
        LayoutParams layoutParams = (LayoutParams) Editing.this.thumbnailPanel.getLayoutParams();
        layoutParams.bottomMargin = 50;
        layoutParams.topMargin = 0;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        if (Editing.this.selectedSlot != AppControl.photoCount) {
          EditingMaskImageView maskImageView = Editing.this.maskViews.get(Editing.this.selectedSlot);
          LayoutParams maskImageViewParams = (LayoutParams) maskImageView.getLayoutParams();
          // A second argument of 0 removes a rule, so only one edge anchors the panel. A slot
          // with bottomMargin 400 gives
          // a bottom-aligned panel at 300. If neither margin exceeds 100, or the pip slot is
          // selected, the panel stays 50 px above the bottom.
          if (maskImageViewParams.bottomMargin > 100) {
            layoutParams.bottomMargin = maskImageViewParams.bottomMargin - 100;
            layoutParams.topMargin = 0;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
          } else if (maskImageViewParams.topMargin > 100) {
            layoutParams.topMargin = maskImageViewParams.topMargin - 100;
            layoutParams.bottomMargin = 0;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
          }
        }
        Editing.this.thumbnailPanel.setLayoutParams(layoutParams);
        Editing.this.setPanelVisible(true);
      }
      // The thumbnail strip is hidden after every tap that finds it visible, whichever way the
      // panel went.
      if (Editing.this.bottomThumbnailLayout.getVisibility() == View.VISIBLE) {
        shouldHideThumbnails = true;
      }
      if (shouldHideThumbnails) {
        Editing.this.hideThumbnails();
      }
      return true;
    }

    @Override
    public boolean onDown(MotionEvent event) {
      return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      // A scroll closes an open panel. Returning false leaves the scroll unconsumed.
      if (Editing.this.thumbnailPanel.getVisibility() == View.VISIBLE) {
        Editing.this.setPanelVisible(false);
      }
      return false;
    }
  }

  /**
   * params[0] is a filter position from 0 to 13. The filter is installed on filterProcessor, then
   * the selected slot's photo is reloaded from its path in imageList. Each run therefore starts
   * from the unfiltered photo, so filters replace one another instead of stacking.
   */
  public class ApplyFilterTask extends AsyncTask<Integer, Integer, Bitmap> {
    @Override
    public Bitmap doInBackground(Integer... params) {
      // A value outside 0 to 13 installs nothing, so a nonzero value of that kind applies whatever
      // filter filterProcessor already holds.
      switch (params[0]) {
        case 1:
          Editing.this.filterProcessor.a(Editing.this.createFilter(Editing.this.getApplicationContext().getApplicationContext(), FilterType.CONTRAST));
          break;
        case 2:
          Editing.this.filterProcessor.a(Editing.this.createFilter(Editing.this.getApplicationContext().getApplicationContext(), FilterType.GRAYSCALE));
          break;
        case 3:
          Editing.this.filterProcessor.a(Editing.this.createFilter(Editing.this.getApplicationContext().getApplicationContext(), FilterType.SHARPEN));
          break;
        case 4:
          Editing.this.filterProcessor.a(Editing.this.createFilter(Editing.this.getApplicationContext().getApplicationContext(), FilterType.SEPIA));
          break;
        case 5:
          Editing.this.filterProcessor.a(Editing.this.createFilter(Editing.this.getApplicationContext().getApplicationContext(), FilterType.EMBOSS));
          break;
        case 6:
          Editing.this.filterProcessor.a(Editing.this.createFilter(Editing.this.getApplicationContext().getApplicationContext(), FilterType.POSTERIZE));
          break;
        case 7:
          Editing.this.filterProcessor.a(Editing.this.createFilter(Editing.this.getApplicationContext().getApplicationContext(), FilterType.INVERT));
          break;
        case 8:
          Editing.this.filterProcessor.a(Editing.this.createFilter(Editing.this.getApplicationContext().getApplicationContext(), FilterType.HUE));
          break;
        case 9:
          Editing.this.filterProcessor.a(Editing.this.createFilter(Editing.this.getApplicationContext().getApplicationContext(), FilterType.MONOCHROME));
          break;
        case 10:
          Editing.this.filterProcessor.a(Editing.this.createFilter(Editing.this.getApplicationContext().getApplicationContext(), FilterType.LOOKUP_AMATORKA));
          break;
        case 11:
          Editing.this.filterProcessor.a(Editing.this.createFilter(Editing.this.getApplicationContext().getApplicationContext(), FilterType.SMOOTH_TOON));
          break;
        case 12:
          Editing.this.filterProcessor.a(Editing.this.createFilter(Editing.this.getApplicationContext().getApplicationContext(), FilterType.SKETCH));
          break;
        case 13:
          Editing.this.filterProcessor.a(Editing.this.createFilter(Editing.this.getApplicationContext().getApplicationContext(), FilterType.VIGNETTE));
          break;
      }
      Bitmap bitmapTemp = Editing.this.imageLoader.loadImageSync(AppControl.imageList.get(Editing.this.selectedSlot), AppControl.imageOptions);
      // Position 0 returns the photo as loaded. Both the load and the filtering run on the worker
      // thread.
      return params[0] != 0 ? Editing.this.filterProcessor.a(bitmapTemp) : bitmapTemp;
    }

    @Override
    public void onPostExecute(Bitmap result) {
      super.onPostExecute(result);
      // Runs on the UI thread and reads selectedSlot at this point, not when the task started, so
      // the result goes to whichever slot is selected on completion. The pip slot's result is
      // processed again with ParallelBitmapFilter at 30 before display.
      if (Editing.this.selectedSlot != AppControl.photoCount) {
        ((EditingMaskImageView) Editing.this.maskViews.get(Editing.this.selectedSlot)).setImageBitmap(Editing.this.closeBitmap);
        ((EditingMaskImageView) Editing.this.maskViews.get(Editing.this.selectedSlot)).setImageBitmap(result);
        return;
      }
      ParallelBitmapFilter jImageOriginal = new ParallelBitmapFilter(result);
      jImageOriginal.applyFilter(30);
      ((EditingMaskImageView) Editing.this.findViewById(R.id.pipbackground)).setImageBitmap(Editing.this.closeBitmap);
      ((EditingMaskImageView) Editing.this.findViewById(R.id.pipbackground)).setImageBitmap(jImageOriginal.result);
    }
  }

  /**
   * Lists one thumbnail per effectIcons entry. The bordered thumbnail is the one whose position
   * equals the slotStates value for selectedSlot.
   */
  public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
    public final Editing editing = Editing.this;

    public class FilterViewHolder extends RecyclerView.ViewHolder {
      public ImageView thumbView;

      public FilterViewHolder(View view) {
        super(view);
        this.thumbView = (ImageView) view.findViewById(R.id.my_images);
        // Each new holder replaces Editing.filterProcessor, so ApplyFilterTask uses the one created
        // most recently.
        Editing.this.filterProcessor = new a_2(Editing.this.getApplicationContext());
      }
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.style_imges, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
      holder.thumbView.setImageResource(Editing.this.effectIcons[position]);
      holder.thumbView.setCropToPadding(true);
      if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
        holder.thumbView.setClipToOutline(true);
      }
      // Holders are recycled, so the background is cleared before the border is set again for the
      // matching position.
      holder.thumbView.setBackgroundResource(0);
      if (position == ((Integer) Editing.this.slotStates.get(Editing.this.selectedSlot)).intValue()) {
        holder.thumbView.setBackgroundResource(R.drawable.images_border);
      }
      // Each bind creates an ItemClickListener holding this adapter and the bound position.
      holder.thumbView.setOnClickListener(new ItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
      return Editing.this.effectIcons.length;
    }
  }
  /**
   * Lists frameNames, and the bordered thumbnail is the one equal to AppControl.selectedFrame.
   */
  public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {
    public final Editing editing = Editing.this;

    public class FrameViewHolder extends RecyclerView.ViewHolder {
      public ImageView thumbView;

      public FrameViewHolder(View view) {
        super(view);
        this.thumbView = (ImageView) view.findViewById(R.id.horizontal_img);
      }
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new FrameViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_frame_recycler_view_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(FrameViewHolder holder, int position) {
      LayoutParams layoutParams;
      // With frameThumbHeight 300, an "s" key gets 255 x 255 and a "p" key gets 200 wide by 300
      // high (300 * 224 / 336). A "b" key gets 210 high and 275 wide (210 * 298 / 227, truncated).
      // Any other prefix gets a width of 0 at full height.
      int thumbWidth = Editing.this.frameThumbHeight;
      int thumbHeight = Editing.this.frameThumbHeight;
      if (((String) Editing.this.frameNames.get(position)).substring(0, 1).compareToIgnoreCase("s") == 0) {
        thumbWidth = (thumbWidth * 85) / 100;
        thumbHeight = thumbWidth;
        layoutParams = new LayoutParams(thumbWidth, thumbHeight);
      } else if (((String) Editing.this.frameNames.get(position)).substring(0, 1).compareToIgnoreCase("p") == 0) {
        thumbWidth = (thumbWidth * 224) / 336;
        layoutParams = new LayoutParams(thumbWidth, thumbHeight);
      } else if (((String) Editing.this.frameNames.get(position)).substring(0, 1).compareToIgnoreCase("b") == 0) {
        thumbHeight = (thumbHeight * 70) / 100;
        thumbWidth = (thumbHeight * 298) / 227;
        layoutParams = new LayoutParams(thumbWidth, thumbHeight);
      } else {
        thumbWidth = 0;
        layoutParams = new LayoutParams(thumbWidth, thumbHeight);
      }
      holder.thumbView.setLayoutParams(layoutParams);
      holder.thumbView.setCropToPadding(true);
      if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
        holder.thumbView.setClipToOutline(true);
      }
      holder.thumbView.setId(position);
      holder.thumbView.setScaleType(ScaleType.CENTER_CROP);
      // Recycled holders have their background cleared before the selected frame's border is set.
      holder.thumbView.setBackgroundResource(0);
      if (AppControl.selectedFrame.equals(Editing.this.frameNames.get(position).toString())) {
        holder.thumbView.setBackgroundResource(R.drawable.images_border);
      }
      // The thumbnail, thum.png under the frame's folder, is loaded synchronously while binding on
      // the UI thread.
      holder.thumbView.setImageBitmap(Editing.this.imageLoader.loadImageSync(AppControl.frameBaseUrl + ((String) Editing.this.frameNames.get(position)) + "/thum.png", AppControl.displayOptions));
      holder.thumbView.setOnClickListener(new ThemeClickListener(this, position));
    }

    @Override
    public int getItemCount() {
      return Editing.this.frameNames.size();
    }
  }

  /**
   * Every constant has its own case in createFilter. ApplyFilterTask refers to them by name, so
   * their order does not affect which filter a position selects.
   */
  public enum FilterType {
    CONTRAST,
    GAUSSIAN_BLUR,
    OPACITY,
    EXPOSURE,
    SATURATION,
    CROSSHATCH,
    BOX_BLUR,
    CGA_COLORSPACE,
    WHITE_BALANCE,
    HIGHLIGHT_SHADOW,
    DILATION,
    VIGNETTE,
    EMBOSS,
    FILTER_GROUP,
    GRAYSCALE,
    HUE,
    INVERT,
    RGB,
    LAPLACIAN,
    LOOKUP_AMATORKA,
    MONOCHROME,
    POSTERIZE,
    SEPIA,
    SHARPEN,
    SKETCH,
    SOBEL_EDGE_DETECTION,
    THREE_X_THREE_CONVOLUTION,
    TOON,
    KUWAHARA,
    RGB_DILATION,
    SMOOTH_TOON,
    BULGE_DISTORTION,
    GLASS_SPHERE,
    HAZE,
    NON_MAXIMUM_SUPPRESSION,
    SPHERE_REFRACTION,
    SWIRL,
    WEAK_PIXEL_INCLUSION,
    FALSE_COLOR,
    COLOR_BALANCE,
    LEVELS_FILTER_MIN,
    BILATERAL_BLUR
  }

  /**
   * Returns a new filter object on each call, and an unhandled type throws IllegalStateException.
   * ApplyFilterTask uses only 13 of these types.
   */
  public r createFilter(Context context, FilterType type) {
    switch (type) {
      case CONTRAST:
        return new j(2.0f);
      case GAUSSIAN_BLUR:
        return new y();
      case OPACITY:
        return new l0(5.0f);
      case EXPOSURE:
        return new o(0.0f);
      case SATURATION:
        return new s0(1.0f);
      case CROSSHATCH:
        return new k();
      case BOX_BLUR:
        return new e_2();
      case CGA_COLORSPACE:
        return new g();
      case WHITE_BALANCE:
        return new g1(5000.0f, 0.0f);
      case HIGHLIGHT_SHADOW:
        return new d0(0.0f, 1.0f);
      case DILATION:
        return new l(0);
      case VIGNETTE:
        PointF centerPoint = new PointF();
        centerPoint.x = 0.5f;
        centerPoint.y = 0.5f;
        return new e1(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
      case EMBOSS:
        return new n();
      case FILTER_GROUP:
        // Builds three new objects in a LinkedList and wraps them in one v. The last of them is
        // the same type that GRAYSCALE returns.
        LinkedList<r> filters = new LinkedList<>();
        filters.add(new j(1.2f));
        filters.add(new m());
        filters.add(new a0());
        return new v(filters);
      case GRAYSCALE:
        return new a0();
      case HUE:
        return new e0(90.0f);
      case INVERT:
        return new i();
      case RGB:
        return new o0(1.0f, 1.0f, 1.0f);
      case LAPLACIAN:
        return new g0();
      case LOOKUP_AMATORKA:
        // The only case that reads context: it decodes R.drawable.ic_effect_lookup_amatorka on
        // every call and hands that bitmap to the new object.
        c1 lookupFilter = new i0();
        lookupFilter.a(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_effect_lookup_amatorka));
        return lookupFilter;
      case MONOCHROME:
        return new j0(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f});
      case POSTERIZE:
        return new m0();
      case SEPIA:
        return new t0();
      case SHARPEN:
        u0 sharpen = new u0();
        sharpen.a(2.0f);
        return sharpen;
      case SKETCH:
        return new v0();
      case SOBEL_EDGE_DETECTION:
        return new x0();
      case THREE_X_THREE_CONVOLUTION:
        b_2 convolutionFilter = new b_2();
        float[] kernel = convolutionFilter.q = new float[]{-1.0f, 0.0f, 1.0f, -2.0f, 0.0f, 2.0f, -1.0f, 0.0f, 1.0f};
        int kernelLocation = convolutionFilter.r;
        convolutionFilter.a(new t(convolutionFilter, kernelLocation, kernel));
        return convolutionFilter;
      case TOON:
        return new b1();
      case KUWAHARA:
        return new f0();
      case RGB_DILATION:
        return new n0();
      case SMOOTH_TOON:
        return new w0();
      case BULGE_DISTORTION:
        return new f();
      case GLASS_SPHERE:
        return new z();
      case HAZE:
        return new c0();
      case NON_MAXIMUM_SUPPRESSION:
        return new k0();
      case SPHERE_REFRACTION:
        return new y0();
      case SWIRL:
        return new z0();
      case WEAK_PIXEL_INCLUSION:
        return new f1();
      case FALSE_COLOR:
        return new p();
      case COLOR_BALANCE:
        return new h();
      case LEVELS_FILTER_MIN:
        h0 levelsMinFilter = new h0();
        levelsMinFilter.a(0.0f, 3.0f, 1.0f, 0.0f, 1.0f);
        return levelsMinFilter;
      case BILATERAL_BLUR:
        return new d_2();
      default:
        throw new IllegalStateException("No filter of that type!");
    }
  }

  /**
   * Processes the pip image off the UI thread with ParallelBitmapFilter at 50, with StyleUtils.showProgress before the
   * work and StyleUtils.dismissProgress after it. A failure is logged and yields null, which clears pipbackground.
   */
  public class BlurTask extends AsyncTask<Void, Integer, Bitmap> {
    public Bitmap imageOriginal;

    public BlurTask(Bitmap imageOriginalTemp) {
        this.imageOriginal = imageOriginalTemp;
    }

    @Override
    public void onPreExecute() {
      StyleUtils.showProgress(Editing.this);
    }

    @Override
    public Bitmap doInBackground(Void... params) {
      try {
        ParallelBitmapFilter jImageOriginal = new ParallelBitmapFilter(this.imageOriginal);
        jImageOriginal.applyFilter(50);
        return jImageOriginal.result;
      } catch (Exception e) {
        e.printStackTrace();
        return null;
      }
    }

    @Override
    public void onPostExecute(Bitmap result) {
      ((EditingMaskImageView) Editing.this.findViewById(R.id.pipbackground)).setImageBitmap(result);
      StyleUtils.dismissProgress();
    }
  }

  /**
   * Shows the strip with ic_down on the toggle. A visible randomMoveButton is re-anchored above
   * bottom_thumbnail_layout with new 80 x 80 params, so the button sits on top of the strip.
   */
  public void showThumbnails() {
    ((ImageView) findViewById(R.id.show_hide_img)).setImageResource(R.drawable.ic_down);
    this.bottomThumbnailLayout.startAnimation(this.scaleUpAnim);
    this.bottomThumbnailLayout.setVisibility(View.VISIBLE);
    if (this.randomMoveButton.getVisibility() == View.VISIBLE) {
      this.randomMoveButton.startAnimation(this.buttonSlideUpAnim);
      LayoutParams randomMoveParams = new LayoutParams(80, 80);
      randomMoveParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      randomMoveParams.addRule(RelativeLayout.ABOVE, R.id.bottom_thumbnail_layout);
      this.randomMoveButton.setLayoutParams(randomMoveParams);
    }
  }

  /**
   * Counterpart of showThumbnails. With the strip gone, a visible randomMoveButton is anchored
   * above last_tab_layout instead and the toggle shows ic_up; a hidden button keeps its old
   * params.
   */
  public void hideThumbnails() {
    this.bottomThumbnailLayout.startAnimation(this.scaleDownAnim);
    this.bottomThumbnailLayout.setVisibility(View.GONE);
    ((ImageView) findViewById(R.id.show_hide_img)).setImageResource(R.drawable.ic_up);
    if (this.randomMoveButton.getVisibility() == View.VISIBLE) {
      this.randomMoveButton.startAnimation(this.buttonSlideDownAnim);
      LayoutParams randomMoveParams = new LayoutParams(80, 80);
      randomMoveParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      randomMoveParams.addRule(RelativeLayout.ABOVE, R.id.last_tab_layout);
      this.randomMoveButton.setLayoutParams(randomMoveParams);
    }
  }

  /**
   * Mirrors the collage horizontally by exchanging left and right margins on every mask, overlay,
   * background and object view, hidden ones included. For items that loadItemFromJson pins on all
   * four sides, left 100 and right 700 become left 700 and right 100, and a second call restores
   * them. pipbackground, mainimageview and bframeImgview are not moved.
   */
  public void swapLeftRightMargins() {
    ArrayList<ImageView> allViews = new ArrayList<>();
    allViews.addAll(this.overlayImageViews);
    allViews.addAll(this.backgroundImageViews);
    allViews.addAll(this.objectViews);
    Iterator it = this.maskViews.iterator();
    while (it.hasNext()) {
      ImageView view = (ImageView) it.next();
      LayoutParams params = (LayoutParams) view.getLayoutParams();
      params.setMargins(params.rightMargin, params.topMargin, params.leftMargin, params.bottomMargin);
      view.setLayoutParams(params);
    }
    Iterator it2 = allViews.iterator();
    while (it2.hasNext()) {
      ImageView view2 = (ImageView) it2.next();
      LayoutParams params2 = (LayoutParams) view2.getLayoutParams();
      params2.setMargins(params2.rightMargin, params2.topMargin, params2.leftMargin, params2.bottomMargin);
      view2.setLayoutParams(params2);
    }
  }

  /**
   * Vertical counterpart of swapLeftRightMargins: top and bottom margins trade places on the same
   * views. A view with top 50 and bottom 800 ends with top 800 and bottom 50, and calling it twice
   * restores the layout.
   */
  public void swapTopBottomMargins() {
    ArrayList<ImageView> allViews = new ArrayList<>();
    allViews.addAll(this.overlayImageViews);
    allViews.addAll(this.backgroundImageViews);
    allViews.addAll(this.objectViews);
    Iterator it = this.maskViews.iterator();
    while (it.hasNext()) {
      ImageView view = (ImageView) it.next();
      LayoutParams params = (LayoutParams) view.getLayoutParams();
      params.setMargins(params.leftMargin, params.bottomMargin, params.rightMargin, params.topMargin);
      view.setLayoutParams(params);
    }
    Iterator it2 = allViews.iterator();
    while (it2.hasNext()) {
      ImageView view2 = (ImageView) it2.next();
      LayoutParams params2 = (LayoutParams) view2.getLayoutParams();
      params2.setMargins(params2.leftMargin, params2.bottomMargin, params2.rightMargin, params2.topMargin);
      view2.setLayoutParams(params2);
    }
  }
}
