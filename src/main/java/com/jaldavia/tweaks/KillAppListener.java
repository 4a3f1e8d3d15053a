package com.jaldavia.tweaks;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.jaldavia.tweaks.shell.RootShell;

class KillAppListener implements DialogInterface.OnClickListener {
    final TweaksMain owner;

    KillAppListener(TweaksMain main) {
        owner = main;
    }

    /**
     * The store search is started before busybox killall runs on com.jaldavia.tweaks, so the view
     * intent is sent first.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(owner.playStoreSearchUrl));
        owner.startActivity(storeIntent);
        owner.vibrator.vibrate(owner.vibrationDuration);
        RootShell.runCommand("busybox killall com.jaldavia.tweaks");
    }
}
