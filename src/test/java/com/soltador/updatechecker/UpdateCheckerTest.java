/*
 * Tests UpdateChecker against a StandInServer whose catalog lists this app at version 1.0. setUp
 * resets the static isAlreadyRan flag so each test runs the check as if the app had just started.
 * Each test sets the installed versionName through the package manager shadow, starts the check on
 * a new activity, and then waits for either an alert dialog or the isFirstCheck preference. The
 * last test calls Comparator directly on version strings.
 */
package com.soltador.updatechecker;

import static com.soltador.brandee.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateCheckerTest {

    private StandInServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0, new File("stubs/data"));
        System.setProperty("soltador.server", server.url());
        context = RuntimeEnvironment.getApplication();
        // The check runs once per process; each test is a new start of the app.
        Field alreadyRan = UpdateChecker.class.getDeclaredField("isAlreadyRan");
        alreadyRan.setAccessible(true);
        alreadyRan.set(null, false);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("soltador.server");
    }

    // The stand-in store's catalog gives this app version 1.0.
    private void install(String versionName) {
        // Changes the installed versionName that the store version is compared against.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = versionName;
    }

    @Test
    public void aNewerStoreVersionShowsTheUpdateDialog() throws Exception {
        // 0.9 is older than the catalog's 1.0, so an update dialog is expected.
        install("0.9");

        UpdateChecker.start(Robolectric.buildActivity(Activity.class).setup().get());

        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Update Available", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void theSameStoreVersionShowsNoDialog() throws Exception {
        install("1.0");

        UpdateChecker.start(Robolectric.buildActivity(Activity.class).setup().get());

        // With no dialog to wait for, the isFirstCheck preference is taken as the sign that the
        // check has run before asserting that no dialog appeared.
        waitFor(() -> context.getSharedPreferences("UpdateChecker", 0).contains("isFirstCheck"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void comparatorSaysNewerOnlyForAHigherStoreVersion() {
        install("1.9.2");

        assertTrue(Comparator.isVersionDownloadableNewer(context, "1.9.3"));
        // "1.10" counts as newer than "1.9.2", so each dot-separated part is compared as a number:
        // 10 > 9.
        assertTrue(Comparator.isVersionDownloadableNewer(context, "1.10"));
        assertTrue(Comparator.isVersionDownloadableNewer(context, "2"));
        assertFalse(Comparator.isVersionDownloadableNewer(context, "1.9.2"));
        // "1.9" is not newer than "1.9.2", even though its parts that are present match the
        // installed version.
        assertFalse(Comparator.isVersionDownloadableNewer(context, "1.9"));
        assertFalse(Comparator.isVersionDownloadableNewer(context, "1.8.10"));
    }
}
