/*
 * Tests the logo editor end to end. It covers opening a template from the logo list and a saved
 * logo from home, each tool's change to the selected layer with undo and redo, background colour
 * and transparency, and saving as PNG or JPG with and without watermark. It also covers a rotation
 * with the save dialog open and the JSON round trip of shapes and text layers. Static helpers
 * prepare the device, open the editor and drive views with synthetic touches, and
 * BackgroundActivityTest reuses them. The instance helpers select, tool, undoRedo and save work on
 * the editor field, so a test assigns editor before calling them.
 */
package com.soltador.brandee.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.soltador.brandee.AppTest;
import com.soltador.brandee.R;
import com.soltador.brandee.app.AppManager;
import com.soltador.brandee.model.enums.ActionTools;
import com.soltador.brandee.model.master.MasterCategory;
import com.soltador.brandee.model.vo.CategoryVO;
import com.soltador.brandee.model.vo.ShapeVO;
import com.soltador.brandee.model.vo.UserCustomDataVO;
import com.soltador.brandee.utils.CommonUtils;
import com.soltador.brandee.view.components.BrandeeTextView;
import com.soltador.brandee.view.components.CustomSeekBar;
import com.soltador.brandee.view.components.ILogoView;
import com.soltador.brandee.view.components.LogoShapeView;
import com.soltador.brandee.view.components.LogoTextView;
import com.soltador.brandee.view.generic.Constant;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTest.RecordingCanvas.class, AppTest.FileImageDecoder.class})
public class LogoEditorActivityTest extends AppTest {

    // Assigned by each test from open(...) and read by the instance helpers.
    private LogoEditorActivity editor;

    /** First run done, the fonts extracted and the generic and food packages on the device. */
    @Before
    public void setUp() throws Exception {
        prepare();
    }

    // Marks the first run done and unpacks fonts.zip from the assets under APP_BASE_PATH. It
    // copies the generic and food_beverage content from stubs/data/content into the category
    // directory and grants storage permission. Files.copy without options throws
    // FileAlreadyExistsException on an existing target, so this expects the target files to be
    // absent.
    static void prepare() throws Exception {
        firstRunDone();
        try (ZipInputStream zip = new ZipInputStream(app().getAssets().open("fonts.zip"))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(Constant.APP_BASE_PATH, entry.getName());
                file.getParentFile().mkdirs();
                // Files.copy reads the ZipInputStream only up to the end of the current entry, so
                // each file gets just its own bytes.
                Files.copy(zip, file.toPath());
            }
        }
        for (String category : new String[]{"generic", "food_beverage"})
            copy(new File("stubs/data/content", category), new File(Constant.getCategoryDirectory(), category));
        shadowOf((Application) app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // Copies a tree recursively, creating each directory before its children; plain files go
    // through Files.copy.
    static void copy(File from, File to) throws Exception {
        if (from.isDirectory()) {
            to.mkdirs();
            for (String name : from.list())
                copy(new File(from, name), new File(to, name));
        } else {
            Files.copy(from.toPath(), to.toPath());
        }
    }

    // Parses the master category file on each call and takes index 1, the food category the tests
    // use.
    static CategoryVO food() {
        return new Gson().fromJson(Constant.readJsonFromPath(Constant.MASTER_CATEGORY_JSON_PATH), MasterCategory.class).getCategory().get(1);
    }

    static UserCustomDataVO acme() {
        UserCustomDataVO userData = new UserCustomDataVO();
        userData.setBrandName("Acme");
        userData.setTagLine("Fresh daily");
        return userData;
    }

    // For example, food_beverage_01 maps to food_beverage/v1/food_beverage_01.json in the category
    // directory.
    static File template(String logo) {
        return new File(Constant.getCategoryDirectory(), "food_beverage/v1/" + logo + ".json");
    }

    /** The editor on a template, as the logo list opens it. */
    static LogoEditorActivity open(String logo) throws Exception {
        // The extras are the ones the logo list sends: ViewType ViewPreview, the template path,
        // the category and the Acme brand data.
        return open(new Intent(app(), LogoEditorActivity.class).putExtra("ViewType", "ViewPreview")
                .putExtra("FilePath", template(logo).getAbsolutePath()).putExtra("CategoryVo", food()).putExtra("UserData", acme()));
    }

    static LogoEditorActivity open(Intent intent) throws Exception {
        final LogoEditorActivity editor = Robolectric.buildActivity(LogoEditorActivity.class, intent).setup().get();
        // The test waits until both the layer and the font adapter are non-null before handing the
        // editor to callers.
        waitFor(() -> editor.mLayerAdapter != null && editor.mFontListAdapter != null);
        return editor;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Collects the text of each LogoTextView child in container order and skips every other kind
    // of child.
    static List<String> texts(LogoEditorActivity editor) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < editor.mLogoContainer.getChildCount(); i++)
            if (editor.mLogoContainer.getChildAt(i) instanceof LogoTextView)
                texts.add(((LogoTextView) editor.mLogoContainer.getChildAt(i)).getText());
        return texts;
    }

    // findViewHolderForAdapterPosition returns null for rows that are not laid out. The list is
    // therefore scrolled to the position, with idles around it so the layout and the click's
    // effects are processed.
    static void tap(RecyclerView list, int position) {
        idle();
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Taps the layer of the view in the layers list. */
    void select(View view) {
        // Matches the view's tag against each row's item id as a string. A view whose tag matches
        // no row taps nothing.
        for (int i = 0; i < editor.mLayerAdapter.getItemCount(); i++)
            if (view.getTag().equals(String.valueOf(editor.mLayerAdapter.getItem(i).getId())))
                tap(editor.mLayerRecyclerView, i);
    }

    void tool(ActionTools tool) {
        // The index comes from the shape tool list when the selected view is a LogoShapeView, and
        // from the text tool list otherwise. indexOf gives -1 for a tool that is not in that list.
        tap(editor.mActionRecyclerView, (selected() instanceof LogoShapeView ? ActionTools.getShapesToolsList() : ActionTools.getTextToolsList()).indexOf(tool));
    }

    ILogoView selected() {
        return editor.selectedView;
    }

    static void touch(View view, int action, float x) {
        // The touch is at x and halfway down the view, with downTime 0. The event is recycled once
        // dispatched.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger put down at the middle of a bar and lifted at fraction of its width. */
    static void drag(View bar, float fraction) {
        // The finger moves in two steps, first halfway towards the target and then onto it, before
        // lifting. With width 300 and fraction 0.9 the x values are 150, 210, 270 and 270.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() * (fraction + 0.5f) / 2);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() * fraction);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * fraction);
        idle();
    }

    static void tapSwatch(View palette, int index) {
        // Swatches are treated as squares as wide as the palette is tall, placed side by side, so
        // swatch index is centred at height * (index + 0.5). With height 40, index 3 is at x =
        // 140.
        touch(palette, MotionEvent.ACTION_DOWN, palette.getHeight() * (index + 0.5f));
        touch(palette, MotionEvent.ACTION_UP, palette.getHeight() * (index + 0.5f));
    }

    /** The edit changes the property; undo gives back the first value and redo the second. */
    void undoRedo(Supplier<Object> property, Runnable edit) {
        // Before and after must differ, so an edit that changes nothing fails here instead of
        // making undo pass trivially. Undo must then restore before, and redo must restore after.
        Object before = property.get();
        edit.run();
        Object after = property.get();
        assertNotEquals(before, after);
        editor.btnUndo.performClick();
        assertSame(before, property.get());
        editor.btnRedo.performClick();
        assertSame(after, property.get());
    }

    /** Equal, numbers to the bars' whole steps. */
    static void assertSame(Object expected, Object actual) {
        // Floats pass within 1: 30.4 against 30.0 passes, 32 against 30 fails. Every other type
        // must be equal exactly.
        if (expected instanceof Float)
            assertEquals((Float) expected, (Float) actual, 1f);
        else
            assertEquals(expected, actual);
    }

    @Test
    public void opensTheTemplateFromTheLogoListAndASavedLogoFromHome() throws Exception {
        Intent list = new Intent(app(), LogoActivity.class).putExtra("CategoryVo", food()).putExtra("UserData", acme());
        LogoActivity logos = Robolectric.buildActivity(LogoActivity.class, list).setup().get();
        RecyclerView grid = logos.findViewById(R.id.log_recyclerview);
        // Both template cells must have a visible preview before the edit button is tapped.
        waitFor(() -> grid.getChildCount() == 2 && grid.getChildAt(0).findViewById(R.id.img_logo).getVisibility() == View.VISIBLE
                && grid.getChildAt(1).findViewById(R.id.img_logo).getVisibility() == View.VISIBLE);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_edit).performClick();
        // The intent the edit button started is the one opened, so the extras come from the list
        // itself.
        editor = open(shadowOf(logos).getNextStartedActivity());

        assertTrue(texts(editor).containsAll(Arrays.asList("Acme", "Fresh daily")));
        // The template has four layers, the last of type BG, and the first container child is a
        // shape.
        assertEquals(4, editor.mLayerAdapter.getItemCount());
        assertEquals("BG", editor.mLayerAdapter.getItem(3).getType());
        assertTrue(editor.mLogoContainer.getChildAt(0) instanceof LogoShapeView);

        // A saved logo with one colour change in its undo history
        File saved = Constant.getSavedFileLocation();
        // The saved logo Acme_1 gets a JSON file copied from the template, an undo file and a
        // 10x10 PNG, and home lists it in its saved grid.
        Files.copy(template("food_beverage_01").toPath(), new File(saved, "Acme_1.json").toPath());
        // The single undo entry moves bgColor from #FF0000 to #FFFFFF, so one undo must set the
        // background to Color.RED.
        Files.write(new File(saved, "undoredo_Acme_1.json").toPath(),
                "{\"undoData\":[{\"a\":\"bgColor\",\"ov\":\"#FF0000\",\"nv\":\"#FFFFFF\",\"id\":\"\"}]}".getBytes());
        try (FileOutputStream out = new FileOutputStream(new File(saved, "Acme_1.png"))) {
            Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView savedGrid = home.findViewById(R.id.saved_logo_recyclerview);
        waitFor(() -> savedGrid.getChildCount() == 1);
        savedGrid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_edit).performClick();
        editor = open(shadowOf(home).getNextStartedActivity());

        // The saved copy holds the template's own texts, not the Acme brand data.
        assertTrue(texts(editor).containsAll(Arrays.asList("Company Logo", "your tagline here")));
        assertEquals(4, editor.mLayerAdapter.getItemCount());
        editor.btnUndo.performClick();
        assertEquals(Color.RED, editor.mLogoContainer.getBgColor());
    }

    @Test
    public void everyToolChangesTheSelectedLayerAndUndoRedoRestoresIt() throws Exception {
        // a shape in image mode, which the hue is for
        Files.write(template("food_beverage_01").toPath(),
                Constant.readJsonFromPath(template("food_beverage_01").getPath()).replaceAll("\"isColor\"\\s*:\\s*true", "\"isColor\": false").getBytes());
        editor = open("food_beverage_01");
        // Tag "2" is the brand text and tag "1" the shape; these tags are what select matches
        // against the layer ids.
        final LogoTextView brand = (LogoTextView) editor.mLogoContainer.findViewWithTag("2");
        select(brand);

        // Focus is given before setText and taken away after it, the way a user's edit in the
        // field happens.
        undoRedo(brand::getText, () -> {
            tool(ActionTools.EDIT);
            editor.mEditBrandName.requestFocus();
            editor.mEditBrandName.setText("Acme Foods");
            editor.mEditBrandName.clearFocus();
        });
        undoRedo(brand::getFont, () -> {
            tool(ActionTools.FONT);
            tap(editor.mFontRecyclerView, 1);
        });
        undoRedo(brand::getTextColor, () -> {
            tool(ActionTools.COLOR);
            // Palette swatch 3; the next edit sets the colour through the picker instead, touched
            // at 30% of its width.
            tapSwatch(editor.colorPalette, 3);
        });
        undoRedo(brand::getTextColor, () -> {
            tool(ActionTools.COLOR);
            editor.colorPickerBtn.performClick();
            idle();
            touch(editor.colorPickerView, MotionEvent.ACTION_DOWN, editor.colorPickerView.getWidth() * 0.3f);
            touch(editor.colorPickerView, MotionEvent.ACTION_UP, editor.colorPickerView.getWidth() * 0.3f);
        });
        undoRedo(brand::getZoom, () -> {
            tool(ActionTools.RESIZE);
            drag(editor.seekBar, 0.3f);
        });
        undoRedo(brand::getRotationAngle, () -> {
            tool(ActionTools.ROTATE);
            drag(editor.seekBar, 0.25f);
        });
        undoRedo(brand::getArcAngle, () -> {
            tool(ActionTools.ARC);
            // Arc and letter spacing are driven through arcSeekBar, while resize, rotate and
            // opacity use seekBar.
            drag(editor.arcSeekBar, 0.8f);
        });
        undoRedo(brand::getOpacity, () -> {
            tool(ActionTools.OPACITY);
            drag(editor.seekBar, 0.4f);
        });
        undoRedo(brand::getHSpace, () -> {
            tool(ActionTools.LETTER_SPACE);
            drag(editor.arcSeekBar, 0.8f);
        });

        final LogoShapeView shape = (LogoShapeView) editor.mLogoContainer.findViewWithTag("1");
        select(shape);
        // The hue is changed by turning on btnHue and then dragging arcSeekBar.
        undoRedo(shape::getHUE, () -> {
            tool(ActionTools.COLOR);
            editor.btnHue.performClick();
            drag(editor.arcSeekBar, 0.8f);
        });
        undoRedo(shape::getZoom, () -> {
            tool(ActionTools.RESIZE);
            drag(editor.seekBar, 0.8f);
        });
    }

    @Test
    public void aTextEditShowsInItsLayerRowAlsoAfterUndoAndRedo() throws Exception {
        editor = open("food_beverage_01");
        final LogoTextView brand = (LogoTextView) editor.mLogoContainer.findViewWithTag("2");
        select(brand);
        // Reads the layer row's text for the brand view, idling first so the changed row is bound
        // again. It returns null when no row matches the tag.
        Supplier<Object> row = () -> {
            idle();
            for (int i = 0; i < editor.mLayerAdapter.getItemCount(); i++)
                if (brand.getTag().equals(String.valueOf(editor.mLayerAdapter.getItem(i).getId())))
                    return ((TextView) editor.mLayerRecyclerView.findViewHolderForAdapterPosition(i).itemView
                            .findViewById(R.id.layer_text)).getText().toString();
            return null;
        };
        assertEquals("Acme", row.get());

        undoRedo(row, () -> {
            tool(ActionTools.EDIT);
            editor.mEditBrandName.requestFocus();
            editor.mEditBrandName.setText("Acme Foods");
            editor.mEditBrandName.clearFocus();
        });
        assertEquals("Acme Foods", row.get());
    }

    @Test
    public void backgroundColourAndTransparencyUndoRedoAndLeavingAsksToSave() throws Exception {
        editor = open("food_beverage_01");
        tap(editor.mLayerRecyclerView, editor.mLayerAdapter.getItemCount() - 1);
        // The last layer row is the background. Colour and transparency are joined into one string
        // so undoRedo checks both at once.
        Supplier<Object> background = () -> editor.mLogoContainer.getBgColor() + " " + editor.mLogoContainer.isTransparent();

        undoRedo(background, () -> tapSwatch(editor.colorPalette, 3));
        undoRedo(background, () -> editor.colorTransparent.performClick());
        assertTrue(editor.mLogoContainer.isTransparent());

        // After edits, leaving asks to save, and the negative button, labelled discard, finishes
        // the editor.
        editor.onBackPressed();
        AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.discard), leave.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        leave.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(editor.isFinishing());
    }

    /** Saves through the save dialog as the given type: the image, its JSON and undo file, a gallery copy, then home. */
    void save(String type) throws Exception {
        // The folder is listed before saving so the new files can be found by difference. Exactly
        // three must appear: the image, its JSON and its undo file.
        List<File> before = Arrays.asList(Constant.getSavedFileLocation().listFiles());
        DialogFragment dialog = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag(editor.getString(R.string.save));
        ((RadioButton) dialog.getView().findViewById(type.equals("png") ? R.id.radio_png : R.id.radio_jpg)).setChecked(true);
        dialog.getView().findViewById(R.id.saveButton).performClick();
        idle();
        List<String> written = new ArrayList<>();
        for (File file : Constant.getSavedFileLocation().listFiles())
            if (!before.contains(file))
                written.add(file.getName());
        assertEquals(3, written.size());
        String image = null;
        for (String name : written)
            if (name.endsWith("." + type))
                image = name;
        // Strips the dot and extension, so Acme_3.png gives the base Acme_3 that the JSON and undo
        // file names share.
        String base = image.substring(0, image.length() - type.length() - 1);
        assertTrue(base.matches("Acme_\\d+"));
        // The saved JSON's data array has one entry per container child.
        assertEquals(editor.mLogoContainer.getChildCount(), new JSONObject(Constant.readJsonFromPath(new File(Constant.getSavedFileLocation(), base + ".json").getPath())).getJSONArray("data").length());
        assertTrue(written.contains("undoredo_" + base + ".json"));
        // The gallery copy sits in the root directory under the same image name, and the editor
        // then starts MainActivity.
        assertTrue(new File(Constant.getRootDirectory(), image).isFile());
        assertEquals(MainActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    // Decodes the watermark and reports whether any recorded bitmap has the same pixels.
    static boolean watermarkDrawn() {
        Bitmap waterMark = CommonUtils.decodeBase64(AppManager.stringTwo);
        boolean drawn = false;
        for (Bitmap bitmap : RecordingCanvas.bitmaps)
            drawn |= bitmap.sameAs(waterMark);
        return drawn;
    }

    @Test
    public void savesPngAndJpgWithItsJsonUndoFileAndAGalleryCopyWatermarkedWhenLocked() throws Exception {
        editor = open("food_beverage_01");
        // Cleared after opening so that preview drawing is not counted and only the save's own
        // drawing is checked.
        RecordingCanvas.bitmaps.clear();
        editor.mSaveAsBtn.performClick();
        idle();
        save("png");
        assertFalse(watermarkDrawn());

        // food_beverage_02 is locked: "later" saves it, and its gallery copy carries the watermark
        editor = open("food_beverage_02");
        editor.mSaveAsBtn.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        save("jpg");
        assertTrue(watermarkDrawn());
    }

    @Test
    public void aShapeKeepsItsColourThroughItsJson() {
        ShapeVO shape = new ShapeVO();
        // As an int, 0xFF3366CC is negative because of its full alpha, so the round trip also
        // checks that the sign survives the JSON.
        shape.color = 0xFF3366CC;
        ShapeVO restored = new ShapeVO();
        restored.setJSONData(shape.getJSONData());
        assertEquals(0xFF3366CC, restored.color);
    }

    @Test
    public void theSaveDialogSurvivesARotation() throws Exception {
        ActivityController<LogoEditorActivity> controller = Robolectric.buildActivity(LogoEditorActivity.class,
                new Intent(app(), LogoEditorActivity.class).putExtra("ViewType", "ViewPreview").putExtra("FilePath", template("food_beverage_01").getAbsolutePath())
                        .putExtra("CategoryVo", food()).putExtra("UserData", acme())).setup();
        controller.get().mSaveAsBtn.performClick();
        idle();
        // recreate destroys and rebuilds the activity. The dialog fragment is found by tag on the
        // new instance and still shows Acme as the logo name.
        controller.recreate();
        idle();
        DialogFragment dialog = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag(controller.get().getString(R.string.save));
        assertEquals("Acme", ((TextView) dialog.getView().findViewById(R.id.logo_name)).getText().toString());
    }

    /** A text layer saved with no font set and opened again: case, justification, arc and lock come back. */
    @Test
    public void aSavedTextLayerOpensAgainWithItsCaseJustificationArcAndLock() throws Exception {
        // Both text view types go through the same JSON round trip.
        for (ILogoView saved : new ILogoView[]{new LogoTextView(app()), new BrandeeTextView(app())}) {
            saved.setTag("2");
            saved.setText("Acme");
            saved.setJustification("RIGHT");
            saved.setTextCase("ALLCAPS");
            // An arc angle of 400 must come back exactly, since it is compared with a tolerance of
            // 0.
            saved.setArcAngle(400);
            saved.setLocked(true);
            JSONObject json = saved.getJSONData();
            json.remove("textColor"); // its format is blank in this code: the default colour is read instead
            ILogoView opened = saved instanceof LogoTextView ? new LogoTextView(app()) : new BrandeeTextView(app());
            opened.setJSONData(json);
            assertEquals("RIGHT", opened.getJustification());
            assertEquals("ALLCAPS", opened.getTextCase());
            assertEquals(400, opened.getArcAngle(), 0);
            assertTrue(opened.isLocked());
        }
    }

    static int width(View view) {
        // measure(0, 0) asks for UNSPECIFIED in both dimensions, so the measured width is the
        // text's own width.
        view.measure(0, 0);
        return view.getMeasuredWidth();
    }

    @Test
    public void allCapsAndBackToNormalChangeTheTextAndItsWidth() {
        LogoTextView text = new LogoTextView(app());
        text.setText("Straße");
        int normal = width(text);
        text.setTextCase("ALLCAPS"); // STRASSE, a letter longer
        assertTrue(width(text) > normal);
        text.setTextCase("NORMAL");
        // NORMAL must give exactly the first width, so the original text comes back unchanged.
        assertEquals(normal, width(text));
    }

    @Test
    public void aBarWhoseRangeStartsAboveOneShowsItsValueOnTheBar() {
        CustomSeekBar bar = new CustomSeekBar(app());
        // The bar has no parent to lay it out, so it is given 300x40 by hand.
        bar.layout(0, 0, 300, 40);
        // Range 10 to 100 with progress 55 gives a fraction of (55 - 10) / (100 - 10) = 0.5, which
        // is the middle of the 300-wide bar at x = 150.
        bar.setAbsoluteMinMaxValue(10, 100);
        bar.setProgress(55);
        final List<Double> values = new ArrayList<>();
        bar.setOnSeekBarChangeListener(new CustomSeekBar.OnSeekBarChangeListener() {
            public void onSeekBarValueChange(CustomSeekBar bar, double value) { values.add(value); }
            public void onSeekBarStartTracking(CustomSeekBar bar, double value) { values.add(value); }
            public void onSeekBarStopTracking(CustomSeekBar bar, double value) { values.add(value); }
        });
        touch(bar, MotionEvent.ACTION_DOWN, 150); // on the thumb, in the middle of the bar
        // The first value reported by any callback must be 55 within 1, not shifted by the range
        // starting at 10.
        assertEquals(55, values.get(0), 1);
    }
}
