/*
 * Lists the effect files stored under the app's files directory as thumbnails. The file for the
 * current image is moved to the front and marked selected. Each bound row loads a remote thumbnail
 * through ImageLoader. ThumbLoadListener then crops it and frames the selected one, and
 * ThumbClickListener runs the effect, moves the selection and refreshes the list.
 * selectedPositions is the state those listeners share.
 */
package app.collage.listeners.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.collage.style.StyleUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.selbenor.photocollage.gridmaker.collagemaker.R;
import com.selbenor.photocollage.gridmaker.collagemaker.magic.Effects_Activity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ThumbAdapter extends RecyclerView.Adapter {

	public File thumbFolder;
	public String[] fileNames;
	public Context context;
	public Effects_Activity activity;
	public LayoutInflater inflater;
	public DisplayImageOptions displayOptions;
	public SparseBooleanArray selectedPositions;

	public ThumbAdapter(Context context, Effects_Activity activity, String imgPath) {

		this.context = context;
		inflater = LayoutInflater.from(context);

		// The effects folder is <filesDir>/<zip_folder>, and fileNames starts as its listing.
		final String folderPath = String.valueOf(context.getFilesDir().toString());
		final String folderName = context.getResources().getString(R.string.zip_folder);
		File file = new File(folderPath + "/" + folderName);

		this.thumbFolder = file;
		this.fileNames = file.list();
		this.activity = activity;
		selectedPositions = new SparseBooleanArray();

		// Move the current image's file to the front of the list
		final String image_path = imgPath;
		final List<String> list_filenames = new ArrayList<String>();
		Collections.addAll(list_filenames, fileNames);

		file = new File(image_path);
		System.out.println(file.getName());
		// remove(Object) drops the first match, and the name is then inserted at index 0 whether
		// or not it was present. Example: [a.zip, b.zip, c.zip] with image …/b.zip becomes [b.zip,
		// a.zip, c.zip].
		list_filenames.remove(file.getName());
		list_filenames.add(0, file.getName());
		fileNames = (String[]) list_filenames.toArray(new String[list_filenames.size()]);

		// Index 0 now holds the current image's file, so it starts out as the selection.
		selectedPositions.put(0, true);


		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.considerExifParams(true);
		// RGB_565 stores 2 bytes per pixel with no alpha, half the memory of ARGB_8888.
		builder.bitmapConfig(Bitmap.Config.RGB_565);

		displayOptions = builder.build();
	}

	@Override
	public int getItemCount() {
		return fileNames.length;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		final View view = inflater.inflate(R.layout.item_list, viewGroup, false);
		return new ThumbHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {


		ThumbHolder thumbHolder = (ThumbHolder) vh;
		// Each bind makes a new listener that captures this position, so a click matches the row's
		// current index.
		thumbHolder.thumbView.setOnClickListener(new ThumbClickListener(this, position));

		// The URL keeps the file name up to its last dot, so b.zip becomes baseUrl +
		// thum_folder_name + "/b" + thum_ext. Each name needs a dot.
		final String imagePath = StyleUtils.baseUrl + context.getResources().getString(R.string.thum_folder_name) + "/" + fileNames[position].substring(0, fileNames[position].lastIndexOf(".")) + context.getResources().getString(R.string.thum_ext);



		ImageLoader.getInstance().displayImage(imagePath, thumbHolder.thumbView, displayOptions, new ThumbLoadListener(this, position), new ThumbProgressListener(this));

	}

	public class ThumbHolder extends RecyclerView.ViewHolder {

		public ImageView thumbView;

		public ThumbHolder(View view) {
			super(view);
			thumbView = (ImageView) view.findViewById(R.id.list_thum);
		}
	}

}
