package com.jaldavia.tweaks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import b.a.a.a.BillingServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, as a phone does it: the launcher opens TweaksSplash, StartupThread records the device
 * and opens TweaksMain, which shows the drawer and the About page. Prints what the main screen
 * shows, so `mvn -B test -Dtest=StartAppTest` is also the app's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherStartsMainScreenWithAboutPage() throws Exception {
        DeviceStandIn.reset();
        Application app = RuntimeEnvironment.getApplication();
        // Mode 0 is MODE_PRIVATE, the same file the app itself uses.
        SharedPreferences prefs = app.getSharedPreferences("TweaksSettings", 0);
        // What an earlier update check stored must survive the start.
        prefs.edit().putInt("Latest_ROM_INT", 999).putString("Latest_ROM", "SampleRom_9.9.9").commit();

        // The store's billing service, bound where the app binds it; it answers unpaid.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(BillingServiceStandIn.bindIntent(),
                BillingServiceStandIn.COMPONENT, new BillingServiceStandIn(app));
        // The launcher intent the manifest declares, so the splash starts exactly as from the home
        // screen.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        TweaksSplash splash = Robolectric.buildActivity(TweaksSplash.class, launcher).setup().get();
        // StartupThread runs off the main thread, so its results are checked only after it
        // finishes.
        finishStartup();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TweaksMain.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(new File(app.getFilesDir(), "set_acc_line.sh").exists());
        assertTrue(prefs.getBoolean("ROOTACCESS", false));
        assertEquals("SampleRom_3.1.2", prefs.getString("ROMVersion", ""));
        assertTrue(prefs.getBoolean("isJaldaVia", false));
        // The default is true, so passing means false was actually stored.
        assertFalse(prefs.getBoolean("isSystemApp", true));
        assertEquals(999, prefs.getInt("Latest_ROM_INT", 0));
        // Free path: dark theme, drawer layout, launch day, and the splash ad's fallback banner.
        assertEquals(R.style.AppThemeDark, prefs.getInt("THEMEID", 0));
        // The default of -1 makes an unset layout fail instead of passing as 0.
        assertEquals(0, prefs.getInt("tweaks_viewpager", -1));
        // yyyyMMdd parsed as an int gives an eight-digit number, compared against the stored one.
        assertEquals(Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date())), prefs.getInt("lastRunDate", 0));
        View banner = splash.findViewById(R.id.ads);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getBackground() instanceof AnimationDrawable);
        banner.performClick();
        // storeUrl is read from the splash itself, so the click must open that exact address.
        assertEquals(splash.storeUrl, shadowOf(app).getNextStartedActivity().getDataString());

        TweaksMain main = Robolectric.buildActivity(TweaksMain.class, next).setup().get();
        // Drains posted work so the page fragment is attached before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        Fragment page = main.getFragmentManager().findFragmentById(R.id.container);
        assertTrue(page instanceof com.jaldavia.tweaks.settings.AboutFragment);

        System.out.println("== Main screen: " + toolbar.getTitle());
        System.out.println("Drawer:");
        // Hidden drawer items are skipped, so the printout lists only what a user sees.
        for (int i = 0; i < drawer.size(); i++) {
            if (drawer.getItem(i).isVisible()) {
                System.out.println("  " + drawer.getItem(i).getTitle());
            }
        }
        System.out.println("About page:");
        PreferenceGroup about = ((PreferenceFragment) page).getPreferenceScreen();
        assertNotNull(about.findPreference("root_status"));
        for (int i = 0; i < about.getPreferenceCount(); i++) {
            Preference entry = about.getPreference(i);
            // A null summary is left out, so such entries print as their title alone.
            System.out.println("  " + entry.getTitle() + (entry.getSummary() == null ? "" : ": " + entry.getSummary()));
        }
    }

    /** Waits for the splash's StartupThread, then runs what it posted to the main thread. */
    static void finishStartup() throws InterruptedException {
        // StartupThread is found by type among all live threads; the 60-second cap keeps a stuck
        // start from hanging the run.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof StartupThread) {
                thread.join(60000);
            }
        }
        // Runs what StartupThread posted to the main thread, including starting TweaksMain.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
