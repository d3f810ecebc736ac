/*
 * Lets a PreferenceActivity use AppCompat by handing content views, the menu inflater, title
 * changes, configuration changes and lifecycle steps to one AppCompatDelegate. Subclasses call
 * setContentView and the other methods as usual. The delegate builds the AppCompat window decor
 * and the support action bar around that content.
 */
package com.selbenor.photocollage.gridmaker.collagemaker;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;

public abstract class AppCompatPreferenceActivity extends PreferenceActivity {
    public AppCompatDelegate delegate;


    public void onCreate(Bundle savedInstanceState) {
        // The view factory has to be installed before super.onCreate, as AppCompat requires, so
        // inflated widgets get their AppCompat versions.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    /**
     * Creates the delegate on first use with no callback; every override below goes through this
     * method, whichever of them runs first.
     */
    public final AppCompatDelegate getDelegate() {
        if (this.delegate == null) {
            this.delegate = AppCompatDelegate.create(this, null);
        }
        return this.delegate;
    }

    public MenuInflater getMenuInflater() {
        return getDelegate().getMenuInflater();
    }

    public void setContentView(int layoutResID) {
        getDelegate().setContentView(layoutResID);
    }

    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }

    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().addContentView(view, params);
    }

    public void onPostResume() {
        super.onPostResume();
        // getSupportActionBar() sets up the delegate's window decor action bar first.
        AppCompatDelegate delegateImpl = getDelegate();
        ActionBar actionBar = delegateImpl.getSupportActionBar();
        if (actionBar != null) {
            // Lets the support action bar animate when it is shown or hidden.
            actionBar.setShowHideAnimationEnabled(true);
        }
    }

    public void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Passes the new title to the delegate so that the support action bar shows it.
        getDelegate().setTitle(title);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().onConfigurationChanged(newConfig);
    }

    public void onStop() {
        super.onStop();
        // Each lifecycle call runs the platform step first and then the delegate's step.
        getDelegate().onStop();
    }

    public void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    public void invalidateOptionsMenu() {
        // Rebuilds the options menu through the delegate rather than through the platform.
        getDelegate().invalidateOptionsMenu();
    }
}
