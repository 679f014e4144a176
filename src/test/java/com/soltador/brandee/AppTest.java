package com.soltador.brandee;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Looper;

import bolts.Task;

import com.android.vending.billing.StandInAccount;
import com.parse.Parse;
import com.soltador.brandee.app.AppConstants;
import com.soltador.brandee.app.AppManager;
import com.soltador.brandee.view.activity.AppBaseActivity;
import com.soltador.brandee.view.generic.Constant;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import standin.StandInServer;

/**
 * What the app's tests share: the stand-in server, the app's first-run files, waiting for the
 * app's background work, a canvas that records what the app draws, and the end of the "process"
 * after each test (Robolectric starts the application again for every test in one JVM).
 */
public abstract class AppTest {

    /** What outlives one run of the application in this JVM but not a process on a device. */
    @After
    public void endProcess() throws Exception {
        resetParse();
        for (String name : new String[]{"isRestored", "isIAPListDownloaded"}) {
            Field field = AppBaseActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setBoolean(null, false);
        }
        AppManager.availableIAPList = null;
        AppConstants.isAdFree = AppConstants.isUnlockedAllLogos = AppConstants.isSubscribed = false;
        StandInAccount.reset();
    }

    /**
     * Parse takes one initialize per process. Its background work (its start, which sets the
     * command queue, and the app's saves with their callbacks) ends first, or it reaches the next
     * application; the command queue is then left to the collector.
     */
    public static void resetParse() throws Exception {
        Field network = Class.forName("com.parse.ParseRequest").getDeclaredField("NETWORK_EXECUTOR");
        network.setAccessible(true);
        ThreadPoolExecutor[] executors = {(ThreadPoolExecutor) Task.BACKGROUND_EXECUTOR,
                (ThreadPoolExecutor) network.get(null), (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR};
        waitFor(() -> {
            for (ThreadPoolExecutor executor : executors)
                if (executor.getActiveCount() > 0 || !executor.getQueue().isEmpty())
                    return false;
            return shadowOf(Looper.getMainLooper()).isIdle();
        });
        Field queue = Parse.class.getDeclaredField("eventuallyQueue");
        queue.setAccessible(true);
        queue.set(null, null);
        Method destroy = Parse.class.getDeclaredMethod("destroy");
        destroy.setAccessible(true);
        destroy.invoke(null);
    }

    private static StandInServer server;

    /** The stand-in server for the app's servers, set before the application starts. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0, new File("stubs/data"));
        System.setProperty("soltador.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("soltador.server");
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The state the splash leaves on first run: master.json copied, fonts extracted. */
    public static void firstRunDone() throws Exception {
        Constant.getPerferencesInstance(app());
        Constant.createAppDirectory();
        try (InputStream in = app().getAssets().open("data/master.json")) {
            Files.copy(in, new File(Constant.MASTER_CATEGORY_JSON_PATH).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Constant.getPerferencesInstance(app()).setBooleanValue("category_master_json", true);
    }

    /** Runs the main looper until the condition holds (the app's AsyncTasks run on real threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Robolectric's legacy image decoder lacks the file-descriptor entry point of SDK 35 that
     * ImageView.setImageURI(file) reaches; this hands it to the older one it has.
     */
    @Implements(value = ImageDecoder.class, minSdk = 28)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source source) throws IOException {
            return nCreate(new FileInputStream(fd), new byte[16 * 1024], preferAnimation, source);
        }
    }

    /** Records the texts and bitmaps drawn on any canvas. */
    @Implements(Canvas.class)
    public static class RecordingCanvas extends ShadowLegacyCanvas {
        public static final List<String> texts = Collections.synchronizedList(new ArrayList<String>());
        public static final List<Bitmap> bitmaps = Collections.synchronizedList(new ArrayList<Bitmap>());

        @Implementation
        protected void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            super.drawText(text, x, y, paint);
        }

        @Implementation
        protected void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
            bitmaps.add(bitmap);
            super.drawBitmap(bitmap, src, dst, paint);
        }
    }
}
