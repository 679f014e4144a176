/*
 * Robolectric tests of how AdManager shows banners and interstitials. Each test clears AdManager's
 * static init flag, initialises it for one platform name with four offline images, and then shows
 * ads into a FrameLayout or a dialog. Idling the main looper lets asynchronous loads and timed
 * refreshes run. Offline runs are made by removing the active network, and an offline ad is
 * recognised by the intrinsic size of its drawable.
 */
package com.soltador.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amazon.device.ads.AdLayout;
import com.mopub.mobileads.MoPubView;
import com.soltador.ads.offline.OfflineAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdManagerTest {

    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        // AdManager takes only its first init; each test starts it afresh.
        Field initialized = AdManager.class.getDeclaredField("_isInitialized");
        initialized.setAccessible(true);
        // The flag is static, so null is passed as the target. Without this reset, a later init in
        // the same JVM would be ignored.
        initialized.setBoolean(null, false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /**
     * Later asserts expect 320 by 50 for an offline banner and 300 by 250 for an offline
     * interstitial, which are the first and last of these images.
     */
    private void init(String platform) {
        AdManager.init(platform, new AdsKey(), false, OfflineAds.createOfflineImages(R.drawable.ad_320x50,
                R.drawable.ad_600x90, R.drawable.ad_1024x50, R.drawable.ad_300x250));
    }

    private void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the tests that call this expect offline ads instead of
        // network ones.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /**
     * The first child must be an ImageView, or the cast fails the test. Its size tells which
     * offline image was chosen.
     */
    private void assertOfflineAd(ViewGroup parent, int width, int height) {
        Drawable ad = ((ImageView) parent.getChildAt(0)).getDrawable();
        assertEquals(width, ad.getIntrinsicWidth());
        assertEquals(height, ad.getIntrinsicHeight());
    }

    @Test
    public void eachPlatformShowsItsBannerInTheContainer() throws Exception {
        String[] platforms = {"GooglePlay", "Samsung", "Amazon"};
        Class<?>[] views = {MoPubView.class, MoPubView.class, AdLayout.class};
        for (int i = 0; i < platforms.length; i++) {
            // Calling setUp again resets the init flag and gives a fresh container, so child 0 is
            // this platform's banner.
            setUp();
            init(platforms[i]);
            // A one-element array lets the anonymous listener record the callback.
            final boolean[] loaded = {false};
            AdManager.showBannerAd(activity, container, new SoltadorAdListener() {
                @Override
                public void onBannerLoaded(MoPubView banner) {
                    loaded[0] = true;
                }
            });
            // Runs posted main-thread work so that the load and its callback finish before the
            // asserts.
            shadowOf(Looper.getMainLooper()).idle();
            View banner = container.getChildAt(0);
            assertEquals(platforms[i], views[i], banner.getClass());
            assertEquals(platforms[i], 1, ((ViewGroup) banner).getChildCount());
            // Only MoPub banners (GooglePlay and Samsung) must report onBannerLoaded. For Amazon
            // the flag must stay false.
            assertEquals(platforms[i], banner instanceof MoPubView, loaded[0]);
        }
    }

    @Test
    public void offlinePlatformShowsItsOwnBannerUntilDestroyed() throws Exception {
        init("RIM");
        AdManager.showBannerAd(activity, container);
        // The offline banner is there right away, with no idling of the looper.
        assertOfflineAd(container, 320, 50);

        // Destroying AdManager must also take the banner out of its container.
        AdManager.onDestroy();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void offlineDeviceShowsTheOfflineBanner() throws Exception {
        init("GooglePlay");
        goOffline();
        AdManager.showBannerAd(activity, container);
        assertOfflineAd(container, 320, 50);
    }

    @Test
    public void amazonBannerIsRefreshedEvery45Seconds() throws Exception {
        init("Amazon");
        AdManager.showBannerAd(activity, container);
        // Two passes show that the refresh repeats rather than firing once.
        for (int i = 0; i < 2; i++) {
            View before = container.getChildAt(0);
            // Moves the clock on by one refresh period. A new AdLayout must then have replaced the
            // previous one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(com.soltador.ads.amazon.AmazonAds.DURATION));
            assertNotSame(before, container.getChildAt(0));
            assertTrue(container.getChildAt(0) instanceof AdLayout);
        }
    }

    @Test
    public void amazonBannerShownAgainAfterDestroyBannerAdIsRefreshed() throws Exception {
        init("Amazon");
        AdManager.showBannerAd(activity, container);
        // Even after the banner is destroyed and shown again, the refresh must still replace it
        // after one period.
        AdManager.onDestroyBannerAd();
        AdManager.showBannerAd(activity, container);
        View before = container.getChildAt(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(com.soltador.ads.amazon.AmazonAds.DURATION));
        assertNotSame(before, container.getChildAt(0));
    }

    @Test
    public void offlineInterstitialRemoveAdsButtonCallsTheListener() throws Exception {
        init("GooglePlay");
        goOffline();
        final View[] clicked = {null};
        AdManager.showInterstitialAd(activity, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked[0] = v;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The interstitial dialog holds the 300 by 250 offline image in its ad container.
        assertOfflineAd((ViewGroup) dialog.findViewById(R.id.amzonInterstitialAdContainer), 300, 250);

        View removeAds = dialog.findViewById(R.id.btnRemoveAds);
        removeAds.performClick();
        // The listener receives the button itself, and the click also dismisses the dialog.
        assertSame(removeAds, clicked[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void failedMoPubInterstitialShowsTheOfflineFallback() throws Exception {
        // No interstitial key is set, so the MoPub load fails.
        init("GooglePlay");
        AdManager.showInterstitialAd(activity, null, null);
        // Nothing is shown yet: the fallback dialog appears only once the failed load is handled
        // on the main looper.
        assertEquals(null, ShadowDialog.getLatestDialog());

        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertOfflineAd((ViewGroup) dialog.findViewById(R.id.amzonInterstitialAdContainer), 300, 250);
    }
}
