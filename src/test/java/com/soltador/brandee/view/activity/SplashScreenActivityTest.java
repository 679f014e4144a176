/*
 * Robolectric tests of the splash screen, each launched with the app's launcher intent. On a first
 * run, the test waits for the font flag, checks the copied master JSON, the unzipped font and the
 * cleared first-run flag, and then checks that the home screen opens after one second. With both
 * flags preset, the home screen must open between 900 and 1000 ms. A reflection test feeds the
 * inner font extraction an in-memory archive with a folder entry. Two tests check which language
 * is stored from the system locale.
 */
package com.soltador.brandee.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.soltador.brandee.AppTest;
import com.soltador.brandee.view.generic.Constant;
import com.soltador.brandee.view.generic.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest extends AppTest {

    /**
     * Uses the package's launcher intent so the splash starts as it would from the home screen.
     * setup runs it through create, start and resume.
     */
    private static ActivityController<SplashScreenActivity> launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(SplashScreenActivity.class, intent).setup();
    }

    /**
     * peekNextStartedActivity leaves the intent in place, so the check can be repeated. This is
     * true only when the next activity started is MainActivity.
     */
    private static boolean homeOpened(SplashScreenActivity splash) {
        Intent next = shadowOf(splash).peekNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
    }

    @Test
    public void firstRunCopiesMasterUnzipsFontsAndOpensHome() throws Exception {
        final SplashScreenActivity splash = launch().get();
        // The test treats the font_extract_2 flag turning true as the sign that first-run setup
        // has finished.
        waitFor(() -> Constant.getPerferencesInstance(splash).getBooleanValue("font_extract_2", false));

        assertTrue(new File(Constant.MASTER_CATEGORY_JSON_PATH).isFile());
        assertTrue(new File(Constant.FONT_DIRECTORY, "DejaVuSerif.ttf").isFile());
        // The default is true, so this passes only if initial_load_2 was actually written as
        // false.
        assertFalse(Constant.getPerferencesInstance(splash).getBooleanValue("initial_load_2", true));
        // Advances the main looper clock by one second so that the delayed launch of the home
        // screen runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(homeOpened(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterRunOpensHomeAfterTheDelay() {
        PreferencesManager preferences = Constant.getPerferencesInstance(app());
        // With the first run and the font extraction marked as done, only the delayed home launch
        // is left.
        preferences.setBooleanValue("initial_load_2", false);
        preferences.setBooleanValue("font_extract_2", true);

        SplashScreenActivity splash = launch().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // In total, 900 + 100 = 1000 ms have passed, so the delay is more than 900 ms and at most
        // one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(homeOpened(splash));
    }

    @Test
    public void fontArchiveWithAFolderEntryExtracts() throws Exception {
        PreferencesManager preferences = Constant.getPerferencesInstance(app());
        preferences.setBooleanValue("initial_load_2", false);
        preferences.setBooleanValue("font_extract_2", true);
        SplashScreenActivity splash = launch().get();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // A directory entry comes before the file. The font is expected flat in
            // FONT_DIRECTORY, without the fonts/ prefix.
            zip.putNextEntry(new ZipEntry("fonts/"));
            zip.putNextEntry(new ZipEntry("fonts/Extra.ttf"));
            zip.write(1);
        }
        // the splash's extraction of fonts.zip, here given this archive in its place
        Class<?> type = Class.forName(SplashScreenActivity.class.getName() + "$ExtractFontFromAssetAsync");
        // The inner class's constructor takes the splash as its enclosing instance.
        Constructor<?> constructor = type.getDeclaredConstructor(SplashScreenActivity.class);
        constructor.setAccessible(true);
        Object extraction = constructor.newInstance(splash);
        Field input = type.getDeclaredField("inputStream");
        input.setAccessible(true);
        input.set(extraction, new ByteArrayInputStream(bytes.toByteArray()));
        Method extract = type.getDeclaredMethod("extractFile");
        extract.setAccessible(true);

        // extractFile reports success with true even though the archive holds a folder entry.
        assertTrue((Boolean) extract.invoke(extraction));
        assertTrue(new File(Constant.FONT_DIRECTORY, "Extra.ttf").isFile());
    }

    @Test
    public void systemLanguageIsStoredWhenOffered() {
        RuntimeEnvironment.setQualifiers("fr");
        launch();
        // French is offered, so the system language is stored as is.
        assertEquals("fr", Constant.getPerferencesInstance(app()).getValue(PreferencesManager.PREF_LANGUAGE, ""));
    }

    @Test
    public void otherSystemLanguageFallsBackToEnglish() {
        RuntimeEnvironment.setQualifiers("ja");
        launch();
        // Japanese is not offered, so English is stored instead.
        assertEquals("en", Constant.getPerferencesInstance(app()).getValue(PreferencesManager.PREF_LANGUAGE, ""));
    }
}
