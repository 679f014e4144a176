/*
 * Exercises the background picker end to end: searching images, paging with next, picking one,
 * blurring and brightening it, and handing it back to the logo editor. Other tests cover the
 * failure paths: an empty key, an unreachable server, leaving during a request, a background
 * folder that cannot be made, and the back button. setUp reuses LogoEditorActivityTest.prepare so
 * the editor can open a template. The static helpers are shared steps: submitSearch fires a
 * search, search waits for a new adapter, and download waits for the first cell's bar to go away.
 */
package com.soltador.brandee.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.soltador.brandee.AppTest;
import com.soltador.brandee.R;
import com.soltador.brandee.model.vo.BgImageVO;
import com.soltador.brandee.utils.LogoUtils;
import com.soltador.brandee.view.fragments.ImageSearchFragment;
import com.soltador.brandee.view.generic.Constant;
import com.soltador.pixabay.PixabayAdapter;
import com.soltador.pixabay.PixabayConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import in.srain.cube.views.GridViewWithHeaderAndFooter;
@RunWith(RobolectricTestRunner.class)
public class BackgroundActivityTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        LogoEditorActivityTest.prepare();
    }

    /**
     * Copies every pixel of the bitmap shown in the view into one array, row by row, so two states
     * of the preview can be compared with Arrays.equals. It casts the drawable to BitmapDrawable,
     * so any other drawable throws ClassCastException.
     */
    static int[] pixels(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    @Test
    public void searchNextPickEditAndDoneSetTheEditorsBackground() throws Exception {
        LogoEditorActivity editor = LogoEditorActivityTest.open("food_beverage_01");
        editor.mBtnBackground.performClick();
        // The editor starts this screen for a result. The screen is built from that exact intent,
        // and the same intent is later passed back to receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        final BackgroundActivity screen = Robolectric.buildActivity(BackgroundActivity.class, request.intent).setup().get();

        submitSearch(screen, "nature");
        final GridViewWithHeaderAndFooter grid = screen.findViewById(R.id.grid_view_image_search_result);
        // The first page holds 20 results. The id 1001 of the first one is later expected as the
        // prefix of the saved file name.
        waitFor(() -> grid.getOriginalAdapter() != null && grid.getOriginalAdapter().getCount() == 20);
        final PixabayAdapter images = (PixabayAdapter) grid.getOriginalAdapter();
        assertEquals(1001, images.getItem(0).getId());

        // the stand-in has 24 nature images: "next" appends the last 4 and hides itself
        grid.setSelection(images.getCount());
        // The selection change is applied through the main looper, so the looper is drained before
        // next is clicked.
        LogoEditorActivityTest.idle();
        final View next = screen.findViewById(R.id.next);
        next.performClick();
        waitFor(() -> images.getCount() == 24 && next.getVisibility() == View.GONE);

        // Back at the top, the first cell's download button picks image 1001 and opens the edit
        // panel with its preview.
        grid.setSelection(0);
        LogoEditorActivityTest.idle();
        grid.getChildAt(0).findViewById(R.id.download_image).performClick();
        final View editPanel = screen.findViewById(R.id.fragment_container);
        waitFor(() -> editPanel.getVisibility() == View.VISIBLE && screen.findViewById(R.id.preview_image) != null);

        ImageView preview = screen.findViewById(R.id.preview_image);
        // Each edit is judged by pixels. Blur must change at least one pixel. Brightness must
        // raise the red channel of the top-left pixel compared with the blurred image, not with
        // the picked one.
        int[] picked = pixels(preview);
        // drag lifts the finger at 90% of the seek bar's width.
        LogoEditorActivityTest.drag(screen.findViewById(R.id.seek_bar_blur), 0.9f);
        int[] blurred = pixels(preview);
        assertFalse(Arrays.equals(picked, blurred));
        LogoEditorActivityTest.drag(screen.findViewById(R.id.seek_bar_brightness), 0.9f);
        int[] brightened = pixels(preview);
        assertTrue(Color.red(brightened[0]) > Color.red(blurred[0]));

        // Done returns RESULT_OK with a BgImageVO under the key com.soltador.brandee.model.vo. Its
        // file name starts with the picked id, and that file exists in the background folder.
        screen.findViewById(R.id.done_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        BgImageVO picture = result.getParcelableExtra("com.soltador.brandee.model.vo");
        assertTrue(picture.getFileName().startsWith("1001_"));
        assertTrue(new File(Constant.getImageBackgroundDir(screen), picture.getFileName()).isFile());

        // Passing the result back to the editor sets the container's background file name and
        // gives it a bitmap background.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals(picture.getFileName(), editor.mLogoContainer.getBgFileName());
        assertTrue(editor.mLogoContainer.getBackground() instanceof BitmapDrawable);
    }

    /**
     * Sets the text and calls onEditorAction with IME_ACTION_GO on the field itself, which starts
     * the search without a soft keyboard.
     */
    static void submitSearch(BackgroundActivity screen, String words) {
        EditText search = screen.findViewById(R.id.pixabay_text_search);
        search.setText(words);
        search.onEditorAction(EditorInfo.IME_ACTION_GO);
    }

    @Test
    public void aRejectedSearchHidesTheSpinnerAndSaysSo() throws Exception {
        // An empty key makes the search fail. The static key is restored in finally because later
        // tests read the same field.
        String key = PixabayConstants.KEY_VALUE;
        PixabayConstants.KEY_VALUE = "";
        try {
            BackgroundActivity screen = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
            submitSearch(screen, "nature");
            // The failure shows the try_after_sometime toast, and the spinner ends GONE instead of
            // staying visible.
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals(screen.getString(R.string.try_after_sometime), ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, screen.findViewById(R.id.progress_bar).getVisibility());
        } finally {
            PixabayConstants.KEY_VALUE = key;
        }
    }

    @Test
    public void leavingWhileASearchFailsIsQuiet() throws Exception {
        String server = System.getProperty("soltador.server");
        // Port 1 on the loopback address is in effect only while the screen is set up. The
        // original property value is put back before the search is submitted.
        System.setProperty("soltador.server", "http://127.0.0.1:1");
        ActivityController<BackgroundActivity> screen = Robolectric.buildActivity(BackgroundActivity.class).setup();
        System.setProperty("soltador.server", server);
        submitSearch(screen.get(), "nature");
        // The activity is torn down right after the search is sent. The sleep and idle let the
        // failed request finish against a destroyed screen, and the test passes as long as nothing
        // throws.
        screen.pause().stop().destroy();
        Thread.sleep(1000);
        LogoEditorActivityTest.idle();
    }

    @Test
    public void leavingRightAfterShowMoreIsQuiet() {
        // progressBar() on the search fragment is called directly. The screen is then destroyed
        // and the main looper advanced two seconds so delayed work runs after destruction; passing
        // means nothing threw.
        ActivityController<BackgroundActivity> screen = Robolectric.buildActivity(BackgroundActivity.class).setup();
        ((ImageSearchFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.image_search_fragment)).progressBar();
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void aBackgroundFolderThatCannotBeMadeWritesNothing() throws Exception {
        // Replacing the background folder with a plain file of the same name means the folder
        // cannot be created. After saveBackgroundImage that path must still be a plain file.
        File folder = Constant.getImageBackgroundDir(app());
        folder.delete();
        folder.createNewFile();
        LogoUtils.saveBackgroundImage(app(), Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), "1001_1.jpg", ".jpg");
        assertTrue(folder.isFile());
    }

    @Test
    public void backReturnsNothing() {
        // Back finishes the screen with RESULT_CANCELED and no result intent.
        BackgroundActivity screen = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
        screen.findViewById(R.id.back_btn).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertNull(shadowOf(screen).getResultIntent());
    }

    /**
     * Remembers the current adapter and waits until the grid holds a different one, so it also
     * works for a second search on the same screen. It then idles so the cells are laid out before
     * callers use getChildAt(0).
     */
    static GridViewWithHeaderAndFooter search(BackgroundActivity screen, String query) throws Exception {
        final GridViewWithHeaderAndFooter grid = screen.findViewById(R.id.grid_view_image_search_result);
        final Object before = grid.getOriginalAdapter();
        submitSearch(screen, query);
        waitFor(() -> grid.getOriginalAdapter() != before);
        LogoEditorActivityTest.idle();
        return grid;
    }

    /**
     * The bar is fetched before the click, so the same view is checked afterwards. The helper
     * returns once that first cell's circular progress bar is GONE.
     */
    static ProgressBar download(GridViewWithHeaderAndFooter grid) throws Exception {
        final ProgressBar bar = grid.getChildAt(0).findViewById(R.id.circular_progress);
        grid.getChildAt(0).findViewById(R.id.download_image).performClick();
        waitFor(() -> bar.getVisibility() == View.GONE);
        return bar;
    }

    @Test
    public void aCachedDownloadHidesItsBar() throws Exception {
        BackgroundActivity screen = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
        download(search(screen, "sky"));
        // the second time the picture comes from the cache
        download(search(screen, "sky"));
    }

    @Test
    public void previewsLoadedAfterADownloadLeaveItsBarAlone() throws Exception {
        BackgroundActivity screen = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
        // A progress of 50 is set by hand on the finished download's bar. Loading the next
        // search's previews must leave it alone, so it still reads 50 once the first preview has a
        // drawable.
        final ProgressBar bar = download(search(screen, "forest"));
        bar.setProgress(50);
        final GridViewWithHeaderAndFooter grid = search(screen, "city");
        waitFor(() -> ((ImageView) grid.getChildAt(0).findViewById(R.id.image_preview)).getDrawable() != null);
        assertEquals(50, bar.getProgress());
    }
}
