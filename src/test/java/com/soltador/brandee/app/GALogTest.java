package com.soltador.brandee.app;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.soltador.brandee.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GALogTest extends AppTest {

    @Test
    public void eventReachesTheTrackerTheAppStarted() throws Exception {
        // AppManager.onCreate -> CrossPromotion.init -> GATracker.init
        GALog.trackEvent(GALog.STORE);

        List<Map<String, String>> hits = GoogleAnalytics.getInstance(app()).hits;
        String version = app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionName;
        assertEquals("Brandee/anmob/Store/v" + version, hits.get(hits.size() - 1).get("&cd"));
    }
}
