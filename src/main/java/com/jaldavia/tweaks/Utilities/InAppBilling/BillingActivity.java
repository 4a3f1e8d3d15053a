/*
 * Shows which donation licences the app can detect and offers buttons to buy or view each one.
 * onCreate reads three purchase flags from the TweaksSettings preferences and checks whether two
 * legacy packages are installed. Each detected licence disables and greys out its button, adds a
 * line to a message and raises a counter that picks the closing text. Purchase buttons call a
 * BillingController that is set up in onCreate, fed activity results in onActivityResult and
 * disposed in onDestroy. Back and the action-bar up arrow both return to the main screen in a
 * fresh task.
 */
package com.jaldavia.tweaks.Utilities.InAppBilling;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jaldavia.tweaks.R;
import com.jaldavia.tweaks.TweaksMain;

import java.util.Objects;

public class BillingActivity extends android.support.v7.app.AppCompatActivity {

    BillingController billingHelper;
    /**
     * Number of licences found in onCreate; it chooses the closing message for zero, one, or more
     * than one.
     */
    int detectedCount;
    /**
     * Collects one line per detected licence and then the closing text, and is shown in the
     * license view at the end of onCreate.
     */
    StringBuilder messages = new StringBuilder();

    /**
     * Package whose presence marks the first legacy licence; Premium2old opens the store page for
     * the same package id.
     */
    String premiumPackage = "com.jaldavia.premium";
    String premium2Package = "com.jaldavia.premium2";

    @Override
    public void onCreate(Bundle bundle) {
        final SharedPreferences preferences = getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
        // The controller is built on this activity, whose onActivityResult receives the purchase.
        billingHelper = new BillingController(this);
        this.billingHelper.startSetup();
        super.onCreate(bundle);
        setContentView(R.layout.billing_interface);
        boolean Donation2 = preferences.getBoolean("tweaksPremium2", false);
        boolean Donation5 = preferences.getBoolean("tweaksPremium5", false);
        boolean Donation10 = preferences.getBoolean("tweaksPremium10", false);
        preferences.getBoolean("PREMIUM", false);
        final PackageManager pm = this.getPackageManager();
        // Legacy licences are separate apps, so they are detected by package lookup rather than by
        // preference flags.
        boolean premiumExists = isPackageInstalled(premiumPackage, pm);
        boolean premium2Exists = isPackageInstalled(premium2Package, pm);
        // requireNonNull throws a NullPointerException at once if the theme provides no support
        // action bar; the three calls below rely on that check having passed.
        Objects.requireNonNull(getSupportActionBar()).setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.settings_action_bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        final TextView logo = (TextView) findViewById(R.id.logo);
        final TextView license = (TextView) findViewById(R.id.license);
        final Button donation2 = (Button) findViewById(R.id.onetimefee2);
        final Button donation5 = (Button) findViewById(R.id.onetimefee5);
        final Button donation10 = (Button) findViewById(R.id.onetimefee10);
        final Button donation2old = (Button) findViewById(R.id.onetimefee2Old);
        final Button donation5old = (Button) findViewById(R.id.onetimefee5Old);
        logo.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        logo.setTextSize(50.0F);
        logo.setAllCaps(true);
        license.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        // Each detected licence follows the same steps: the button stops taking clicks, its
        // background is tinted dark grey, a "name detected" line plus a blank line is appended,
        // and the counter rises.
        if (Donation2) {
            donation2.setClickable(false);
            donation2.getBackground().setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
            this.messages.append(getResources().getString(R.string.donation2) + " " + getResources().getString(R.string.detected) + "\n\n");
            this.detectedCount++;
        }
        if (Donation5) {
            donation5.setClickable(false);
            donation5.getBackground().setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
            this.messages.append(getResources().getString(R.string.donation5) + " " + getResources().getString(R.string.detected) + "\n\n");
            this.detectedCount++;
        }
        if (premiumExists) {
            donation2old.setClickable(false);
            donation2old.getBackground().setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
            this.messages.append(getResources().getString(R.string.donation2legacy) + " " + getResources().getString(R.string.detected) + "\n\n");
            this.detectedCount++;
        }
        if (premium2Exists) {
            donation5old.setClickable(false);
            donation5old.getBackground().setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
            this.messages.append(getResources().getString(R.string.donation5legacy) + " " + getResources().getString(R.string.detected) + "\n\n");
            this.detectedCount++;
        }
        // The ten-unit licence is checked last, so its line appears after any legacy lines.
        if (Donation10) {
            donation10.setClickable(false);
            donation10.getBackground().setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_IN);
            this.messages.append(getResources().getString(R.string.donation10) + " " + getResources().getString(R.string.detected) + "\n\n");
            this.detectedCount++;
        }
        // Example: with tweaksPremium2 and tweaksPremium10 set and no legacy apps, the count is 2,
        // so the multiple-thanks text follows two extra blank lines. A count of 1 gives the single
        // thank-you, and 0 gives the no-licence text.
        if (this.detectedCount > 1)
            this.messages.append("\n\n" + getResources().getString(R.string.thankyoumultiple) + "\n");
        else if (this.detectedCount > 0)
            this.messages.append(getResources().getString(R.string.thankyou) + "\n");
        else
            this.messages.append(getResources().getString(R.string.no_licence) + "\n");
        license.setText(this.messages);
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, which maps to
     * false; the returned info itself is ignored.
     */
    private boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 1);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, the up arrow included, leaves through onBackPressed, which finishes this
        // activity.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each purchase button handler forwards to a single controller call and turns any exception
     * into the error dialog, so the exception never escapes the click.
     */
    public void Premium10(View v) {
        try {
            billingHelper.onPurchaseSuccess();
        } catch (Exception e) {
            showErrorDialog();
        }
    }

    public void Premium2(View v) {
        try {
            billingHelper.onPurchaseFailed();
        } catch (Exception e) {
            showErrorDialog();
        }
    }

    /**
     * Legacy licences are separate apps, so this opens the store listing for the first legacy
     * package with a browsable view intent.
     */
    public void Premium2old(View v) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.jaldavia.premium"));
        startActivity(intent);
    }

    public void Premium5(View v) {
        try {
            billingHelper.onSetupFailed();
        } catch (Exception e) {
            showErrorDialog();
        }
    }

    /**
     * Same as Premium2old, but for the second legacy package.
     */
    public void Premium5old(View v) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.jaldavia.premium2"));
        startActivity(intent);
    }

    /**
     * Shows the billing error text with two buttons: yes runs OkClickListener, and no only
     * dismisses the dialog.
     */
    private void showErrorDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setIcon(R.drawable.key);
        builder.setMessage(getResources().getString(R.string.iab_error));
        builder.setPositiveButton(getResources().getString(R.string.yes), new OkClickListener(this));
        builder.setNegativeButton(getResources().getString(R.string.no), new DismissClickListener(this));
        builder.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // The superclass sees the result first, then the controller receives it; an exception
            // from either call is swallowed.
            billingHelper.handleActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The controller is released after the activity's own teardown, and a failure while
            // disposing is ignored.
            billingHelper.dispose();
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(BillingActivity.this, TweaksMain.class);
        // Clearing the task and starting TweaksMain anew leaves it as the only screen, so back
        // never returns here. The fade animation replaces the default transition.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }
}
