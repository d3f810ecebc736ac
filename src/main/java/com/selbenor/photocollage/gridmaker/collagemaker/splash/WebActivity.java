/*
 * Creates a WebView in code, makes it the whole content view without any layout resource, and
 * loads AppPaths.PRIVACY_POLICY_URL into it once in onCreate.
 */
package com.selbenor.photocollage.gridmaker.collagemaker.splash;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.collage.listeners.AppPaths;

/**
 * Shows the privacy policy page in a WebView.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(AppPaths.PRIVACY_POLICY_URL);
    }
}
