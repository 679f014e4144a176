/*
 * Butterknife binding for the logo editor: it finds each view of the editor by id inside a source
 * view and stores it in the activity's fields. unbind nulls them all again. It must be built after
 * the activity's content view is set, and unbind may run only once.
 */
package com.soltador.brandee.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soltador.brandee.R;
import com.soltador.brandee.view.components.ColorPalette;
import com.soltador.brandee.view.components.ColorPickerView;
import com.soltador.brandee.view.components.CustomSeekBar;
import com.soltador.brandee.view.components.LogoContainer;

/**
 * All 30 fields set in the constructor are cleared in unbind; a field added to one list must be
 * added to the other.
 */
public class LogoEditorActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses its null state to detect a second call.
     */
    private LogoEditorActivity target;

    @UiThread
    public LogoEditorActivity_ViewBinding(LogoEditorActivity target) {
        // Uses the window's decor view, so the search covers the whole window. setContentView must
        // already have run, or every lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LogoEditorActivity_ViewBinding(LogoEditorActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException when the id is missing or the view
        // has a different type. The quoted field description is used in that error message.
        target.navBack = Utils.findRequiredViewAsType(source, R.id.nav_back, "field 'navBack'", Button.class);
        target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'mBackBtn'", Button.class);
        target.mHomeBtn = Utils.findRequiredViewAsType(source, R.id.home_btn, "field 'mHomeBtn'", Button.class);
        target.mSaveAsBtn = Utils.findRequiredViewAsType(source, R.id.btn_save_as, "field 'mSaveAsBtn'", Button.class);
        target.seekBarName = Utils.findRequiredViewAsType(source, R.id.seek_tool_name, "field 'seekBarName'", TextView.class);
        target.seekBarValue = Utils.findRequiredViewAsType(source, R.id.seek_tool_value, "field 'seekBarValue'", TextView.class);
        // Two separate seek bar widgets: a CustomSeekBar component and the stock SeekBar.
        target.arcSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_custom, "field 'arcSeekBar'", CustomSeekBar.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekBar'", SeekBar.class);
        // These three RecyclerViews fill the font list, the layer list and the action list of the
        // editor.
        target.mFontRecyclerView = Utils.findRequiredViewAsType(source, R.id.font_listView, "field 'mFontRecyclerView'", RecyclerView.class);
        target.mLayerRecyclerView = Utils.findRequiredViewAsType(source, R.id.shape_listView, "field 'mLayerRecyclerView'", RecyclerView.class);
        target.mActionRecyclerView = Utils.findRequiredViewAsType(source, R.id.action_listView, "field 'mActionRecyclerView'", RecyclerView.class);
        target.mBtnBackground = Utils.findRequiredViewAsType(source, R.id.btnBackground, "field 'mBtnBackground'", ImageView.class);
        target.btnHue = Utils.findRequiredViewAsType(source, R.id.btnHue, "field 'btnHue'", ImageView.class);
        // ColorPalette, LogoContainer and ColorPickerView are the app's own view classes, so their
        // layout tags must name those classes or the type check fails.
        target.colorPalette = Utils.findRequiredViewAsType(source, R.id.color_palette, "field 'colorPalette'", ColorPalette.class);
        target.mLogoContainer = Utils.findRequiredViewAsType(source, R.id.logo_container, "field 'mLogoContainer'", LogoContainer.class);
        target.mEditBrandName = Utils.findRequiredViewAsType(source, R.id.editBrandName, "field 'mEditBrandName'", EditText.class);
        target.btnUndo = Utils.findRequiredViewAsType(source, R.id.undo_btn, "field 'btnUndo'", ImageButton.class);
        target.btnRedo = Utils.findRequiredViewAsType(source, R.id.redo_btn, "field 'btnRedo'", ImageButton.class);
        target.mEditParent = Utils.findRequiredViewAsType(source, R.id.editor_parent, "field 'mEditParent'", FrameLayout.class);
        target.btnFontExpand = Utils.findRequiredViewAsType(source, R.id.expand_font_btn, "field 'btnFontExpand'", ImageView.class);
        target.btnDone = Utils.findRequiredViewAsType(source, R.id.btn_done, "field 'btnDone'", ImageView.class);
        target.colorPickerView = Utils.findRequiredViewAsType(source, R.id.colorpickerview, "field 'colorPickerView'", ColorPickerView.class);
        target.colorPickerBtn = Utils.findRequiredViewAsType(source, R.id.btnColorPicker, "field 'colorPickerBtn'", ImageView.class);
        target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'editLayout'", FrameLayout.class);
        target.seekBarHeaderContainer = Utils.findRequiredViewAsType(source, R.id.seekbar_header_container, "field 'seekBarHeaderContainer'", LinearLayout.class);
        target.actionToolsContainer = Utils.findRequiredViewAsType(source, R.id.actiontools_container, "field 'actionToolsContainer'", LinearLayout.class);
        target.colorTransparent = Utils.findRequiredViewAsType(source, R.id.btnTransparent, "field 'colorTransparent'", ImageView.class);
        // The two grid views are bound as plain View with findRequiredView, with no type check;
        // only presence is required.
        target.gridForeground = Utils.findRequiredView(source, R.id.grid_foreground, "field 'gridForeground'");
        target.gridBackground = Utils.findRequiredView(source, R.id.grid_background, "field 'gridBackground'");
        // The same id as MainActivity's root layout. This is safe because each binding searches
        // only its own activity's window.
        target.mainCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.main_coordinatorylayout, "field 'mainCoordinatorLayout'", CoordinatorLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LogoEditorActivity target = this.target;
        // A second unbind throws instead of doing nothing, because target was nulled by the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clears the binding's own reference before the fields, so it no longer holds the
        // activity.
        this.target = null;

        // Nulling every field drops the activity's references to the destroyed view tree. Code
        // that touches these fields after unbind gets null.
        target.navBack = null;
        target.mBackBtn = null;
        target.mHomeBtn = null;
        target.mSaveAsBtn = null;
        target.seekBarName = null;
        target.seekBarValue = null;
        target.arcSeekBar = null;
        target.seekBar = null;
        target.mFontRecyclerView = null;
        target.mLayerRecyclerView = null;
        target.mActionRecyclerView = null;
        target.mBtnBackground = null;
        target.btnHue = null;
        target.colorPalette = null;
        target.mLogoContainer = null;
        target.mEditBrandName = null;
        target.btnUndo = null;
        target.btnRedo = null;
        target.mEditParent = null;
        target.btnFontExpand = null;
        target.btnDone = null;
        target.colorPickerView = null;
        target.colorPickerBtn = null;
        target.editLayout = null;
        target.seekBarHeaderContainer = null;
        target.actionToolsContainer = null;
        target.colorTransparent = null;
        target.gridForeground = null;
        target.gridBackground = null;
        target.mainCoordinatorLayout = null;
    }
}
