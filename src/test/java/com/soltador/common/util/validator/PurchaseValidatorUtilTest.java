/*
 * Tests the order-id and signature checks of the purchase validator under a bare Application.
 * setUp points the soltador.server property at a closed local port and makes AsyncTask work run
 * inline. validator() builds the util and attaches a listener that records each logged event name
 * in order. One test shows that a GPA order id passes silently, while a numeric one logs two
 * events and sets error code G. The other gives the app an unmatched signature and installs a
 * blacklisted package, expects code CL, and checks that the blacklist written to the files dir
 * equals the asset.
 */
package com.soltador.common.util.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PurchaseValidatorUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new instance for each test, so this list starts empty every time.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The blacklist server does not answer: nothing listens on this port.
        try (ServerSocket socket = new ServerSocket(0)) {
            // Port 0 makes the system choose a free port, and closing the socket at the end of the
            // try block leaves nothing listening on it.
            System.setProperty("soltador.server", "http://127.0.0.1:" + socket.getLocalPort());
        }
        // The download and the advertising id run at once, their answers through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // Clears the property so the server address does not carry over to other tests.
        System.clearProperty("soltador.server");
    }

    private PurchaseValidatorUtil validator() {
        PurchaseValidatorUtil util = new PurchaseValidatorUtil(context);
        // The looper is drained before the listener is attached, so events logged during
        // construction are not recorded.
        shadowOf(Looper.getMainLooper()).idle();
        util.setPurchaseValidatorListener(new PurchaseValidatorUtil.PurchaseValidatorListener() {
            @Override
            public void logCustomEvent(String eventName) {
                events.add(eventName);
            }

            @Override
            public void print(String val) {
            }

            @Override
            public void onGetUidResponse() {
            }
        });
        return util;
    }

    @Test
    public void orderIdMustComeFromGooglePlay() {
        PurchaseValidatorUtil util = validator();
        util.isValidOrderId("GPA.1234-5678-9012-34567", true);
        assertEquals(new ArrayList<String>(), events);
        assertEquals("", util.getErrorCode());

        // This id has no GPA prefix, so the validator logs GPA_MISMATCH and then GPA, and the
        // error code becomes G.
        util.isValidOrderId("12345678901234567890.1234567890123456", true);
        assertEquals(Arrays.asList("GPA_MISMATCH", "GPA"), events);
        assertEquals("G", util.getErrorCode());
    }

    @Test
    public void blacklistComesFromTheAssetWhenTheServerDoesNotAnswer() throws Exception {
        PackageManager pm = context.getPackageManager();
        PackageInfo listed = new PackageInfo();
        listed.packageName = "com.example.patcher";
        listed.applicationInfo = new ApplicationInfo();
        listed.applicationInfo.packageName = listed.packageName;
        shadowOf(pm).installPackage(listed);
        // Gives the app's own package a signature that the validator's certificate check does not
        // match.
        shadowOf(pm).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[] { new Signature("0a0b0c") };

        PurchaseValidatorUtil util = validator();
        // With the server unreachable, the blacklist comes from the bundled asset.
        util.doSignatureCheck(context);

        // The placeholder certificate matches no signature (C); the asset lists the package (L).
        assertEquals("CL", util.getErrorCode());
        assertEquals(Arrays.asList("CERT_FAILED", "LP_FOUND", "CERT_LP"), events);
        String asset = new String(Files.readAllBytes(new File("src/main/assets/BlackList_V1.0.json").toPath())).trim();
        // The asset is trimmed before the comparison, so the copy in the files dir must equal it
        // without any leading or trailing whitespace.
        assertEquals(asset, new String(Files.readAllBytes(new File(context.getFilesDir(), "BlackList_V1.0.json").toPath())));
    }
}
