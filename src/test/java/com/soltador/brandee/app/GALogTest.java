/*
 * Checks the analytics hits the app sends. App start-up already initialises the tracker, so each
 * event test only calls GALog.trackEvent and reads the newest hit recorded on the GoogleAnalytics
 * instance. The tablet test runs GATracker.init again on a large screen and checks the device type
 * it reports.
 */
package com.soltador.brandee.app;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.soltador.analytics.BaseGAlog;
import com.soltador.analytics.GATracker;
import com.soltador.brandee.AppTest;
import com.soltador.common.Platform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GALogTest extends AppTest {

    @Test
    public void eventReachesTheTrackerTheAppStarted() throws Exception {
        // AppManager.onCreate -> CrossPromotion.init -> GATracker.init
        GALog.trackEvent(GALog.STORE);

        // The newest hit is last in the list, so index hits.size() - 1 is the hit this event just
        // sent.
        List<Map<String, String>> hits = GoogleAnalytics.getInstance(app()).hits;
        // The expected screen name ends with the installed versionName, read from the package
        // manager, so changing the version does not break the assertion.
        String version = app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionName;
        assertEquals("Brandee/anmob/Store/v" + version, hits.get(hits.size() - 1).get("&cd"));
    }

    @Test
    public void eventHitHasTheAppAsCategoryAndTheEventAsAction() throws Exception {
        GALog.trackEvent(GALog.STORE);

        List<Map<String, String>> hits = GoogleAnalytics.getInstance(app()).hits;
        Map<String, String> hit = hits.get(hits.size() - 1);
        assertEquals("Brandee", hit.get("&ec"));
        assertEquals(hit.get("&cd"), hit.get("&ea"));
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void aTabletIsReportedAsATablet() throws Exception {
        // The private static flag is reached by reflection and cleared, so init measures the
        // screen again and the w800dp-h1280dp qualifier decides the device type.
        Field found = BaseGAlog.class.getDeclaredField("_findSmartphone");
        found.setAccessible(true);
        found.setBoolean(null, false);
        try {
            GATracker.init(app(), "Brandee", "v1", Platform.GOOGLE_PLAY, false);
            assertEquals("antab", GALog.DEVICE_TYPE);
        } finally {
            // The next launch measures the screen again.
            found.setBoolean(null, false);
        }
    }
}
