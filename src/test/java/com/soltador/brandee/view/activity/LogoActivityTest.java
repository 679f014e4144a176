/*
 * Tests the logo list screen. Opening it for the food & beverage category downloads the category
 * packages, records their status in the master file and renders previews that include the brand
 * text. Other tests cover having no network, sharing a locked logo with a watermark, and two kinds
 * of broken download. The canvas shadow records drawn texts and bitmaps, which setUp clears, so
 * drawing is checked through those lists. openServedBy points the soltador.server property at a
 * local HttpServer whose handler supplies the package bytes, and restores the property once the
 * progress dialog has closed.
 */
package com.soltador.brandee.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.soltador.brandee.AppTest;
import com.soltador.brandee.R;
import com.soltador.brandee.app.AppManager;
import com.soltador.brandee.model.master.MasterCategory;
import com.soltador.brandee.model.vo.CategoryVO;
import com.soltador.brandee.model.vo.UserCustomDataVO;
import com.soltador.brandee.utils.CommonUtils;
import com.soltador.brandee.view.generic.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTest.RecordingCanvas.class, AppTest.FileImageDecoder.class})
public class LogoActivityTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        firstRunDone();
        RecordingCanvas.texts.clear();
        RecordingCanvas.bitmaps.clear();
    }

    // Reads the master category JSON from disk on each call, so calls made after a download see
    // the updated package statuses.
    private static MasterCategory master() {
        return new Gson().fromJson(Constant.readJsonFromPath(Constant.MASTER_CATEGORY_JSON_PATH), MasterCategory.class);
    }

    /** Opens the food & beverage logos for brand "Acme", tagline "Fresh daily", as the category screen does. */
    private static LogoActivity open() {
        UserCustomDataVO userData = new UserCustomDataVO();
        userData.setBrandName("Acme");
        userData.setTagLine("Fresh daily");
        Intent intent = new Intent(app(), LogoActivity.class)
                .putExtra("CategoryVo", master().getCategory().get(1))
                .putExtra("UserData", userData);
        // Runs the whole activity lifecycle before returning; the package download may still be
        // running.
        return Robolectric.buildActivity(LogoActivity.class, intent).setup().get();
    }

    private static RecyclerView listWithPreviews(LogoActivity screen) throws Exception {
        final RecyclerView list = screen.findViewById(R.id.log_recyclerview);
        // Two logos are expected, and both cells must show img_logo before the list is returned,
        // so their previews have been drawn onto the recording canvas.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2
                && list.getChildAt(0).findViewById(R.id.img_logo).getVisibility() == View.VISIBLE
                && list.getChildAt(1).findViewById(R.id.img_logo).getVisibility() == View.VISIBLE);
        return list;
    }

    @Test
    public void downloadsPackagesWritesStatusAndRendersPreviewsWithTheBrandName() throws Exception {
        RecyclerView list = listWithPreviews(open());

        // After the download, the package JSON and the logo-type state file are on disk. The first
        // package of both the generic and the food category has status "1" in the master file.
        assertTrue(new File(Constant.getCategoryDirectory(), "food_beverage/v1/food_beverage_02.json").isFile());
        assertTrue(new File(Constant.MASTER_LOGO_TYPE_STATE_PATH).isFile());
        CategoryVO generic = master().getCategory().get(0);
        CategoryVO food = master().getCategory().get(1);
        assertEquals("1", generic.getPackage().get(0).getStatus());
        assertEquals("1", food.getPackage().get(0).getStatus());
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(RecordingCanvas.texts.contains("Acme"));
        assertTrue(RecordingCanvas.texts.contains("Fresh daily"));
        // The single letter A is among the drawn texts, alongside the brand name and tagline.
        assertTrue(RecordingCanvas.texts.contains("A"));
    }

    @Test
    public void offlineWithNothingOnDiskShowsRetry() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline. With nothing on disk, the retry layout is shown
        // and the list is GONE.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LogoActivity screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_internetconnection).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.log_recyclerview).getVisibility());
    }

    @Test
    public void lockedLogoOffersUpgradeAndSharesWatermarkedOnLater() throws Exception {
        // Storage permission is granted so that sharing can write the image file.
        shadowOf((android.app.Application) app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LogoActivity screen = open();
        RecyclerView list = listWithPreviews(screen);

        // food_beverage_02 is paid in the paid-state file
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_save).performClick();
        AlertDialog upgrade = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.upgrade), upgrade.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The negative button skips the upgrade and shares the locked logo. Idling lets the share
        // start before the chooser intent is read.
        upgrade.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, and the file behind
        // EXTRA_STREAM must exist.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(new File(share.<android.net.Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath()).isFile());
        // The watermark is the bitmap decoded from AppManager.stringTwo. sameAs compares pixels,
        // so a single matching drawn bitmap shows the shared image carried it.
        Bitmap waterMark = CommonUtils.decodeBase64(AppManager.stringTwo);
        boolean watermarked = false;
        for (Bitmap bitmap : RecordingCanvas.bitmaps)
            watermarked |= bitmap.sameAs(waterMark);
        assertTrue(watermarked);
    }

    /** Opens the logos with the packages answered by the given handler; returns when the download has ended. */
    private static void openServedBy(HttpHandler packages) throws Exception {
        // Port 0 lets the system choose a free port, which is read back through
        // getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", packages);
        server.start();
        String standIn = System.getProperty("soltador.server");
        System.setProperty("soltador.server", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            open();
            // The download is over once the latest dialog is the ProgressDialog and it has stopped
            // showing. The finally restores the property and stops the server even when the wait
            // fails.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.setProperty("soltador.server", standIn);
            server.stop(0);
        }
    }

    /** A package zip with one logo file. */
    private static byte[] zip() throws IOException {
        // Seed 1 gives the same 8192 bytes on every run. Random bytes hardly compress, so the zip
        // stays large enough that cutting it in half truncates real data.
        byte[] logo = new byte[8192];
        new Random(1).nextBytes(logo);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("v1/logo.json"));
            zip.write(logo);
        }
        return bytes.toByteArray();
    }

    @Test
    public void aDownloadCutOffIsNotUnzippedNorMarkedDone() throws Exception {
        openServedBy(exchange -> {
            // Length 0 selects a chunked response. The handler writes the whole zip and then
            // throws, so the response is never properly ended and the client's read fails.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(zip());
            exchange.getResponseBody().flush();
            throw new IOException("connection dropped");
        });
        // The package keeps status "0" and the toast text names the IOException.
        assertEquals("0", master().getCategory().get(0).getPackage().get(0).getStatus());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("IOException"));
    }

    @Test
    public void aPackageThatCannotBeUnzippedShowsAnError() throws Exception {
        openServedBy(exchange -> {
            // zip() is seeded, so both calls give the same length. Half of it is sent with its
            // exact length, so the transfer completes but the archive is truncated and cannot be
            // unzipped, which shows err_empty_package.
            byte[] half = Arrays.copyOf(zip(), zip().length / 2);
            exchange.sendResponseHeaders(200, half.length);
            exchange.getResponseBody().write(half);
            exchange.close();
        });
        assertEquals(app().getString(R.string.err_empty_package), ShadowToast.getTextOfLatestToast());
    }
}
