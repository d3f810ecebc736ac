/*
 * Backs a list of saved media files given as path strings. Each row shows the file name and a
 * Glide thumbnail, and offers three taps. Tapping the image opens a full-screen dialog. Share
 * passes the path to the media scanner with ShareScanListener as the callback. Delete asks for
 * confirmation before removing the file and its list entry. The paths list is held by reference
 * from the caller and shrinks on delete.
 */
package app.gallery.album;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import com.selbenor.photocollage.gridmaker.collagemaker.R;
import com.selbenor.photocollage.gridmaker.collagemaker.splash.MyAlbumActivity;

import java.io.File;
import java.util.ArrayList;

public class AlbumAdapter extends BaseAdapter {

	public Context context;
	public ArrayList<String> paths;
	/**
	 * Static, so every instance shares one inflater and the newest constructor's context supplies
	 * it.
	 */
	public static LayoutInflater inflater = null;

	public AlbumAdapter(Activity a, ArrayList<String> f) {


		paths = f;
		context = a;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		return paths.size();
	}

	@Override
	public Object getItem(int position) {


		// The item is the position itself, not the path.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View vi, ViewGroup parent) {

		// A new row is inflated on each call; the recycled view passed in is not reused.
		vi = inflater.inflate(R.layout.item_album_video_list, null);

		TextView text = (TextView) vi.findViewById(R.id.txttitle);
		ImageView image = vi.findViewById(R.id.imageView1);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tapped position is stored statically on MyAlbumActivity. The dialog shows
				// MyAlbumActivity.imagePaths at that index rather than this adapter's paths, so
				// both lists must line up by index.
				MyAlbumActivity.currentPosition = position;

				final Dialog dialog = new Dialog(AlbumAdapter.this.context, android.R.style.Theme_Translucent);
				DisplayMetrics dim = new DisplayMetrics();
				dialog.requestWindowFeature(1);
				dialog.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
				dialog.setContentView(R.layout.activity_full_image_disply);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				dialog.setCanceledOnTouchOutside(true);
				ImageView imageView = (ImageView) dialog.findViewById(R.id.iv_image);

				imageView.setImageURI(Uri.parse((String) MyAlbumActivity.imagePaths.get(MyAlbumActivity.currentPosition)));
				dialog.show();

			}
		});
		ImageView btnShare = (ImageView) vi.findViewById(R.id.btnShare);
		ImageView btnDelete = (ImageView) vi.findViewById(R.id.btnDelete);
		final String path = this.paths.get(position);
		final SpannableString span = new SpannableString(new File(this.paths.get(position)).getName());

		text.setText(span);


		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				final String imagePath = AlbumAdapter.this.paths.get(position);
				// Sharing waits for the scan, and ShareScanListener receives the scan-completed
				// callback.
				MediaScannerConnection.scanFile(AlbumAdapter.this.context, new String[]{imagePath}, null, new ShareScanListener(AlbumAdapter.this));
			}
		});

		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				final Dialog dialog = new Dialog(AlbumAdapter.this.context, android.R.style.Theme_Translucent);
				dialog.requestWindowFeature(1);
				dialog.setContentView(R.layout.delete_confirmation);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

				dialog.setCanceledOnTouchOutside(true);
				View btnYes = dialog.findViewById(R.id.delete_yes);
				View btnNo = dialog.findViewById(R.id.delete_no);
				btnYes.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {

						// position is the index captured when this row was built;
						// notifyDataSetChanged below rebuilds rows so the surviving entries get
						// fresh indices.
						File file = new File(AlbumAdapter.this.paths.get(position));
						if (file.exists()) {
							file.delete();
						}
						// Removing by index shifts every later path down by one.
						AlbumAdapter.this.paths.remove(position);
						// Asks the media scanner to rescan the deleted file's path.
						AlbumAdapter.this.context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(String.valueOf(file)))));
						AlbumAdapter.this.notifyDataSetChanged();
						// When the list is now empty, a toast is shown after the refresh.
						if (AlbumAdapter.this.paths.size() == 0) {
							Toast.makeText(AlbumAdapter.this.context, "No Video Found..", Toast.LENGTH_LONG).show();
						}
						dialog.dismiss();
					}
				});

				btnNo.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});

		// Glide loads the file asynchronously into the row image, showing the launcher icon until
		// it arrives and center-cropping the result.
		Glide.with(context).load(this.paths.get(position)).centerCrop().placeholder(R.mipmap.ic_launcher).into(image);
		System.gc();

		return vi;
	}
}
