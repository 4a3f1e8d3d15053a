/*
 * Tests the in-app billing flow against BillingServiceStandIn, which answers the store's calls
 * once bindStore() registers it as the service behind the billing bind intent. A test that skips
 * bindStore() gets an unavailable billing setup. Owned-item queries finish on a worker thread and
 * post back to the main looper, so awaitInventory alternates short sleeps with looper drains until
 * a preference key appears. A purchase leaves as an intent-sender request, and storeScreenAnswers
 * sends the result back through onActivityResult without running any store screen.
 */
package com.jaldavia.tweaks.Utilities.InAppBilling;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jaldavia.tweaks.DeviceStandIn;
import com.jaldavia.tweaks.R;
import com.jaldavia.tweaks.SettingsActivity;
import com.jaldavia.tweaks.TweaksMain;
import com.jaldavia.tweaks.TweaksSplash;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import b.a.a.a.BillingServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    Application app;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        DeviceStandIn.reset();
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("TweaksSettings", Context.MODE_PRIVATE);
    }

    /**
     * Must run before the activity binds. The last test calls it after a failed setup so that the
     * retried setup finds the service.
     */
    BillingServiceStandIn bindStore() {
        BillingServiceStandIn store = new BillingServiceStandIn(app);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(BillingServiceStandIn.bindIntent(), BillingServiceStandIn.COMPONENT, store);
        return store;
    }

    /** The owned-items query runs on its own thread and answers on the main one. */
    void awaitInventory(String key) throws InterruptedException {
        // Tries up to 500 rounds of 10 ms, about five seconds. It returns quietly whether or not
        // the key arrived, so a timeout shows up only in the assertions that follow.
        for (int i = 0; i < 500 && !prefs.contains(key); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** The store's purchase screen (not run here) closes with the answer its intent holds. */
    void storeScreenAnswers(BillingActivity activity) {
        // The purchase screen's own intent is passed back as the result data, so the answer is
        // whatever BillingServiceStandIn put into it.
        Intent screen = shadowOf(app).getNextStartedActivity();
        // The request code is taken from the last intent-sender request so that the activity
        // matches the result to its pending purchase.
        shadowOf(activity).callOnActivityResult(shadowOf(activity).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, screen);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void buyingIsCancelledWhileUnpaidAndStoredAndRestartsWhenTheStorePays() throws Exception {
        BillingServiceStandIn store = bindStore();
        BillingActivity activity = Robolectric.buildActivity(BillingActivity.class).setup().get();
        awaitInventory("tweaksPremium2");
        Button premium2 = activity.findViewById(R.id.onetimefee2);

        premium2.performClick();
        storeScreenAnswers(activity);
        // While the store does not pay, the purchase ends in an error dialog. No keys are written,
        // the button stays clickable and no activity is started.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Error: Error purchasing"));
        assertFalse(prefs.getBoolean("tweaksPremium2", false));
        assertFalse(prefs.getBoolean("PREMIUM", false));
        assertTrue(premium2.isClickable());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Once the store pays, the same button stores both keys and restarts the app through
        // TweaksSplash.
        store.setPays(true);
        premium2.performClick();
        storeScreenAnswers(activity);
        assertTrue(prefs.getBoolean("tweaksPremium2", false));
        assertTrue(prefs.getBoolean("PREMIUM", false));
        assertEquals(TweaksSplash.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ownedItemsComeBackAtStartAndUnlockThePremiumParts() throws Exception {
        // The store item id is "tweakspremium5", and the preference key written for it is
        // "tweaksPremium5", with a capital P.
        bindStore().own("tweakspremium5");
        // The billingCall extra makes TweaksMain start BillingActivity during create.
        Robolectric.buildActivity(TweaksMain.class, new Intent(app, TweaksMain.class).putExtra("billingCall", true)).create();
        Intent billing = shadowOf(app).getNextStartedActivity();
        assertEquals(BillingActivity.class.getName(), billing.getComponent().getClassName());
        awaitInventory("tweaksPremium5");
        assertTrue(prefs.getBoolean("tweaksPremium5", false));
        // Only the owned tier's key is stored, while any owned tier sets PREMIUM.
        assertFalse(prefs.getBoolean("tweaksPremium2", false));
        assertTrue(prefs.getBoolean("PREMIUM", false));

        BillingActivity activity = Robolectric.buildActivity(BillingActivity.class, billing).setup().get();
        String licence = ((TextView) activity.findViewById(R.id.license)).getText().toString();
        assertTrue(licence.startsWith(activity.getString(R.string.donation5) + " " + activity.getString(R.string.detected)));
        // The two "Old" buttons open the store pages of two separate key packages instead of
        // starting a purchase.
        activity.findViewById(R.id.onetimefee2Old).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.jaldavia.premium", shadowOf(app).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.onetimefee5Old).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.jaldavia.premium2", shadowOf(app).getNextStartedActivity().getDataString());

        PreferenceScreen settings = Robolectric.buildActivity(SettingsActivity.class).setup().get().getPreferenceScreen();
        assertTrue(settings.findPreference("set_theme").isEnabled() && settings.findPreference("set_layout").isEnabled());

        TweaksMain next = Robolectric.buildActivity(TweaksMain.class).setup().get();
        // Two seconds covers the delayed start-up work that decides whether ads are shown.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, next.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void billingUnavailableShowsTheErrorDialogWhoseYesRetriesTheSetup() throws Exception {
        // No service is bound here, so the billing setup fails and a purchase button shows
        // iab_error.
        BillingActivity activity = Robolectric.buildActivity(BillingActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        activity.findViewById(R.id.onetimefee10).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.iab_error), shadowOf(dialog).getMessage().toString());

        // Registering the service before pressing Yes lets the retried setup connect, query the
        // inventory and then send a real purchase intent.
        bindStore();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitInventory("tweaksPremium10");
        activity.findViewById(R.id.onetimefee10).performClick();
        assertEquals("com.android.vending.billing.PURCHASE", shadowOf(app).getNextStartedActivity().getAction());
    }
}
