/*
 * Checks the rating prompt of Appirater under Robolectric. Three launches alone open no dialog.
 * Once the first-launch date in the app's ".appirater" preferences is two days old, the next
 * launch shows the prompt. Its cancel button must dismiss the prompt and keep later launches from
 * opening another one.
 */
package com.soltador.appirater;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.soltador.crosspromo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppiraterTest {

    @Test
    public void promptsOnceLaunchesAndDaysAreReachedAndNoThanksStopsItForGood() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The resources ask for 3 launches and 2 days since the first one.
        Appirater.appLaunched(activity);
        Appirater.appLaunched(activity);
        Appirater.appLaunched(activity);
        assertNull(ShadowDialog.getLatestDialog());
        // Moving the stored first-launch date back two days meets the day rule without waiting.
        activity.getSharedPreferences(activity.getPackageName() + ".appirater", 0).edit()
                .putLong("date_firstlaunch", System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L).commit();
        Appirater.appLaunched(activity);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        Appirater.appLaunched(activity);
        Appirater.appLaunched(activity);
        // The latest dialog is still the cancelled one, so the two later launches opened no new
        // prompt.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
