/*
 * Builds and shows an alert dialog that wraps the shared seek_dialog layout, with a title chosen
 * by the setting type. Every type gets the same layout, so only the title tells them apart.
 */
package com.jaldavia.tweaks.Services;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.jaldavia.tweaks.R;

public class SeekDialogBuilder {

    /**
     * Used both to build the dialog and to get the layout inflater service.
     */
    Context context;

    public SeekDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * Returns the dialog already shown, so the caller can look up and wire the views inflated from
     * seek_dialog.
     */
    public AlertDialog showSeekDialog(SeekType type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each current SeekType constant has a case below, so this placeholder appears only for a
        // constant added without a matching case; a null type throws NullPointerException at the
        // switch.
        String title = "DEFAULT";
        switch (type) {
            case eVibration:
                title = "Haptic Feedback Duration";
                break;
            case eVibration2:
                title = "Haptic Feedback Duration 2";
                break;
            case eAmbientD:
                title = "Ambient Display Duration";
                break;
            case eAmbientB:
                title = "Ambient Display Brightness";
                break;
            case eAmbientDelay:
                title = "Ambient Display Delay Time";
                break;
            case eAmbientIn:
                title = "Ambient Display FadeIn Time";
                break;
            case eAmbientOut:
                title = "Ambient Display FadeOut Time";
                break;
            case FPeVibration:
                title = "Finger Print Vibration";
                break;
            case SYeVibration:
                title = "System Vibration";
                break;
            case eBLNSpeed:
                title = "Button Light Blink Speed";
                break;
            case eBLNTimes:
                title = "Button Light Blink Times";
                break;
            case eBLNLevel:
                title = "BLN Level";
                break;
            case eGPUBoost:
                title = "GPU Boost";
                break;
            case eBDIMMER:
                title = "Backlight Dimmer Values";
                break;
            case eDT2SLSpeed:
                title = "DoubleTap to Sleep Speed";
                break;
            case eNavSize:
                title = "Nav Bar Size";
                break;
            case eAppBarHeight:
                title = "App Bar Trigger Height";
                break;
            case eAppBarWidth:
                title = "App Bar Trigger Width";
                break;
            case eAppBarPosition:
                title = "App Bar Trigger Position";
                break;
            case eLEDIntense:
                title = "LED Intensity Reduction";
                break;
            case eAudioGain:
                title = "Audio Gain";
                break;
            case eAudioAnalogGain:
                title = "Analog Audio Gain";
        }
        // Inflated with no parent, so the layout root's own layout parameters are not applied; the
        // dialog's view container provides the sizing.
        View seekDialog = inflater.inflate(R.layout.seek_dialog, null);

        builder.setView(seekDialog);

        builder.setTitle(title);

        // show() creates the dialog and displays it right away; no buttons are set here, so any
        // dismissal or confirmation must come from the inflated layout or from the caller.
        return builder.show();
    }

    /**
     * Titles are chosen by constant name in the switch, not by position, so the order of these
     * constants does not change which title is shown.
     */
    public enum SeekType {
        eVibration, eVibration2, eAmbientD, eAmbientB, eAmbientDelay, eAmbientIn, eAmbientOut, FPeVibration, SYeVibration, eBLNSpeed, eLEDIntense,
        eBLNTimes, eBDIMMER, eDT2SLSpeed, eNavSize, eAppBarHeight, eAppBarWidth, eGPUBoost, eAudioGain, eAudioAnalogGain,eAppBarPosition,eBLNLevel
    }

}
