package com.selbenor.photocollage.gridmaker.collagemaker.splash;

import android.os.Bundle;
import android.os.Environment;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.selbenor.photocollage.gridmaker.collagemaker.R;

import app.gallery.album.AlbumAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * My creations: lists the images saved under the app's folder on external storage. The list is
 * shared with AlbumAdapter, which reads it through imagePaths and currentPosition.
 */
public class MyAlbumActivity extends AppCompatActivity {

    public static ArrayList<String> imagePaths = new ArrayList<>();
    public static int currentPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album);
        imagePaths.clear();
        // The editor and the magic styles both save into <external storage>/<app_name>.
        File[] files = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name)).listFiles();
        if (files != null) {
            for (File file : files) {
                imagePaths.add(file.getAbsolutePath());
            }
        }
        ListView albumList = (ListView) findViewById(R.id.album_list);
        albumList.setAdapter(new AlbumAdapter(this, imagePaths));
    }
}
