package com.soltador.brandee;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as Android does (README: mvn -B test -Dtest=AppStart): the stand-in server runs,
 * the launcher activity gets the MAIN/LAUNCHER intent, the splash runs, and the screen it opens
 * is printed and drawn into target/home.png. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        System.out.println("launch: " + launch);
        Activity splash = start(launch);
        while (shadowOf(splash).peekNextStartedActivity() == null)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Activity home = start(shadowOf(splash).getNextStartedActivity());
        for (int i = 0; i < 20; i++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        View screen = home.getWindow().getDecorView();
        System.out.println("screen: " + home.getClass().getSimpleName());
        print(screen, "  ");
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", "home.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/home.png");
    }

    private static Activity start(Intent intent) throws Exception {
        System.out.println("start: " + intent.getComponent().getClassName());
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** The visible views, one a line, indented by depth: type, id and text. */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
