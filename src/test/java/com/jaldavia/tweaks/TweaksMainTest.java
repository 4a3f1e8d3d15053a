/*
 * Drives the main activity through Robolectric. Every test starts from the same shared preferences
 * and a reset DeviceStandIn, then asserts on fragments, menus, dialogs, started activities and
 * services, notifications and alarms. start() builds a fresh TweaksMain and drains the main
 * looper, so work posted during creation has run before any assertion, while delayed work still
 * needs idleFor. shown() finds an AlertDialog by its message text, and click() presses one of its
 * buttons and drains the looper so the handler's follow-up work finishes. Tests that call start()
 * twice get a new activity that reads whatever preferences the test changed in between.
 */
package com.jaldavia.tweaks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceFragment;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.jaldavia.tweaks.Services.MyAlarmReceiver;
import com.jaldavia.tweaks.Services.UpdateCheck;
import com.jaldavia.tweaks.settings.AboutFragment;
import com.jaldavia.tweaks.settings.AdvancedPrefsFragment;
import com.jaldavia.tweaks.settings.KernelTweaksFragment;
import com.jaldavia.tweaks.settings.MiscPrefsFragment;
import com.jaldavia.tweaks.settings.NavBarFragment;
import com.jaldavia.tweaks.settings.NetPrefsFragment;
import com.jaldavia.tweaks.settings.PowerFragment;
import com.jaldavia.tweaks.settings.StatusBarFragment;
import com.jaldavia.tweaks.settings.TweaksFragment;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** The main screen's jobs, on the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TweaksMainTest {
    Application app;
    SharedPreferences prefs;

    /** A rooted phone on which the start-up prompts were already answered. */
    @Before
    public void phone() {
        // Reset first so that properties, files and the command log left by an earlier test do not
        // carry into this one.
        DeviceStandIn.reset();
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the values are in place before any activity is built.
        // Tests that want a prompt or a relaunch flip one of these flags back before calling
        // start(). An androidVersion of 35 is high enough to show the shortcutter item, which a
        // value of 23 hides.
        prefs.edit().putBoolean("ROOTACCESS", true).putBoolean("SeenRomAlert", true)
                .putBoolean("SeenFreeloader2", true).putBoolean("isSystemApp", true)
                .putInt("androidVersion", 35).commit();
    }

    /**
     * setup() takes the activity through create, start, resume and visible. idle() then runs what
     * was posted to the main looper without moving the clock, so posts delayed by 1.5 seconds stay
     * pending.
     */
    TweaksMain start() {
        TweaksMain main = Robolectric.buildActivity(TweaksMain.class).setup().get();
        idle();
        return main;
    }

    /** A purchase recorded by the billing restore (the test's own call). */
    void premium() {
        // Writes both the item key and the PREMIUM flag, as a completed purchase does.
        // resumeRelaunchesWhenRootOrPremiumChanged shows that PREMIUM without an item key is
        // cleared again on resume.
        prefs.edit().putBoolean("tweaksPremium2", true).putBoolean("PREMIUM", true).commit();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first shown dialog whose message equals the string resource, or null when none
     * matches. It assumes every shown dialog is an AlertDialog.
     */
    static Dialog shown(Context context, int message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (context.getString(message).contentEquals(shadowOf((AlertDialog) dialog).getMessage())) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * performClick runs the button's listener synchronously. Idling afterwards lets any dismissal,
     * activity start or next dialog it posts complete.
     */
    static void click(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    @Test
    public void drawerOpensEachScreenAndBackClosesDrawerThenPops() {
        TweaksMain main = start();
        Menu drawerMenu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // items and screens are parallel arrays: selecting items[i] must put screens[i] in
        // R.id.container, so the two orders must stay matched.
        int[] items = {R.id.nav_about, R.id.nav_ui, R.id.nav_statusbar, R.id.nav_buttons, R.id.nav_power,
                R.id.nav_net, R.id.nav_misc, R.id.nav_kernel, R.id.nav_advanced};
        Class<?>[] screens = {AboutFragment.class, TweaksFragment.class, StatusBarFragment.class, NavBarFragment.class,
                PowerFragment.class, NetPrefsFragment.class, MiscPrefsFragment.class, KernelTweaksFragment.class,
                AdvancedPrefsFragment.class};
        // tweaks_viewpager is unset, so each selection replaces the container fragment and adds a
        // back-stack entry. After the loop AdvancedPrefsFragment is on top, with
        // KernelTweaksFragment beneath it.
        for (int i = 0; i < items.length; i++) {
            main.onNavigationItemSelected(drawerMenu.findItem(items[i]));
            idle();
            assertEquals(screens[i], main.getFragmentManager().findFragmentById(R.id.container).getClass());
        }

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The false argument opens the drawer without animation, so it is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        // The first back press only closes the open drawer and must leave the fragment unchanged.
        main.onBackPressed();
        // The drawer slides shut on draw passes, which Robolectric does not make: settle it by hand.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(AdvancedPrefsFragment.class, main.getFragmentManager().findFragmentById(R.id.container).getClass());
        // The second back press pops one entry, which brings back the previous screen.
        main.onBackPressed();
        idle();
        assertEquals(KernelTweaksFragment.class, main.getFragmentManager().findFragmentById(R.id.container).getClass());
    }

    @Test
    public void keyAppUserKeepsThemeAndTabsAcrossSplashAndAboutShowsPremium() throws Exception {
        PackageInfo keyApp = new PackageInfo();
        // Installing a package with this name makes the user count as premium here, even though no
        // purchase keys are written.
        keyApp.packageName = "com.jaldavia.premium";
        shadowOf(app.getPackageManager()).installPackage(keyApp);
        // The stored theme and pager choice must survive the splash's start-up, and the two
        // assertions after it check that they were not reset.
        prefs.edit().putInt("THEMEID", R.style.AppThemeLight).putInt("tweaks_viewpager", 1).commit();
        Robolectric.buildActivity(TweaksSplash.class).setup();
        StartAppTest.finishStartup();
        assertEquals(R.style.AppThemeLight, prefs.getInt("THEMEID", 0));
        assertEquals(1, prefs.getInt("tweaks_viewpager", 0));

        // TweaksMain is built from the intent the splash started, so it sees whatever that intent
        // carries.
        TweaksMain main = Robolectric.buildActivity(TweaksMain.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        // With tweaks_viewpager at 1 the screens live in the pager, whose adapter tags fragments
        // "android:switcher:<pager id>:<position>". Position 0 is the About page.
        PreferenceFragment about = (PreferenceFragment) main.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":0");
        assertEquals(app.getString(R.string.premium_title), about.findPreference("buy_premium").getTitle());
    }

    @Test
    public void pagerLayoutHasNinePagesAndSdm845PagerAndDrawerLackPower() {
        premium();
        prefs.edit().putInt("tweaks_viewpager", 1).commit();
        ViewPager pager = start().findViewById(R.id.container);
        // Nine pages in the pager layout, with Power at index 4.
        assertEquals(9, pager.getAdapter().getCount());
        assertEquals(app.getString(R.string.power_title), pager.getAdapter().getPageTitle(4));
        // A child count above one shows that the pager created the neighbouring pages as well as
        // the current one.
        assertTrue(pager.getChildCount() > 1);

        // On board sdm845 the Power page is dropped, so the count falls to 8 and Network moves up
        // to index 4.
        DeviceStandIn.setProperty("ro.product.board", "sdm845");
        pager = start().findViewById(R.id.container);
        assertEquals(8, pager.getAdapter().getCount());
        assertEquals(app.getString(R.string.network_title), pager.getAdapter().getPageTitle(4));

        // In the drawer layout on the same board, the Power item is absent from the menu while
        // Network stays.
        prefs.edit().putInt("tweaks_viewpager", 0).commit();
        Menu drawerMenu = ((NavigationView) start().findViewById(R.id.nav_view)).getMenu();
        assertNull(drawerMenu.findItem(R.id.nav_power));
        assertTrue(drawerMenu.findItem(R.id.nav_net) != null);
    }

    @Test
    public void shortcutterOffersItsStorePageAndIsHiddenBelowAndroid7() {
        TweaksMain main = start();
        MenuItem shortcutter = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.shortcutter);
        assertTrue(shortcutter.isVisible());
        main.onNavigationItemSelected(shortcutter);
        // The negative button of the shortcutter dialog is the one that opens shortcutterPlayUrl.
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(main.shortcutterPlayUrl, shadowOf(main).getNextStartedActivity().getDataString());

        // Storing 23 in prefs is enough to hide the item, so the version is taken from the
        // preferences and not from the build.
        prefs.edit().putInt("androidVersion", 23).commit();
        main = start();
        assertFalse(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.shortcutter).isVisible());
    }

    @Test
    public void optionsMenuShowsAboutOpensSettingsAndExits() {
        TweaksMain main = start();
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // Both the header label and the About dialog title carry version 4.6.
        assertEquals("V4.6", ((TextView) main.findViewById(R.id.ver_name)).getText().toString());

        // performIdentifierAction sends the item through the activity's own menu handler, as a tap
        // would.
        menu.performIdentifierAction(R.id.action_about, 0);
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.tweaks_v) + "4.6", shadowOf(about).getTitle().toString());
        click(about, DialogInterface.BUTTON_POSITIVE);
        assertEquals(main.paypalUrl, shadowOf(main).getNextStartedActivity().getDataString());

        // Settings starts SettingsActivity and finishes this activity.
        menu.performIdentifierAction(R.id.action_settings, 0);
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        // Exit kills the process. ShadowProcess only records the kill, so the test JVM keeps
        // running.
        menu.performIdentifierAction(R.id.action_exit, 0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void freeStartPromptsAfterDelay() {
        // Clearing both Seen flags brings the prompts back. isJaldaVia false selects the
        // not_jaldavia message, and Latest_ROM_INT 999 is above the build's 312, so the update
        // path runs.
        prefs.edit().putBoolean("SeenRomAlert", false).putBoolean("SeenFreeloader2", false)
                .putBoolean("isJaldaVia", false).putInt("Latest_ROM_INT", 999).commit();
        TweaksMain main = start();
        // The storage permission is requested during start-up, while the ROM alert is still held
        // back by its delay.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(shown(main, R.string.not_jaldavia));

        // Advancing the clock 1.5 seconds releases the delayed ROM alert.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The neutral button records SeenRomAlert, after which the free-version dialog is shown.
        click(shown(main, R.string.not_jaldavia), DialogInterface.BUTTON_NEUTRAL);
        assertTrue(prefs.getBoolean("SeenRomAlert", false));
        Dialog freeVersion = shown(main, R.string.free_version_popup);
        // The positive button opens the store search but leaves the dialog in place, so its
        // negative button can still be pressed next and record SeenFreeloader2.
        click(freeVersion, DialogInterface.BUTTON_POSITIVE);
        assertEquals(main.playStoreSearchUrl, shadowOf(main).getNextStartedActivity().getDataString());
        click(freeVersion, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prefs.getBoolean("SeenFreeloader2", false));
        // checkRomVersion: SampleRom_3.1.2 (312) is older than the stored latest 999.
        assertTrue(shadowOf(app).getAllStartedServices().stream()
                .anyMatch(service -> new ComponentName(app, UpdateCheck.class).equals(service.getComponent())));
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The alarm repeats every 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day, and its
        // saved intent targets MyAlarmReceiver.
        assertEquals(24 * 60 * 60 * 1000L, alarm.getIntervalMs());
        assertEquals(MyAlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void shortRomVersionIsNotComparedAndDoesNotCrash() {
        // "SampleRom_3" has no three-part version to turn into a number like 312, so it is never
        // compared with 999 and no update notification is posted.
        DeviceStandIn.setProperty("ro.product.version", "SampleRom_3");
        prefs.edit().putInt("Latest_ROM_INT", 999).commit();
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void premiumRootedDataCopyOffersSystemInstallAndNewerSystemCopy() throws Exception {
        premium();
        // The user is premium and rooted but not a system app, which brings up the
        // not_priveleged_app offer. A jaldavia.tweaks.version of 9.9 makes an installed system
        // copy count as newer.
        prefs.edit().putBoolean("isSystemApp", false).commit();
        DeviceStandIn.setProperty("jaldavia.tweaks.version", "9.9");
        TweaksMain main = start();

        click(shown(main, R.string.not_priveleged_app), DialogInterface.BUTTON_POSITIVE);
        // Accepting the offer copies the APK under /system/priv-app and posts one notification.
        assertTrue(new File("/system/priv-app/Tweaks/Tweaks.apk").exists());
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());

        click(shown(main, R.string.newer_system_version), DialogInterface.BUTTON_POSITIVE);
        // Accepting the newer-copy prompt runs pm uninstall for this package through the root
        // shell, as recorded in DeviceStandIn's log.
        assertTrue(DeviceStandIn.log().contains("pm uninstall com.jaldavia.tweaks"));
    }

    @Test
    public void freeMainAdFallsBackToBannerThatOpensStore() {
        TweaksMain main = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // On a free start the ad view stays GONE. The ads banner is shown in its place with an
        // AnimationDrawable background, and tapping it opens the store search.
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
        View banner = main.findViewById(R.id.ads);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getBackground() instanceof AnimationDrawable);
        banner.performClick();
        assertEquals(main.playStoreSearchUrl, shadowOf(main).getNextStartedActivity().getDataString());

        // With premium, both the ad view and the banner stay GONE.
        premium();
        main = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ads).getVisibility());
    }

    @Test
    public void resumeRelaunchesWhenRootOrPremiumChanged() {
        // A relaunch goes to the component of the package's launch intent.
        ComponentName launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent();
        // With ROOTACCESS false at start, resume relaunches the app, and afterwards the flag reads
        // true again.
        prefs.edit().putBoolean("ROOTACCESS", false).commit();
        TweaksMain main = start();
        assertEquals(launcher, shadowOf(main).getNextStartedActivity().getComponent());
        assertTrue(prefs.getBoolean("ROOTACCESS", false));

        // PREMIUM true with no purchase key also relaunches, and the flag is cleared.
        prefs.edit().putBoolean("PREMIUM", true).commit();
        main = start();
        assertEquals(launcher, shadowOf(main).getNextStartedActivity().getComponent());
        assertFalse(prefs.getBoolean("PREMIUM", true));
    }
}
