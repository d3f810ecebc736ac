/*
 * Full-screen viewer for one image file whose path comes in the "imageID" extra: it decodes the
 * file into the displayimage view and offers back and share buttons, and share sends that same
 * path as a file Uri through a system chooser.
 */
package com.selbenor.photocollage.gridmaker.collagemaker.magic;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selbenor.photocollage.gridmaker.collagemaker.R;

import java.io.File;

public class My_ImageView extends Activity implements View.OnClickListener {

	public String imagePath;

	public RelativeLayout backButtonLayout;

	public LinearLayout shareButtonLayout;

	public Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slpash_thirdscreen);
		context = this;
		// The extra is required; the same path is decoded below and shared later.
		imagePath = getIntent().getExtras().getString("imageID");
		ImageView displayImageview = (ImageView) findViewById(R.id.displayimage);

		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at full size with default options; an unreadable path yields null, which leaves
		// the view empty.
		Bitmap mainBitmap = BitmapFactory.decodeFile(imagePath, options);
		displayImageview.setImageBitmap(mainBitmap);

		getResources().getString(R.string.app_name);

		backButtonLayout = (RelativeLayout) findViewById(R.id.backBtnLayout);
		backButtonLayout.setOnClickListener(this);

		shareButtonLayout = (LinearLayout) findViewById(R.id.shareBtnLayout);
		shareButtonLayout.setOnClickListener(this);

	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View arg) {

		switch (arg.getId()) {
		case R.id.backBtnLayout:
			finish();
			break;

		case R.id.shareBtnLayout:

			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			// The wildcard type lets the chooser offer any app that accepts images.
			shareIntent.setType("image/*");

			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");

			// The stream is a file Uri built from imagePath, not a content Uri.
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));

			startActivity(Intent.createChooser(shareIntent, "Share Image"));

			break;

		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
