/*
 * Tests CrossPromotion against a StandInServer serving the files under stubs/data. setUp starts
 * the server on a free port, points the "soltador.server" system property at it and clears the
 * static CrossPromotion.BASE_URL; init sets that field once it has parsed a feed, so tests can
 * wait for it. Records the app saves are read back over HTTP from the server's
 * /parse/classes/<name> endpoint. Tests that launch twice call resetParse in between, and some cut
 * the network by clearing the active network info, or point the property at a socket that breaks
 * mid-download. tearDown resets Parse, stops the server and clears the property.
 */
package com.soltador.promo;

import static com.soltador.brandee.AppTest.resetParse;
import static com.soltador.brandee.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.soltador.analytics.BaseGAlog;
import com.soltador.common.Platform;
import com.soltador.crosspromo.R;
import com.soltador.promo.dialog.CrossPromoDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Date;
import java.util.Scanner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrossPromotionTest {

    private StandInServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick any free port; url() returns the resulting address.
        server = StandInServer.start(0, new File("stubs/data"));
        System.setProperty("soltador.server", server.url());
        context = RuntimeEnvironment.getApplication();
        // Granted so the library may query connectivity, which the offline tests depend on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // BASE_URL is static and outlives a test, so it is cleared to make waitFor detect this
        // test's own launch.
        CrossPromotion.BASE_URL = null;
    }

    @After
    public void tearDown() throws Exception {
        resetParse();
        server.stop();
        System.clearProperty("soltador.server");
    }

    private void launch() {
        CrossPromotion.init(context, "Brandee", "v1.0.7", Platform.GOOGLE_PLAY, false, false, false);
    }

    private JSONArray savedAppDetails() throws Exception {
        return saved("AppDetails");
    }

    private JSONArray saved(String className) throws Exception {
        try (InputStream in = new URL(server.url() + "/parse/classes/" + className).openStream()) {
            // The "\\A" delimiter makes Scanner return the whole response as one token; only its
            // "results" array of records is kept.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("results");
        }
    }

    @Test
    public void initFetchesTheFeedAndRecordsTheInstallWithItsReferer() throws Exception {
        // The app that sent the user here recorded itself as the referer (incentivised).
        TargetVO thisApp = new TargetVO();
        thisApp.packageName = context.getPackageName();
        // Stores a referer for this app's package, marked incentivised; the launch copies it into
        // the AppDetails record as referer and incentized 1.
        PromoUtils.saveReferApp(thisApp, "com.soltador.sketchpad", true);
        assertTrue(PromoUtils.isFirstLaunch(context));

        launch();

        waitFor(() -> CrossPromotion.BASE_URL != null);
        // The feed base URL is the server address followed by /app/CrossPromotionV2/.
        assertEquals(server.url() + "/app/CrossPromotionV2/", CrossPromotion.BASE_URL);
        assertFalse(PromoUtils.isFirstLaunch(context));
        waitFor(() -> savedAppDetails().length() == 1);
        JSONObject record = savedAppDetails().getJSONObject(0);
        assertEquals("GooglePlay", record.getString("platform"));
        assertEquals("Brandee", record.getString("appName"));
        assertEquals(context.getPackageName(), record.getString("packageId"));
        assertEquals(1, record.getInt("useCount"));
        // installedDate is saved as a Parse Date object, tagged by its "__type" field.
        assertEquals("Date", record.getJSONObject("installedDate").getString("__type"));
        assertEquals("com.soltador.sketchpad", record.getString("referer"));
        assertEquals(1, record.getInt("incentized"));
    }

    @Test
    public void initRecordsTheUserOnlyWhenOnline() throws Exception {
        // Adds a Google account so the user record has an email to carry.
        shadowOf(AccountManager.get(context)).addAccount(new Account("rower@example.com", "com.google"));
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored for the second launch.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        launch();
        // With no active network, the app record is still saved (its id appears in preferences),
        // but it has no appUser and no UserDetails record exists.
        waitFor(() -> context.getSharedPreferences(PromoUtils.CROSS_PROMO_SO, Context.MODE_PRIVATE).contains("appDetailsId"));
        assertFalse(savedAppDetails().getJSONObject(0).has("appUser"));
        assertEquals(0, saved("UserDetails").length());

        shadowOf(cm).setActiveNetworkInfo(network);
        // Cleared so the second launch runs init again now that the network is back.
        resetParse();
        launch();

        // The user record, its address and the link from the app record can arrive at different
        // times, so all three are awaited together.
        waitFor(() -> saved("UserDetails").length() == 1 && saved("UserDetails").getJSONObject(0).has("address")
                && savedAppDetails().getJSONObject(0).has("appUser"));
        JSONObject user = saved("UserDetails").getJSONObject(0);
        assertEquals("rower@example.com", user.getString("email"));
        assertEquals("Localhost, Loopback, Local network", user.getString("address"));
        // The app record's appUser pointer refers to the saved UserDetails record by its objectId.
        assertEquals(user.getString("objectId"), savedAppDetails().getJSONObject(0).getJSONObject("appUser").getString("objectId"));
        assertEquals(1, context.getSharedPreferences(PromoUtils.CROSS_PROMO_SO, Context.MODE_PRIVATE).getInt("locationCount", 0));
    }

    @Test
    public void offlineInitParsesTheCachedFeed() throws Exception {
        launch();
        waitFor(() -> CrossPromotion.BASE_URL != null);
        String baseUrl = CrossPromotion.BASE_URL;
        // Cleared and the network cut, so the second launch can set BASE_URL only from the feed
        // the first launch stored.
        CrossPromotion.BASE_URL = null;
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        resetParse();

        launch();

        waitFor(() -> CrossPromotion.BASE_URL != null);
        assertEquals(baseUrl, CrossPromotion.BASE_URL);
    }

    @Test
    public void aBrokenDownloadKeepsTheCachedFeed() throws Exception {
        launch();
        waitFor(() -> CrossPromotion.BASE_URL != null);
        String baseUrl = CrossPromotion.BASE_URL;
        // A server whose connection breaks after a few bytes of the feed.
        ServerSocket broken = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            // Serves connections until the socket is closed; accept then throws, the exception is
            // swallowed, and the loop exits.
            while (!broken.isClosed()) {
                try (Socket socket = broken.accept()) {
                    // Promises 1000 bytes of body but sends only the start of an XML declaration,
                    // so the download is always incomplete.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\n<?xml version=".getBytes("UTF-8"));
                    Thread.sleep(200);
                    // A linger time of zero makes the close at the end of the try reset the
                    // connection instead of ending it normally.
                    socket.setSoLinger(true, 0);
                } catch (Exception ignored) {
                }
            }
        }).start();
        System.setProperty("soltador.server", "http://127.0.0.1:" + broken.getLocalPort());
        CrossPromotion.BASE_URL = null;
        resetParse();

        try {
            launch();
            waitFor(() -> CrossPromotion.BASE_URL != null);
        } finally {
            // Closing here also stops the server thread when waitFor fails.
            broken.close();
        }
        // The same base URL as the first launch shows that the broken download did not replace the
        // cached feed.
        assertEquals(baseUrl, CrossPromotion.BASE_URL);
    }

    @Test
    public void updateIAPAddsThePurchaseToTheSavedRecord() throws Exception {
        launch();
        // Waits until both the server record and the stored appDetailsId exist before updateIAP is
        // called.
        waitFor(() -> savedAppDetails().length() == 1
                && context.getSharedPreferences(PromoUtils.CROSS_PROMO_SO, Context.MODE_PRIVATE).contains("appDetailsId"));

        CrossPromotion.updateIAP(context, 6.99, "USD");
        CrossPromotion.updateIAP(context, 1.99, "USD");

        // optInt gives 0 while iapValue is missing, so the loop waits until the stored value reads
        // 9.
        waitFor(() -> savedAppDetails().getJSONObject(0).optInt("iapValue") == 9);
        // Purchases update the existing record; they never add a second one.
        assertEquals(1, savedAppDetails().length());
        assertEquals("USD", savedAppDetails().getJSONObject(0).getString("currency"));
    }

    @Test
    public void crossPromoDialogListsTheFeedsAppsAndATapRecordsTheReferral() throws Exception {
        launch();
        waitFor(() -> CrossPromotion.BASE_URL != null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new CrossPromoDialog(activity).show();

        CrossPromoDialog dialog = (CrossPromoDialog) ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.cs_app_grid);
        ListAdapter adapter = grid.getAdapter();
        String[] names = {"Sketchpad", "Puzzle", "Stickers"};
        // The feed lists three apps, shown as tiles in this order.
        assertEquals(names.length, adapter.getCount());
        for (int i = 0; i < names.length; i++) {
            View tile = adapter.getView(i, null, grid);
            assertEquals(names[i], ((TextView) tile.findViewById(R.id.cs_app_name)).getText().toString());
        }
        TargetVO sketchpad = new TargetVO();
        sketchpad.packageName = "com.soltador.sketchpad";
        // No referer is stored for the sketchpad package before the tap.
        assertNull(PromoUtils.getRefererApp(sketchpad.packageName));

        grid.performItemClick(adapter.getView(0, null, grid), 0, 0);

        // Tapping the first tile opens its Play Store page, stores this app as the referer with 1,
        // marks the target rewarded and dismisses the dialog.
        assertEquals("https://play.google.com/store/apps/details?id=com.soltador.sketchpad",
                shadowOf(activity).getNextStartedActivity().getDataString());
        Object[] referer = PromoUtils.getRefererApp(sketchpad.packageName);
        assertEquals(context.getPackageName(), referer[0]);
        assertEquals(1, referer[1]);
        assertTrue(PromoUtils.isAlredyRewarded(context, sketchpad));
        assertFalse(dialog.isShowing());
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void tabletTilesShowTheirThumbnail() throws Exception {
        // The static _findSmartphone field is cleared by reflection before launch so that, with
        // the 800x1280dp qualifiers, tiles use the antab icon path.
        Field found = BaseGAlog.class.getDeclaredField("_findSmartphone");
        found.setAccessible(true);
        found.setBoolean(null, false);
        try {
            launch();
            waitFor(() -> CrossPromotion.BASE_URL != null);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            new CrossPromoDialog(activity).show();
            GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.cs_app_grid);

            ImageView thumbnail = (ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.cs_thumbnail_image);

            // The tile's tag holds the thumbnail URL, and the image is loaded asynchronously, so
            // the drawable is awaited separately.
            assertEquals(CrossPromotion.BASE_URL + "Sketchpad/android/antab/icon.png", thumbnail.getTag());
            waitFor(() -> thumbnail.getDrawable() != null);
        } finally {
            // The next launch measures the screen again.
            found.setBoolean(null, false);
        }
    }

    @Test
    public void theInstallDateReadsBackAsItWasSet() throws Exception {
        launch();
        waitFor(() -> CrossPromotion.BASE_URL != null);
        AppDetails details = new AppDetails();
        details.setInstalledDate(new Date(1500000000000L));
        // The date is given in milliseconds, and getInstalledDate returns the same long value.
        assertEquals(1500000000000L, details.getInstalledDate());
    }

    @Test
    public void theFirstLaunchIsRecordedForAModernTarget() throws Exception {
        // Raises the target SDK to N so first-launch tracking is checked under a newer target as
        // well.
        context.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
        assertTrue(PromoUtils.isFirstLaunch(context));
        PromoUtils.markAppLaunched(context);
        assertFalse(PromoUtils.isFirstLaunch(context));
    }
}
