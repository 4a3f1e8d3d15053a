/*
 * Builds LaunchTuner and checks that it started SystemUI's DemoMode activity and is already
 * finishing.
 */
package com.jaldavia.tweaks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** LaunchTuner: opens SystemUI's demo mode and finishes. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTunerTest {

    @Test
    public void opensDemoModeAndFinishes() {
        // setup() drives create, start and resume, so any activity started in those callbacks is
        // recorded.
        LaunchTuner tuner = Robolectric.buildActivity(LaunchTuner.class).setup().get();
        Intent demo = shadowOf(tuner).getNextStartedActivity();
        // flattenToShortString writes the class as .DemoMode because it lies inside the
        // com.android.systemui package.
        assertEquals("com.android.systemui/.DemoMode", demo.getComponent().flattenToShortString());
        assertTrue(tuner.isFinishing());
    }
}
