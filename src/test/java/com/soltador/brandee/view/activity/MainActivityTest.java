/*
 * Robolectric tests of the home screen. Before each test, setUp seeds two saved logos in the
 * saved-file directory. The first test waits for both to be listed, deletes one through its
 * confirm dialog and checks that its three files are gone. It then opens the editor on the
 * remaining logo and checks the paths passed in the intent. The second test picks a language in
 * the language dialog, checks the German texts, then launches the splash under a French system
 * locale to show that the stored choice wins over the system language.
 */
package com.soltador.brandee.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soltador.brandee.AppTest;
import com.soltador.brandee.R;
import com.soltador.brandee.view.generic.Constant;
import com.soltador.brandee.view.generic.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    /**
     * Saved-logo directory, taken from Constant in setUp and read again by the tests to check
     * which files remain.
     */
    private File saved;

    /** Two saved logos, as the editor leaves them: the JSON, its undo history and the image. */
    @Before
    public void setUp() throws Exception {
        firstRunDone();
        saved = Constant.getSavedFileLocation();
        for (String name : new String[]{"Acme_1", "Acme_2"}) {
            // Both logos are copies of the same stub JSON, so only the names tell them apart. The
            // first test expects Acme_1 at list position 0.
            Files.copy(new File("stubs/data/content/fashion/v1/fashion_01.json").toPath(), new File(saved, name + ".json").toPath());
            // The undo history starts as an empty JSON array.
            Files.write(new File(saved, "undoredo_" + name + ".json").toPath(), "[]".getBytes());
            FileOutputStream out = new FileOutputStream(new File(saved, name + ".png"));
            // A 10x10 bitmap is written as a PNG at quality 100, so a thumbnail file exists for
            // each logo; the stream is closed right after.
            android.graphics.Bitmap.createBitmap(10, 10, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
     * wait for the child count before clicking.
     */
    private static void click(RecyclerView list, int position, int id) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    @Test
    public void listsSavedLogosDeletesOneAndOpensTheEditorOnOne() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = home.findViewById(R.id.saved_logo_recyclerview);
        // Waits for the adapter, both items and both bound rows, because click needs laid-out view
        // holders.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);

        click(list, 0, R.id.btn_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the main looper so work posted by the confirm button has run before the count and
        // files are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(new File(saved, "Acme_1.json").exists());
        assertFalse(new File(saved, "undoredo_Acme_1.json").exists());
        assertFalse(new File(saved, "Acme_1.png").exists());

        // After the delete, position 0 holds Acme_2 once the list has re-laid out to a single row.
        waitFor(() -> list.getChildCount() == 1);
        click(list, 0, R.id.btn_edit);
        // getNextStartedActivity removes the recorded intent, so it can be read only once.
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(LogoEditorActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives absolute paths to the remaining logo's JSON and undo files under the
        // extras FilePath and UndoRedoFilePath.
        assertEquals(new File(saved, "Acme_2.json").getAbsolutePath(), editor.getStringExtra("FilePath"));
        assertEquals(new File(saved, "undoredo_Acme_2.json").getAbsolutePath(), editor.getStringExtra("UndoRedoFilePath"));
    }

    @Test
    public void pickedLanguageSticksAcrossLaunches() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        home.findViewById(R.id.btn_language).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Idling lets the RecyclerView inside the dialog lay out its rows before one is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView languages = find(dialog.getWindow().getDecorView(), RecyclerView.class);
        // The test expects the row at position 2 to be German.
        click(languages, 2, R.id.layout_child);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertGerman(controller.get());

        // A French system locale shows that the stored language overrides the device setting on a
        // later launch.
        RuntimeEnvironment.setQualifiers("fr");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals("de", Constant.getPerferencesInstance(splash).getValue(PreferencesManager.PREF_LANGUAGE, ""));
        // The splash applies the stored language to its own resources configuration.
        assertEquals("de", splash.getResources().getConfiguration().locale.getLanguage());
        assertGerman(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /**
     * Checks two German strings, the header and the create button, as proof that the German
     * resources are in use.
     */
    private static void assertGerman(MainActivity home) {
        assertEquals("Meine Logos", ((TextView) home.findViewById(R.id.textHeader)).getText().toString());
        assertEquals("Logo erstellen", ((TextView) home.findViewById(R.id.btn_create_logo)).getText().toString());
    }

    /**
     * Depth-first search that returns the view itself if it matches, otherwise the first match
     * among its children in order, or null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }
}
