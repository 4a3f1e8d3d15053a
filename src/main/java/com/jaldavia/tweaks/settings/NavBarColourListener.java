/*
 * Replaces the SystemUI "navigation_background" string with a picked colour through
 * RootShell.setAccValues, then toasts the value and asks for a reboot. Any exception shows the
 * is_htc message instead.
 */
package com.jaldavia.tweaks.settings;

import com.jaldavia.tweaks.R;
import com.jaldavia.tweaks.Services.ColorPickerDialog;
import com.jaldavia.tweaks.Services.TweaksNotifications;
import com.jaldavia.tweaks.shell.RootShell;

class NavBarColourListener implements ColorPickerDialog.ColorListener {
    final NavBarFragment owner;

    NavBarColourListener(NavBarFragment owner) {
         this.owner = owner;
    }

    @Override
    public void onColorChanged(int newColour) {

    }

    @Override
    public void onColorSelected(int newColour) {
        String oldColourValue = "\\" + TweaksNotifications.getStringSetting("SystemUI", "navigation_background");
        // Masking with 0xFFFFFF drops the alpha, so 0xFF336699 becomes "\#336699"; the old value
        // carries the same leading backslash.
        String newColourValue = "\\" + String.format("#%06X", (0xFFFFFF & newColour));
        try {
            RootShell.setAccValues("string", "navigation_background", oldColourValue, newColourValue);
            owner.mNotifications.showShortToast("Nav Bar Colour = " + newColourValue);
            owner.mNotifications.showRebootNotification(owner.getContext());
        }
        catch (Exception e) {
            owner.mNotifications.showShortToast(owner.getString(R.string.is_htc));
        }
    }
}
