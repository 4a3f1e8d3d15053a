/*
 * Main screen of an Android tweaks app. It picks a theme and one of two layouts from stored
 * preferences, then shows the settings pages either in a swipeable pager or behind a navigation
 * drawer that swaps fragments into a single container. All state it reads and writes lives in the
 * "TweaksSettings" shared preferences. On each resume, the stored root and premium flags are
 * compared with the live device state, and any mismatch relaunches the app. onCreate must run
 * first because it sets up the context, vibrator, notification helper and billing binding used
 * later. A delayed task from onStart then runs the ad banner, one-time dialogs, a daily alarm and
 * the ROM version check.
 */
package com.jaldavia.tweaks;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.design.widget.NavigationView;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jaldavia.tweaks.Services.MyAlarmReceiver;
import com.jaldavia.tweaks.Services.SeekDialogBuilder;
import com.jaldavia.tweaks.Services.TweaksNotifications;
import com.jaldavia.tweaks.Services.UpdateCheck;
import com.jaldavia.tweaks.Utilities.InAppBilling.BillingActivity;
import com.jaldavia.tweaks.Utilities.InAppBilling.BillingController;
import com.jaldavia.tweaks.settings.AboutFragment;
import com.jaldavia.tweaks.settings.AdvancedPrefsFragment;
import com.jaldavia.tweaks.settings.KernelTweaksFragment;
import com.jaldavia.tweaks.settings.MiscPrefsFragment;
import com.jaldavia.tweaks.settings.NavBarFragment;
import com.jaldavia.tweaks.settings.NetPrefsFragment;
import com.jaldavia.tweaks.settings.PowerFragment;
import com.jaldavia.tweaks.settings.StatusBarFragment;
import com.jaldavia.tweaks.settings.TweaksFragment;
import com.jaldavia.tweaks.shell.PropertyReader;
import com.jaldavia.tweaks.shell.RootShell;

/**
 * Implements the navigation listener so onCreate can route drawer selections to
 * onNavigationItemSelected.
 */
public class TweaksMain extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    Vibrator vibrator;
    String paypalUrl = "https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=YOUR_BUTTON_ID";
    // Premium unlock app packages
    String premiumPackage = "com.jaldavia.premium";
    String premiumPackage2 = "com.jaldavia.premium2";
    String playStoreSearchUrl = "https://play.google.com/store/search?q=ExampleDev%20Tweaks";
    String shortcutterPlayUrl = "https://play.google.com/store/apps/details?id=com.jaldavia.shortcutter";

    Context appContext;
    /**
     * True when any of the three purchase flags was stored; set in onCreate and read again by
     * onResume and loadAdBanner.
     */
    boolean isPremium;
    /**
     * Evaluated once, when the activity object is constructed and before onCreate, through a
     * static helper reading a "system" setting; showFreeloaderPopup uses it as the vibration
     * length in milliseconds.
     */
    int vibrationDuration = TweaksNotifications.getIntegerSetting("system", "vibration_duration");
    /**
     * Default theme used when no THEMEID preference is stored; onCreate overwrites it, and the
     * navigation item background and pager tab colours branch on it.
     */
    int themeId = R.style.AppThemeDark;
    SeekDialogBuilder seekDialogs;
    TweaksNotifications notifications;
    ImageView adBanner;
    /**
     * Static so other classes can reach the billing controller; this class only replaces it in
     * onCreate and never clears it.
     */
    public static BillingController billingHelper;
    /**
     * Set in onCreate to the most recently created activity; this class never clears it, so it can
     * still refer to a destroyed activity.
     */
    public static TweaksMain instance;

    /**
     * Created with this activity at field initialization; onCreate binds it to the billing service
     * and onDestroy unbinds it.
     */
    ServiceConnection billingConnection = new BillingConnection(this);

    /**
     * System property whose exact value "sdm845" selects the alternate drawer layout in onCreate
     * and the reduced pager adapter.
     */
    String boardPropertyKey = "ro.product.board";

    /**
     * Absence is signalled only by NameNotFoundException, so any successful lookup counts as
     * installed; used for the companion launcher package and the two premium unlock packages.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Called only from the drawer branch of onCreate, where nav_view is expected; without that
     * view or the R.id.shortcutter item these calls throw NullPointerException.
     */
    private void hideShortcutterMenuItem() {
        NavigationView navigationView = (NavigationView)findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();
        MenuItem nav_shortcutter = menu.findItem(R.id.shortcutter);
        nav_shortcutter.setVisible(false);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        NavigationView navigationView;

        // The item background drawable is reapplied on every selection: the light drawable only
        // for AppThemeLight, and the default drawable for every other theme.
        if(themeId==R.style.AppThemeLight){
            navigationView = (NavigationView) findViewById(R.id.nav_view);
            if (navigationView != null) {
                navigationView.setItemBackgroundResource(R.drawable.nav_item_background_light);
            }
        } else {
            navigationView = (NavigationView) findViewById(R.id.nav_view);
            if (navigationView != null) {
                navigationView.setItemBackgroundResource(R.drawable.nav_item_background);
            }
        }

        int id = item.getItemId();
        FragmentManager fragmentManager = getFragmentManager();

        // Each page entry replaces whatever fragment sits in R.id.container with a new instance
        // and pushes the transaction onto the back stack, so onBackPressed can pop back to the
        // previous page; the flip animators play on the entering and leaving fragments.
        if(id == R.id.nav_about){
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out)
                    .replace(R.id.container, new AboutFragment())
                    .addToBackStack(null)
                    .commit();

        } else if (id == R.id.nav_ui) {
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out)
                    .replace(R.id.container, new TweaksFragment())
                    .addToBackStack(null)
                    .commit();

        } else if (id == R.id.nav_statusbar) {
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out)
                    .replace(R.id.container, new StatusBarFragment())
                    .addToBackStack(null)
                    .commit();

        } else if (id == R.id.nav_buttons) {
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out)
                    .replace(R.id.container, new NavBarFragment())
                    .addToBackStack(null)
                    .commit();

        } else if (id == R.id.nav_power) {
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out)
                    .replace(R.id.container, new PowerFragment())
                    .addToBackStack(null)
                    .commit();

        } else if(id == R.id.nav_net) {
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out)
                    .replace(R.id.container, new NetPrefsFragment())
                    .addToBackStack(null)
                    .commit();

        } else if(id == R.id.nav_misc) {
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out)
                    .replace(R.id.container, new MiscPrefsFragment())
                    .addToBackStack(null)
                    .commit();

        } else if(id == R.id.nav_kernel) {
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out)
                    .replace(R.id.container, new KernelTweaksFragment())
                    .addToBackStack(null)
                    .commit();

        } else if(id == R.id.nav_advanced) {
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out)
                    .replace(R.id.container, new AdvancedPrefsFragment())
                    .addToBackStack(null)
                    .commit();

        } else if (id == R.id.shortcutter) {
            // The companion app is started through its launch intent when installed. Otherwise a
            // dialog is shown whose negative-role button carries ShortcutterLinkListener and whose
            // positive-role button dismisses.
            boolean shortcutterInstalled = isPackageInstalled("com.jaldavia.shortcutter",getPackageManager());

            if (shortcutterInstalled) {
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.jaldavia.shortcutter");
                startActivity(intent);
            } else {
                AlertDialog.Builder alertDial = new AlertDialog.Builder(this);
                alertDial.setTitle("App not installed");
                alertDial.setMessage("OMG..... Shortcutter is not currently installed!\n\nWould you like to go to the Play store now and install it?");
                alertDial.setIcon(R.drawable.app_icon);
                alertDial.setNegativeButton(R.string.hell_yeh, new ShortcutterLinkListener(this));
                alertDial.setPositiveButton(R.string.no_thanks, new DialogDismissListener(this));
                alertDial.show();
            }
        }

        // The drawer closes after every selection, including the launch and dialog paths;
        // returning true marks the item as handled so it is shown as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer != null) {
            drawer.closeDrawer(GravityCompat.START);
        }

        return true;
    }

    // Generate About dialog
    public void showAboutDialog(){

        String appVersion;

        // If the package lookup fails, versionName falls back to an empty string, so the title
        // then shows only the tweaks_v text.
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appVersion = "";
        }

        android.app.AlertDialog.Builder alertDial = new android.app.AlertDialog.Builder(this);
        alertDial.setTitle(getString(R.string.tweaks_v) + appVersion);
        alertDial.setMessage(R.string.credits);
        alertDial.setIcon(R.drawable.app_icon);
        // The positive button hands off to DonateLinkListener and the neutral one to
        // DismissCancelListener, each given this activity.
        alertDial.setPositiveButton(R.string.buy_lee_rum, new DonateLinkListener(this));
        alertDial.setNeutralButton(R.string.good_to_know, new DismissCancelListener(this));
        alertDial.show();
    }

    // Generate ROM Warning dialog
    public void showRomWarning(){
        // The dialog appears only while the supported-ROM flag is false; onStart calls this only
        // while SeenRomAlert is false, and RomAlertListener receives the preferences to handle the
        // acknowledgement.
        SharedPreferences prefs = getSharedPreferences("TweaksSettings", MODE_PRIVATE);
        Boolean isSupportedRom = prefs.getBoolean("isJaldaVia", false);

        if(!isSupportedRom) {
            android.app.AlertDialog.Builder alertDial = new android.app.AlertDialog.Builder(this);
            alertDial.setTitle(R.string.attention);
            alertDial.setMessage(R.string.not_jaldavia);
            alertDial.setIcon(R.drawable.warning);
            alertDial.setNeutralButton(R.string.got_it, new RomAlertListener(this, prefs));
            alertDial.show();
        }
    }

    // Check Crap OTA update version
    public void checkRomVersion(){
        // Fetch latest update build string
        appContext.startService(new Intent(appContext,  UpdateCheck.class));

        // The update service is started first, but the comparison below reads whatever
        // Latest_ROM_INT is stored at this moment; it defaults to 0, so no notification fires
        // until a latest version has been saved.
        SharedPreferences prefs = appContext.getSharedPreferences("TweaksSettings", MODE_PRIVATE);
        int currentRomVerInt;

        // The version string is reduced to digits in one of three ways. With the marker checked
        // below, the first 7 digits are kept, so digits 12345678 give 1234567. With svnCheck set,
        // all digits are used. Otherwise only the first 3 are kept, so "7.1.2-r5" gives 712. Too
        // few digits throws IndexOutOfBoundsException and too many for an int throws
        // NumberFormatException; both end the check early.
        String currentRom = PropertyReader.getProperty("ro.product.version");
        try {
            if(currentRom.contains("Magisk")) {
                currentRomVerInt = Integer.parseInt(currentRom.replaceAll("[\\D]", "").substring(0,7));
            } else {
                if (prefs.getBoolean("svnCheck", false)) {
                    String currentRomStr = currentRom.replaceAll("[\\D]", "").replaceAll("\\.", "").replaceAll("-", "");
                    currentRomVerInt = Integer.parseInt(currentRomStr);
                } else {
                    currentRomVerInt = Integer.parseInt(currentRom.replaceAll("[\\D]", "").substring(0, 3));
                }
            }
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            // Too few digits in the ROM version to compare with the latest one
            Log.d("ExampleDev", "No comparable ROM version: " + currentRom);
            return;
        }

        int latestRomVer = prefs.getInt("Latest_ROM_INT", 0);

        // Fires only when the parsed current version is strictly smaller; equal values count as up
        // to date.
        if(currentRomVerInt < latestRomVer) {
            notifications.showRomUpdateNotification(appContext);
        }
    }


    @Override
    public void onBackPressed() {

        // In pager mode back always uses the default behaviour. In drawer mode it first closes an
        // open drawer, then pops one fragment pushed by onNavigationItemSelected. Only with an
        // empty back stack does it fall back to the default, which finishes the activity. With no
        // drawer view found it does nothing.
        SharedPreferences prefs = getSharedPreferences("TweaksSettings", MODE_PRIVATE);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        FragmentManager fragmentManager = getFragmentManager();

        if(prefs.getInt("tweaks_viewpager",0)==1) {
            super.onBackPressed();
        } else {
            if (drawer == null) {
                return;
            }

            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get app preferences
        SharedPreferences prefs = getSharedPreferences("TweaksSettings", MODE_PRIVATE);

        // Application context kept for the service start, preference lookup and notification in
        // checkRomVersion, which runs later from onStart's delayed task.
        appContext = getApplicationContext();
        vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        seekDialogs = new SeekDialogBuilder(this);
        notifications = new TweaksNotifications(this);

        // instance is set before the controller is built, so the first constructor call already
        // receives this activity. If that call throws, the fallback passes this directly. If both
        // throw, billingHelper keeps its previous value, and an exception from startSetup is
        // swallowed too.
        instance = this;
        // Setup is skipped when no billing controller could be created
        try {
            try {
                billingHelper = new BillingController(TweaksMain.instance);
            } catch (Exception e) {
                billingHelper = new BillingController(this);
            }
            billingHelper.startSetup();
        } catch (Exception e) {
        }

        // Get app theme id
        themeId = prefs.getInt("THEMEID", themeId);
        // setTheme runs after the stored theme is read and before setContentView below, because a
        // theme only affects views inflated after it is set.
        setTheme(themeId);

        // Check if rootAccess booleean is true
        boolean rootAccess = prefs.getBoolean("ROOTACCESS", false);

        // Check if premium option is true
        boolean premiumMode2 = prefs.getBoolean("tweaksPremium2", false);
        boolean premiumMode5 = prefs.getBoolean("tweaksPremium5", false);
        boolean premiumMode10 = prefs.getBoolean("tweaksPremium10", false);
        // Any one of the three purchase flags marks the user premium; premiumOption also accepts
        // the PREMIUM flag, which onResume keeps in step with installed unlock packages.
        isPremium = premiumMode2 || premiumMode5 || premiumMode10;

        boolean premiumOption = prefs.getBoolean("PREMIUM", false) || isPremium;

        // Check if system app option is true
        Boolean isSystemApp = prefs.getBoolean("isSystemApp", false);

        // Check if supported ROM
        Boolean isSupportedRom = prefs.getBoolean("isJaldaVia", false);

        // Get android version Integer
        androidVersion = prefs.getInt("androidVersion", 23);

        // Get view pager pref and set layout accordingly
        int viewPager = prefs.getInt("tweaks_viewpager", 0);

        // A value of 1 selects the pager layout. Any other value uses a drawer layout, the
        // alternate variant only when the board property equals "sdm845" exactly.
        if (viewPager == 1) {
            setContentView(R.layout.activity_tweaks_main_viewpager);
        } else {
            if(PropertyReader.getProperty(boardPropertyKey).equals(("sdm845"))) {
                setContentView(R.layout.activity_tweaks_main_12);
            } else {
                setContentView(R.layout.activity_tweaks_main);
            }
        }

        // Check and ask for external storage writing permission
        if (ContextCompat.checkSelfPermission(TweaksMain.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Permission is requested only when it is not granted and the system reports that no
            // rationale should be shown; the request uses permissionRequestCode, which this class
            // never assigns, so it is 0.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    permissionRequestCode);
        }


        // Code for in-app billing
        Intent billingIntent = getIntent();

        // Try to bind to BillingService
        Intent billingServiceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Setting the package makes the bind intent explicit, which Android requires for
        // bindService on Lollipop and later; a failure to bind is swallowed and the activity runs
        // without the binding.
        billingServiceIntent.setPackage("com.android.vending");
        try {
            this.bindService(billingServiceIntent, billingConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            // Nothing
        }

        // A launch intent carrying the boolean extra billingCall hands over to BillingActivity and
        // finishes this activity. The rest of onCreate still runs, since finish only schedules
        // teardown.
        if((billingIntent != null) && (billingIntent.getBooleanExtra("billingCall", false))){

            try {
                Intent billingActivityIntent = new Intent(this, BillingActivity.class);
                billingActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(billingActivityIntent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            } catch (Exception e) {
                // No Nothing!
            }
        }

        // The offer to install as a system app appears only when the app is not flagged as a
        // system app, root access is stored as true and a premium flag is set.
        if(!isSystemApp) {

            if (rootAccess && premiumOption) {
                android.app.AlertDialog.Builder alertDial = new android.app.AlertDialog.Builder(this);
                alertDial.setTitle(R.string.tweaks_title);
                alertDial.setMessage(R.string.not_priveleged_app);
                alertDial.setIcon(R.drawable.app_icon);
                alertDial.setPositiveButton("Yes", new InstallAsSystemAppListener(this, rootAccess));
                alertDial.setNeutralButton("No", new DismissCancelListener(this));
                alertDial.show();
            }
        }

        // Get version
        String appVersion;

        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appVersion = "";
        }

        int sysVers;

        // Get the "jaldavia.tweaks.version" from system, if available
        try {
            // The system property is reduced to its digits, so "2.5.1" gives 251; any exception,
            // such as a missing or digitless value, falls back to 1.
            sysVers = Integer.parseInt(PropertyReader.getProperty("jaldavia.tweaks.version").replaceAll("[\\D]", ""));
        } catch (Exception e){
            Log.d("ExampleDev","No System App Version Declared ");
            sysVers = 1;
        }

        // The installed versionName is reduced the same way, so "2.4.9" gives 249 and a system
        // value of 251 counts as newer. The numbers compare by magnitude, so "2.5" (25) counts as
        // older than "2.4.9" (249).
        int dataVers = Integer.parseInt(appVersion.replaceAll("[\\D]", ""));

        Log.d("ExampleDev","Data Installed Tweaks = " + dataVers + " System Installed Tweaks = " + sysVers);

        // Only a strictly greater system version shows the dialog; equal versions do not.
        boolean newerVersion = sysVers > dataVers;

        if(newerVersion){
            android.app.AlertDialog.Builder alertDial = new android.app.AlertDialog.Builder(this);
            alertDial.setTitle(R.string.tweaks_title);
            alertDial.setMessage(R.string.newer_system_version);
            alertDial.setIcon(R.drawable.app_icon);
            alertDial.setPositiveButton("Yes", new SystemUpdateListener(this));
            alertDial.setNeutralButton("No", new DismissCancelListener(this));
            alertDial.show();
        }

        // The toolbar becomes the action bar before the drawer toggle below, which is built around
        // it.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Pager view code
        if(viewPager==1){

            // Create both adapters, the reduced one is used on sdm845 boards
            android.app.FragmentManager fragmentManager = getFragmentManager();
            // Both adapters share the platform FragmentManager, and only one is attached; the
            // reduced one is used when the board property is "sdm845".
            FullPagerAdapter fullAdapter=new FullPagerAdapter(fragmentManager);
            ReducedPagerAdapter reducedAdapter=new ReducedPagerAdapter(fragmentManager);
            ViewPager pager = (ViewPager)findViewById(R.id.container);
            if(pager!= null) {
                if (PropertyReader.getProperty(boardPropertyKey).equals(("sdm845"))) {
                    pager.setAdapter(reducedAdapter);
                } else {
                    pager.setAdapter(fullAdapter);
                }
            }

            // Stylize the ViewPager tabs
            PagerTabStrip pagerTabStrip = (PagerTabStrip) findViewById(R.id.pgstrip);
            if (pagerTabStrip != null) {
                // Only TextView children present at this moment are styled: bold 16sp text in
                // colorPrimaryDark for the dark theme and colorPrimary for any other. The
                // indicator colour is set once per title view, each time to that same colour.
                for (int i = 0; i < pagerTabStrip.getChildCount(); i++) {
                    View nextChild = pagerTabStrip.getChildAt(i);
                    if (nextChild instanceof TextView) {
                        TextView textViewToConvert = (TextView) nextChild;
                        int tabIndicatorColor;
                        if(themeId == R.style.AppThemeDark) {
                            textViewToConvert.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                            textViewToConvert.setTypeface(null, Typeface.BOLD);
                            textViewToConvert.setTextSize(16);
                            tabIndicatorColor = ContextCompat.getColor(this, R.color.colorPrimaryDark);
                        } else {
                            textViewToConvert.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                            textViewToConvert.setTypeface(null, Typeface.BOLD);
                            textViewToConvert.setTextSize(16);
                            tabIndicatorColor = ContextCompat.getColor(this, R.color.colorPrimary);
                        }
                        pagerTabStrip.setTabIndicatorColor(tabIndicatorColor);
                    }
                }
            }
        } else {
            // Nav Drawer / Fragment code
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            // The toggle is created even when drawer_layout is missing but is attached as a
            // listener only when the drawer exists; syncState aligns the toolbar icon with the
            // drawer's open state.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

            if (drawer != null) {
                drawer.addDrawerListener(toggle);
            }

            toggle.syncState();

            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            // This activity receives drawer selections through onNavigationItemSelected.
            if (navigationView != null) {
                navigationView.setNavigationItemSelectedListener(this);
            }

            // Load About Settings Fragment Page at startup
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, new AboutFragment())
                    .commit();

            // Hide Shortcutter menu item on versions below Android N
            if(androidVersion < Build.VERSION_CODES.N) {
                // androidVersion comes from the stored preference (default 23), not from the
                // running system, so the item hides when the stored value is below N (24).
                hideShortcutterMenuItem();
            }

        }

    }

    /**
     * Static, so callers without this activity can restart through the splash screen. NEW_TASK is
     * needed when starting from a non-activity context, and CLEAR_TASK with it removes every
     * activity in the existing task first.
     */
    public static void launchSplash(Context appContext){
        Intent splashIntent = new Intent(appContext.getApplicationContext(), TweaksSplash.class);
        splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        appContext.startActivity(splashIntent);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        // Get app preferences
        SharedPreferences prefs = getSharedPreferences("TweaksSettings", MODE_PRIVATE);

        // Get view pager pref and set version text accordingly
        int viewPager = prefs.getInt("tweaks_viewpager", 0);

        // Version text is written only in drawer mode, into R.id.ver_name, formatted like
        // "V2.5.1"; an empty version from a failed lookup gives just "V".
        getMenuInflater().inflate(R.menu.tweaks_main, menu);

        if(viewPager==0) {
            String appVersion;

            try {
                appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                appVersion = "";
            }

            TextView versionText = (TextView) findViewById(R.id.ver_name);
            versionText.setText(String.format("V%s", appVersion));
        }

        return true;
    }

    @Override
    public void onDestroy() {
        // Unbinding happens only when billingBinder is non-null; this class never assigns that
        // field itself.
        super.onDestroy();
        // Disconnect in-app billing service on destroy
        if (billingBinder != null) {
            this.unbindService(billingConnection);
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Each action is checked independently, and the item is still passed to the superclass
        // afterwards. Exit kills the whole process at once. Settings starts SettingsActivity and
        // finishes this one.
        if (id == R.id.action_about) {
            showAboutDialog();
        }

        if (id == R.id.action_exit) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        if (id == R.id.action_settings) {
            Intent settingsView = new Intent(this, SettingsActivity.class);
            startActivity(settingsView);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    // Check root access and full version purchases
    // Reopens app if previously uncheck
    @Override
    public void onResume() {
        super.onResume();

        // Get rootAccess preference
        SharedPreferences prefs = getSharedPreferences("TweaksSettings", MODE_PRIVATE);
        boolean rootAccess = prefs.getBoolean("ROOTACCESS", false);

        // Comparing the negated stored flag with the live su check is true exactly when the two
        // differ. For example, stored false with su present gives !false == true. The new state is
        // then saved and the app relaunched through its own launch intent with CLEAR_TOP.
        if (!rootAccess == RootShell.hasSu()) {
            prefs.edit().putBoolean("ROOTACCESS", RootShell.hasSu()).apply();
            Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }

        // Get method to check if premium is purchase
        PackageManager packageManager = getPackageManager();
        // Premium counts when either unlock package is installed or a purchase flag was read in
        // onCreate. PREMIUM is rewritten and the app relaunched only when this differs from the
        // stored value, so a stable state does not relaunch again.
        boolean premiumPurchase = isPackageInstalled(premiumPackage,packageManager) || isPackageInstalled(premiumPackage2,packageManager) || isPremium;

        if(!premiumPurchase == prefs.getBoolean("PREMIUM", false)) {
            prefs.edit().putBoolean("PREMIUM", premiumPurchase).apply();
            Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
    }

    @Override
    protected void onStart(){
        super.onStart();

        // Get app preferences
        SharedPreferences prefs = getSharedPreferences("TweaksSettings", MODE_PRIVATE);

        // Run startup checks after a short delay
        Handler mHandler = new Handler();
        // The Handler is created on the main thread, so this block runs on the UI thread 1500 ms
        // after every onStart, using the prefs captured here. The order is banner, ROM warning,
        // alarm, popup, then version check; checkRomVersion relies on appContext and notifications
        // from onCreate.
        mHandler.postDelayed(() -> {
            loadAdBanner();

            // Show ROM warning if not running the supported ROM
            boolean romAlertChecked = prefs.getBoolean("SeenRomAlert", false);
            if(!romAlertChecked) {
                showRomWarning();
            }

            // Schedule check for crap OTA update
            scheduleAlarm();

            // Show free version dialog
            boolean seenFreeloader2 = prefs.getBoolean("SeenFreeloader2",false);
            if(!seenFreeloader2) {
                showFreeloaderPopup();
            }

            // Check Crap ROM version
            checkRomVersion();

        }, 1500);
    }

    public void loadAdBanner(){
        SharedPreferences prefs = getSharedPreferences("TweaksSettings",MODE_PRIVATE);

        // Premium users get the AdView hidden. Others see it made visible, loaded and given a
        // BannerAdListener, and each step checks for a missing AdView so layouts without one are
        // tolerated.
        boolean premiumOption = prefs.getBoolean("PREMIUM", false) || isPremium;
        if (!premiumOption) {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            if (mAdView != null) {
                mAdView.setVisibility(View.VISIBLE);
            }
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            if (mAdView != null) {
                mAdView.loadAd(adRequest);
            }

            if (mAdView != null) {
                mAdView.setAdListener(new BannerAdListener(this, mAdView));
            }

        } else {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            if(mAdView != null) {
                mAdView.setVisibility(View.GONE);
            }
        }
    }


    // Show the free version popup to non-premium users
    public void showFreeloaderPopup() {

        // Get prefs
        SharedPreferences prefs = getSharedPreferences("TweaksSettings", MODE_PRIVATE);
        // Only the PREMIUM preference decides here, not isPremium; onStart calls this only while
        // SeenFreeloader2 is false, and the dialog is preceded by a vibration of vibrationDuration
        // milliseconds.
        boolean premiumPurchase = prefs.getBoolean("PREMIUM", false);

        // Only for non-premium users
        if(!premiumPurchase) {
            vibrator.vibrate(vibrationDuration);
            android.app.AlertDialog.Builder alertDial = new android.app.AlertDialog.Builder(this);
            alertDial.setTitle(R.string.tweaks_ad_support);
            alertDial.setMessage(R.string.free_version_popup);
            alertDial.setIcon(R.drawable.key);
            alertDial.setNegativeButton(R.string.no_thanks, new SeenFreeloader2Listener(this, prefs));
            alertDial.setPositiveButton(R.string.go_to_play, new KillAppListener(this));
            alertDial.show();
        }
    }

    // Schedule daily alarm
    public void scheduleAlarm()
    {
        // Construct an intent that will execute the AlarmReceiver
        Intent intent = new Intent(getApplicationContext(), MyAlarmReceiver.class);

        // Create a PendingIntent to be triggered when the alarm goes off
        final PendingIntent pIntent = PendingIntent.getBroadcast(this, 0,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // Setup periodic alarm every 24 hours
        long firstMillis = System.currentTimeMillis(); // First run
        // 24 * 60 * 60 * 1000 = 86,400,000 is computed in int, well below Integer.MAX_VALUE,
        // before widening to long.
        long intervalMillis = 24 * 60 * 60 * 1000; //24 hours in millis

        AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
        // FLAG_CANCEL_CURRENT with request code 0 replaces any earlier pending intent, and cancel
        // drops the old alarm. Calling this on every start therefore keeps a single daily alarm
        // whose first run is now. RTC_WAKEUP wakes the device, and the inexact schedule lets the
        // system batch deliveries.
        alarm.cancel(pIntent);
        alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, firstMillis,
                intervalMillis, pIntent);
    }

    // ViewPager Adapters
    public class FullPagerAdapter extends FragmentPagerAdapter {

        /**
         * FragmentPagerAdapter keeps created fragments in the FragmentManager, so getItem runs
         * only when no fragment exists yet for a position.
         */
        FullPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // Page count
        @Override
        public int getCount() {
            // Must match the title and fragment switches below, which cover positions 0 to 8.
            return 9;
        }

        // Page title
        @Override
        public CharSequence getPageTitle(int position) {
            switch(position){
                case 0: return getString(R.string.about_title);
                case 1: return getString(R.string.ui_title);
                case 2: return getString(R.string.statusbar_title);
                case 3: return getString(R.string.buttons_title);
                case 4: return getString(R.string.power_title);
                case 5: return getString(R.string.network_title);
                case 6: return getString(R.string.misc_title);
                case 7: return getString(R.string.kernel_title);
                case 8: return getString(R.string.advanced_title);

            }
            // Out-of-range positions fall back to the About title, matching getItem's default.
            return getString(R.string.about_title);
        }

        // Page fragment
        @Override
        public Fragment getItem(int position) {

            Fragment fragment;
            switch(position){
                case 0: fragment = new AboutFragment(); break;
                case 1: fragment = new TweaksFragment(); break;
                case 2: fragment = new StatusBarFragment(); break;
                case 3: fragment = new NavBarFragment(); break;
                case 4: fragment = new PowerFragment(); break;
                case 5: fragment = new NetPrefsFragment(); break;
                case 6: fragment = new MiscPrefsFragment(); break;
                case 7: fragment = new KernelTweaksFragment(); break;
                case 8: fragment = new AdvancedPrefsFragment(); break;
                default: fragment = new AboutFragment();
            }
            return fragment;
        }
    }

    /**
     * Same pages as FullPagerAdapter without the power page, so network and every later page sit
     * one position earlier.
     */
    public class ReducedPagerAdapter extends FragmentPagerAdapter {

        ReducedPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // Page count
        @Override
        public int getCount() {
            // Must match the switches below, which cover positions 0 to 7.
            return 8;
        }

        // Page title
        @Override
        public CharSequence getPageTitle(int position) {
            switch(position){
                case 0: return getString(R.string.about_title);
                case 1: return getString(R.string.ui_title);
                case 2: return getString(R.string.statusbar_title);
                case 3: return getString(R.string.buttons_title);
                case 4: return getString(R.string.network_title);
                case 5: return getString(R.string.misc_title);
                case 6: return getString(R.string.kernel_title);
                case 7: return getString(R.string.advanced_title);

            }
            return getString(R.string.about_title);
        }

        // Page fragment
        @Override
        public Fragment getItem(int position) {

            Fragment fragment;
            switch(position){
                case 0: fragment = new AboutFragment(); break;
                case 1: fragment = new TweaksFragment(); break;
                case 2: fragment = new StatusBarFragment(); break;
                case 3: fragment = new NavBarFragment(); break;
                case 4: fragment = new NetPrefsFragment(); break;
                case 5: fragment = new MiscPrefsFragment(); break;
                case 6: fragment = new KernelTweaksFragment(); break;
                case 7: fragment = new AdvancedPrefsFragment(); break;
                default: fragment = new AboutFragment();
            }
            return fragment;
        }
    }

    // In-app billing service, permission request code and Android version
    b.a.a.a.a_2 billingBinder;
    /**
     * Never assigned in this class, so requestPermissions in onCreate passes 0.
     */
    int permissionRequestCode;
    /**
     * Set in onCreate from the stored androidVersion preference, default 23, and compared against
     * Build.VERSION_CODES.N.
     */
    int androidVersion;
}
