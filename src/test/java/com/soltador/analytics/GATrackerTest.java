package com.soltador.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.soltador.common.Platform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GATrackerTest {

    @Test
    public void eventReachesTrackerAsAppDeviceEventVersion() {
        Context context = RuntimeEnvironment.getApplication();
        GATracker.init(context, "Brandee", "1.0", Platform.GOOGLE_PLAY, true, false, false);

        GATracker.trackSoltadorEvent("Store");

        List<Map<String, String>> hits = GoogleAnalytics.getInstance(context).hits;
        Map<String, String> hit = hits.get(hits.size() - 1);
        assertEquals("Brandee/anmob/Store/v1.0", hit.get("&cd"));
        assertEquals(context.getString(com.soltador.crosspromo.R.string.ga_test_id), hit.get("&tid"));
    }
}
