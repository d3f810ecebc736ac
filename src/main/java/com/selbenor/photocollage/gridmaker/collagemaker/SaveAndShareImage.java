/*
 * Decodes the image at the "savedImagePath" extra into the preview, then requests a banner ad and
 * an interstitial, each with its own listener. Share sends that same path as a file URI through a
 * chooser. The back button in the layout and the system back key both end in onBackPressed, which
 * decides between the interstitial and finishing.
 */
package com.selbenor.photocollage.gridmaker.collagemaker;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import app.collage.listeners.SaveAndShareAdListener;
import app.collage.listeners.SaveImageAdListener;

import java.io.File;

/**
 * Shows the collage Editing saved at the "savedImagePath" extra and shares it. Back shows the
 * interstitial when one is loaded, and closing it finishes this screen; otherwise back finishes.
 */
public class SaveAndShareImage extends AppCompatActivity implements View.OnClickListener {

    /**
     * Read once from the intent; both the preview decode and the share intent use it.
     */
    public String savedImagePath;
    public AdView mAdView;
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_and_share_image);
        savedImagePath = getIntent().getStringExtra("savedImagePath");
        ((ImageView) findViewById(R.id.savedImageView)).setImageBitmap(BitmapFactory.decodeFile(savedImagePath));
        findViewById(R.id.backButtonSaveImage).setOnClickListener(this);
        findViewById(R.id.shareImageButton).setOnClickListener(this);
        mAdView = (AdView) findViewById(R.id.adViewSaveImageView);
        mAdView.setAdListener(new SaveImageAdListener(this));
        mAdView.loadAd(new AdRequest.Builder().build());
        // Requested in onCreate so it has the screen's whole life to load before back is pressed.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdListener(new SaveAndShareAdListener(this));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backButtonSaveImage) {
            // Routed through onBackPressed so the layout's back button behaves exactly like the
            // system back key.
            onBackPressed();
        } else if (id == R.id.shareImageButton) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            // Shares the image as a file URI built from savedImagePath, as My_ImageView does.
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(savedImagePath)));
            // A chooser makes the user pick the receiving app on every share.
            startActivity(Intent.createChooser(shareIntent, "Share Image"));
        }
    }

    @Override
    public void onBackPressed() {
        // Until the interstitial has loaded, or if it never loads, back finishes at once.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            finish();
        }
    }
}
