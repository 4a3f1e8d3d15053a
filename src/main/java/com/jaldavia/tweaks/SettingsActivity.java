/*
 * Shows a settings screen of switches backed by the private "TweaksSettings" SharedPreferences
 * store. onCreate applies the stored theme before the activity is built, loads each switch's state
 * from the store, disables premium-only switches, and removes some switches based on the device's
 * "ro.aa.project" property. onPreferenceClick writes each switch's new state back to the store.
 * Back and any menu item lead to TweaksSplash. Two update switches store the inverse of the state
 * they show.
 */
package com.jaldavia.tweaks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.jaldavia.tweaks.Services.TweaksNotifications;
import com.jaldavia.tweaks.shell.PropertyReader;

public class SettingsActivity extends DelegatePreferenceActivity implements Preference.OnPreferenceClickListener
{
    Context context;
    TweaksNotifications notifications;
    Preference currentPreference;

    Vibrator vibrator;
    /**
     * Read once per instance, when field initializers run before onCreate; every switch click
     * vibrates for this long.
     */
    int vibrationDuration = TweaksNotifications.getIntegerSetting("system", "vibration_duration");

/**
 * Fallback when no THEMEID is stored, so a fresh install gets the dark settings theme; onCreate
 * overwrites it with the stored value.
 */
int themeId = R.style.AppThemeDark;

    @Override
    public void onBackPressed()    {
        // Back does not simply return to the previous screen: it starts TweaksSplash and finishes
        // this activity.
        Intent intent = new Intent(SettingsActivity.this, TweaksSplash.class);
                                startActivity(intent);
        finish();
        }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        SharedPreferences asettings = getApplicationContext().getSharedPreferences("TweaksSettings", MODE_PRIVATE);
        themeId = asettings.getInt("THEMEID", themeId);

        // The theme has to be applied before super.onCreate so the activity is built with it; any
        // stored value other than the dark style, the light one included, selects the light
        // settings theme.
        if (themeId == R.style.AppThemeDark)    {
            onApplyThemeResource(getTheme(), R.style.AppThemeDarkSettings, false);
                }   else {
            onApplyThemeResource(getTheme(), R.style.AppThemeLightSettings, false);
                       }
        super.onCreate(savedInstanceState);

        context = getApplicationContext();

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        notifications = new TweaksNotifications(this);
        SharedPreferences settings = asettings;
        // Without a stored PREMIUM flag the user counts as non-premium, which disables four
        // switches below.
        boolean mPremium = (settings.getBoolean("PREMIUM", false));


// Show the custom view in the action bar
getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
getSupportActionBar().setCustomView(R.layout.settings_action_bar);

getSupportActionBar().setDisplayHomeAsUpEnabled(true);
getSupportActionBar().setDisplayShowHomeEnabled(true);

            addPreferencesFromResource(R.xml.settings_activity);

// Lowercased before each check below, so the matches on "note", "hima" and "imagine" ignore case;
// for example "XNote2" becomes "xnote2" and matches "note".
String project = PropertyReader.getProperty("ro.aa.project");

            currentPreference = findPreference("rom_updates");
            currentPreference.setOnPreferenceClickListener(this);

            SwitchPreference asw_rom_update = ((SwitchPreference) findPreference("rom_updates"));
            // Stored inverted: RomUpdates false, the default, shows the switch as on;
            // onPreferenceClick writes the negation back so both sides stay consistent.
            asw_rom_update.setChecked(!(settings.getBoolean("RomUpdates", false)));

if (project.toLowerCase().contains("note") || project.toLowerCase().contains("hima"))  {
getPreferenceScreen().removePreference(findPreference("rom_updates"));
	}
            currentPreference = findPreference("svn_updates");
            currentPreference.setOnPreferenceClickListener(this);

            SwitchPreference asw_svn_update = ((SwitchPreference) findPreference("svn_updates"));
            // Unlike RomUpdates, svnCheck is stored as shown, so true means on and a missing value
            // shows off.
            asw_svn_update.setChecked(settings.getBoolean("svnCheck", false));


if (project.toLowerCase().contains("note") || project.toLowerCase().contains("hima") || project.toLowerCase().contains("imagine"))  {
getPreferenceScreen().removePreference(findPreference("svn_updates"));
	}


currentPreference = findPreference("back_rom_updates");
            currentPreference.setOnPreferenceClickListener(this);

            SwitchPreference back_rom_update =  (SwitchPreference) findPreference("back_rom_updates");
	// Non-premium users still see the stored state but cannot toggle it, and the summary is
	// replaced with the premium-only text.
	back_rom_update.setEnabled(mPremium); 
if (! mPremium)   { 
		back_rom_update.setSummary(R.string.premium_only);  }
            // Inverted like RomUpdates: BackRomUpdates false displays as on.
            back_rom_update.setChecked(!(settings.getBoolean("BackRomUpdates", false)));

if (project.toLowerCase().contains("note") || project.toLowerCase().contains("hima"))  {
getPreferenceScreen().removePreference(findPreference("back_rom_updates"));
// For these projects the "updates" preference goes too, not only back_rom_updates.
getPreferenceScreen().removePreference(findPreference("updates"));
	}


currentPreference = findPreference("root_hide");
            currentPreference.setOnPreferenceClickListener(this);

            SwitchPreference root_hide =  (SwitchPreference) findPreference("root_hide");
	root_hide.setEnabled(mPremium);
if (! mPremium)   { 
	root_hide.setSummary(R.string.premium_only);  }
            root_hide.setChecked(settings.getBoolean("ROOTHIDE", false));

            currentPreference = findPreference("set_theme");
            currentPreference.setOnPreferenceClickListener(this);

            SwitchPreference set_theme =  (SwitchPreference) findPreference("set_theme");
	set_theme.setEnabled(mPremium); 
if (! mPremium)   { 
		set_theme.setSummary(R.string.premium_only);  }
            // Checked means the light theme; any other stored theme, including the dark default,
            // shows unchecked.
            set_theme.setChecked(themeId == R.style.AppThemeLight);

            currentPreference = findPreference("set_layout");
            currentPreference.setOnPreferenceClickListener(this);

            SwitchPreference set_layout =  (SwitchPreference) findPreference("set_layout");
	set_layout.setEnabled(mPremium); 
if (! mPremium)   { 
		set_layout.setSummary(R.string.premium_only);  }
            // tweaks_viewpager is 1 for on and 0 otherwise; a missing value reads as 0, so the
            // switch starts off.
            set_layout.setChecked(settings.getInt("tweaks_viewpager", 0) == 1);

        }

        @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item)  {
        // Any menu item, including the home/up arrow enabled in onCreate, goes through
        // onBackPressed; returning true marks it handled.
        onBackPressed();
        return true;
        }

    @Override
    public boolean onPreferenceClick(Preference currentPreference)
    {
        // Fetched again on every click; each branch saves with apply(), which writes to disk
        // asynchronously.
        SharedPreferences settings = getApplicationContext().getSharedPreferences("TweaksSettings", MODE_PRIVATE);

        if (currentPreference.getKey().equals("rom_updates")) {
            vibrator.vibrate(vibrationDuration);
            // The switch has already toggled when this listener runs, so isChecked is the new
            // state, and negating it matches the inverted read in onCreate. Example: turning the
            // switch on gives isChecked true and stores RomUpdates false.
            boolean prefState = !((SwitchPreference) currentPreference).isChecked();
            settings.edit().putBoolean("RomUpdates", prefState).apply();

            }
        if (currentPreference.getKey().equals("svn_updates")) {
            vibrator.vibrate(vibrationDuration);
            boolean prefState = ((SwitchPreference) currentPreference).isChecked();
            settings.edit().putBoolean("svnCheck", prefState).apply();

            }
        if (currentPreference.getKey().equals("back_rom_updates")) {
            vibrator.vibrate(vibrationDuration);
            // Same inversion as rom_updates.
            boolean prefState = !((SwitchPreference) currentPreference).isChecked();
            settings.edit().putBoolean("BackRomUpdates", prefState).apply();

            }
        if (currentPreference.getKey().equals("root_hide")) {
            vibrator.vibrate(vibrationDuration);
            boolean prefState = ((SwitchPreference) currentPreference).isChecked();
            settings.edit().putBoolean("ROOTHIDE", prefState).apply();

            }

        if (currentPreference.getKey().equals("set_theme")) {
            vibrator.vibrate(vibrationDuration);
            // The new THEMEID is only read when onCreate runs again, so this screen keeps its
            // current theme until then.
            int prefint = ((SwitchPreference) currentPreference).isChecked() ? R.style.AppThemeLight : R.style.AppThemeDark;
            settings.edit().putInt("THEMEID", prefint).apply();


            }

        if (currentPreference.getKey().equals("set_layout")) {
            vibrator.vibrate(vibrationDuration);
            int prefint = ((SwitchPreference) currentPreference).isChecked() ? 1 : 0;
            settings.edit().putInt("tweaks_viewpager", prefint).apply();

            }

        // Returning false leaves the click unconsumed, so the preference's default click handling
        // still runs.
        return false;
    }
 

}
