package com.selbenor.photocollage.gridmaker.collagemaker;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import b.b.k.a_2;
import b.b.k.j;
import b.b.k.k;

/**
 * Preference screen that sends content views, menus, title, configuration and lifecycle calls
 * through the delegate.
 */
public abstract class AppCompatPreferenceActivity extends PreferenceActivity {
    public j delegate;


    public void onCreate(Bundle savedInstanceState) {
        // Both delegate calls come before super.onCreate. Keep this order.
        getDelegate().b();
        getDelegate().a(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ((k) getDelegate()).h();
    }

    /**
     * Created on first use and reused for the rest of the activity's life.
     */
    public final j getDelegate() {
        if (this.delegate == null) {
            this.delegate = j.a(this, null);
        }
        return this.delegate;
    }

    public MenuInflater getMenuInflater() {
        return getDelegate().a();
    }

    /**
     * All setContentView variants go to the delegate, not to PreferenceActivity.
     */
    public void setContentView(int layoutResID) {
        getDelegate().b(layoutResID);
    }

    public void setContentView(View view) {
        getDelegate().a(view);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().b(view, params);
    }

    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().a(view, params);
    }

    public void onPostResume() {
        super.onPostResume();
        // getDelegate() must return a k here, or this cast throws ClassCastException.
        k delegateImpl = (k) getDelegate();
        delegateImpl.l();
        a_2 actionBar = delegateImpl.i_2;
        if (actionBar != null) {
            actionBar.c(true);
        }
    }

    public void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        getDelegate().a(title);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().a(newConfig);
    }

    public void onStop() {
        super.onStop();
        getDelegate().e();
    }

    public void onDestroy() {
        super.onDestroy();
        getDelegate().d();
    }

    /**
     * Only the delegate handles this. super.invalidateOptionsMenu is not called.
     */
    public void invalidateOptionsMenu() {
        getDelegate().c();
    }
}
