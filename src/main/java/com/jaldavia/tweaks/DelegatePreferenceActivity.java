/*
 * Lets a preference screen use the support action bar by routing view, menu and lifecycle work
 * through one AppCompatDelegate. The delegate is created the first time any of these methods asks
 * for it. Every later call reaches that same instance, so the delegate sees one consistent
 * sequence of create, post-create, resume, stop and destroy events.
 */
package com.jaldavia.tweaks;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * PreferenceActivity that forwards the action bar, menu inflater, content views and lifecycle
 * calls to a delegate obtained from AppCompatDelegate.create.
 */
public abstract class DelegatePreferenceActivity extends PreferenceActivity {
    /**
     * Stays null until the first getDelegate() call, then holds the one instance used for the rest
     * of the activity's life.
     */
    private AppCompatDelegate compatDelegate;

    private AppCompatDelegate getDelegate() {
        if (compatDelegate == null) {
            // The null second argument means no AppCompatCallback is supplied.
            compatDelegate = AppCompatDelegate.create(this, null);
        }
        return compatDelegate;
    }

    public ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().addContentView(view, params);
    }

    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().getMenuInflater();
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This has to run before super.onCreate, so the delegate's inflater factory is in place
        // before any view is inflated.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // The new title is passed on so the support action bar shows it; the color argument is not
        // passed on.
        getDelegate().setTitle(title);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView variant hands the content to the delegate, which places it inside
        // its own decor view instead of the framework's.
        getDelegate().setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }


}
