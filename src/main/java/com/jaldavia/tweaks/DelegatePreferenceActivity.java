package com.jaldavia.tweaks;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.v7.app.a_2;
import android.support.v7.app.q;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * PreferenceActivity that forwards the action bar, menu inflater, content views and lifecycle
 * calls to a delegate obtained from q.a.
 */
public abstract class DelegatePreferenceActivity extends PreferenceActivity {
    private q compatDelegate;

    /**
     * Created on first use, so any override may call this, even before onCreate. The same instance
     * is reused afterwards.
     */
    private q getDelegate() {
        if (compatDelegate == null) {
            compatDelegate = q.a(this, null);
        }
        return compatDelegate;
    }

    public a_2 getSupportActionBar() {
        return getDelegate().e();
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().a(view, params);
    }

    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().d();
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().g();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().a(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The delegate is called before super.onCreate here, whereas the other lifecycle overrides
        // call super first.
        getDelegate().f();
        getDelegate().a(savedInstanceState);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDelegate().h();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().b(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().i();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().k();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        getDelegate().a(title);
    }

    /**
     * The content view setters go only to the delegate and never reach PreferenceActivity.
     */
    @Override
    public void setContentView(int layoutResID) {
        getDelegate().c(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().a(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().b(view, params);
    }


}
