/*
 * Inflates its layout, then starts the system UI package's DemoMode activity through an explicit
 * main/launcher intent and finishes itself at once, so it only passes the user on to that screen.
 */
package com.jaldavia.tweaks;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

public class LaunchTuner extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_tuner);

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(ComponentName.unflattenFromString("com.android.systemui/.DemoMode"));
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        startActivity(intent);
        finish();
    }
}
