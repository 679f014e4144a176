/*
 * Runs the logo editing screen. It parses a logo description from a JSON file on a background task
 * and rebuilds it as text and shape views inside a square LogoContainer whose side equals the
 * screen width. The user selects layers by touching them or through a horizontal layer list. Edits
 * to color, font, text, zoom, rotation, opacity, spacing, arc, hue and background are applied to
 * the selected view or the canvas and stored as ActionVO entries in the shared UndoRedoUtil
 * history; onUndoRedo replays the old or new value of such an entry. The flags isSelectByLayer,
 * isTransparent and isUserSelected decide where a color goes and whether it is recorded. Saving
 * scales the stored size by mScaleRatio and writes through LogoUtils.saveData, either over the
 * opened file or as a new one.
 */
package com.soltador.brandee.view.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.answers.ContentViewEvent;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.soltador.brandee.R;
import com.soltador.brandee.app.AppConstants;
import com.soltador.brandee.app.AppManager;
import com.soltador.brandee.model.ITestSampleLogoInteractor;
import com.soltador.brandee.model.enums.Action;
import com.soltador.brandee.model.enums.ActionToolState;
import com.soltador.brandee.model.enums.ActionTools;
import com.soltador.brandee.model.enums.LayerType;
import com.soltador.brandee.model.enums.TextCase;
import com.soltador.brandee.model.enums.VisibilityState;
import com.soltador.brandee.model.impl.TestSampleLogoInteractorImpl;
import com.soltador.brandee.model.master.LogoPaidState;
import com.soltador.brandee.model.master.MasterLogoPaidState;
import com.soltador.brandee.model.vo.ActionVO;
import com.soltador.brandee.model.vo.BgImageVO;
import com.soltador.brandee.model.vo.CategoryVO;
import com.soltador.brandee.model.vo.FontVO;
import com.soltador.brandee.model.vo.LogoPropertyVO;
import com.soltador.brandee.model.vo.ShapeVO;
import com.soltador.brandee.model.vo.TextPropertyVO;
import com.soltador.brandee.model.vo.UserCustomDataVO;
import com.soltador.brandee.utils.FabricLog;
import com.soltador.brandee.utils.LogoUtils;
import com.soltador.brandee.utils.UndoRedoUtil;
import com.soltador.brandee.view.adapter.ActionToolsAdapter;
import com.soltador.brandee.view.adapter.FontListAdapter;
import com.soltador.brandee.view.adapter.ShapeSelectAdapter;
import com.soltador.brandee.view.components.ColorPalette;
import com.soltador.brandee.view.components.ColorPickerView;
import com.soltador.brandee.view.components.CustomSeekBar;
import com.soltador.brandee.view.components.ILogoView;
import com.soltador.brandee.view.components.LoadDeviceFonts;
import com.soltador.brandee.view.components.LogoContainer;
import com.soltador.brandee.view.components.LogoEditorAsync;
import com.soltador.brandee.view.components.LogoShapeView;
import com.soltador.brandee.view.components.LogoTextView;
import com.soltador.brandee.view.dialogs.IAPItemsDialog;
import com.soltador.brandee.view.dialogs.SaveDialog;
import com.soltador.brandee.view.generic.Constant;
import com.soltador.brandee.view.generic.PreferencesManager;
import com.soltador.common.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for editing a logo.
 */
public class LogoEditorActivity extends AppBaseActivity implements View.OnClickListener,
        View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener,
        UndoRedoUtil.UndoRedoUpdateListener,
        AppBaseActivity.AppBaseListener,
        FontListAdapter.OnFontItemClickListener,
        ShapeSelectAdapter.OnItemClickListener,
        ColorPalette.OnColorSelectedListener,
        ColorPickerView.OnColorChangeListener,
        CustomSeekBar.OnSeekBarChangeListener,
        LoadDeviceFonts.LoadDeviceFontsListener, LogoEditorAsync.OnLogoEditorFinishedListener {

    /**
     * Request code for BackgroundActivity. onActivityResult reads a background image only when
     * this code comes back with RESULT_OK.
     */
    public static final int BACKGROUND_REQUEST_CODE = 5000;
    String TAG = getClass().getSimpleName();

    /**
     * The views below are filled in by ButterKnife.bind in init, so none of them may be used
     * before init has run.
     */
    @BindView(R.id.nav_back)
    Button navBack;

    @BindView(R.id.back_btn)
    Button mBackBtn;
    @BindView(R.id.home_btn)
    Button mHomeBtn;
    @BindView(R.id.btn_save_as)
    Button mSaveAsBtn;


    /**
     * Header of the slider panel. It shows the tool name and its formatted current value, and
     * every slider callback refreshes the value.
     */
    @BindView(R.id.seek_tool_name)
    TextView seekBarName;
    @BindView(R.id.seek_tool_value)
    TextView seekBarValue;

    /**
     * Custom slider with a settable minimum, used for ARC, LETTER_SPACE and HUE. The plain SeekBar
     * below has no settable minimum here and serves RESIZE, ROTATE and OPACITY.
     */
    @BindView(R.id.seekbar_custom)
    CustomSeekBar arcSeekBar;
    @BindView(R.id.seekbar)
    SeekBar seekBar;
    @BindView(R.id.font_listView)
    RecyclerView mFontRecyclerView;
    /**
     * Layer list. Its adapter is built in OnLogoEditorFinished from textPropertyVOs, with a BG
     * entry added at the end.
     */
    @BindView(R.id.shape_listView)
    RecyclerView mLayerRecyclerView;
    @BindView(R.id.action_listView)
    RecyclerView mActionRecyclerView;
    @BindView(R.id.btnBackground)
    ImageView mBtnBackground;
    @BindView(R.id.btnHue)
    ImageView btnHue;


    @BindView(R.id.color_palette)
    ColorPalette colorPalette;
    /**
     * Square drawing area holding one LogoTextView or LogoShapeView per layer. Each view is tagged
     * with its layer id as a string, and lookups by tag depend on that.
     */
    @BindView(R.id.logo_container)
    LogoContainer mLogoContainer;
    @BindView(R.id.editBrandName)
    EditText mEditBrandName;
    @BindView(R.id.undo_btn)
    ImageButton btnUndo;
    @BindView(R.id.redo_btn)
    ImageButton btnRedo;
    @BindView(R.id.editor_parent)
    FrameLayout mEditParent;

    @BindView(R.id.expand_font_btn)
    ImageView btnFontExpand;
    @BindView(R.id.btn_done)
    ImageView btnDone;

    @BindView(R.id.colorpickerview)
    ColorPickerView colorPickerView;
    @BindView(R.id.btnColorPicker)
    ImageView colorPickerBtn;
    @BindView(R.id.edit_layout)
    FrameLayout editLayout;
    @BindView(R.id.seekbar_header_container)
    LinearLayout seekBarHeaderContainer;
    @BindView(R.id.actiontools_container)
    LinearLayout actionToolsContainer;
    @BindView(R.id.btnTransparent)
    ImageView colorTransparent;
    /**
     * Grid overlays sized to the container in init. The foreground grid is shown only while a paid
     * logo is locked for this user.
     */
    @BindView(R.id.grid_foreground)
    View gridForeground;
    @BindView(R.id.grid_background)
    View gridBackground;
    @BindView(R.id.main_coordinatorylayout)
    CoordinatorLayout mainCoordinatorLayout;


    /**
     * Device fonts, replaced by the list that LoadDeviceFonts delivers through
     * onFontLoadCompleted.
     */
    ArrayList<FontVO> fontList = new ArrayList<>();

    PreferencesManager preferencesManager;
    boolean isColorFlag = true;
    CategoryVO categoryVO;
    Context mContext;
    /**
     * Brand name and tagline passed in for the ViewPreview launch. It stays null when a saved file
     * is opened for editing.
     */
    UserCustomDataVO userData = null;
    FontListAdapter mFontListAdapter;
    /**
     * Layer rows shared with the layer adapter. changeShapeColor and changeShapeHUE look up a row
     * by the view's child index in mLogoContainer, so the row order and the child order must
     * match.
     */
    List<TextPropertyVO> textPropertyVOs;
    ShapeSelectAdapter mLayerAdapter;
    ActionToolsAdapter actionToolsListAdapter;
    /**
     * actionTools is the tool last tapped in the tool list or set by the hue button, and the
     * custom-slider callbacks switch on it. selectedActionTools is the tool shown in the slider
     * header and drives the plain SeekBar callbacks.
     */
    ActionTools actionTools, selectedActionTools;
    ProgressDialog progressDialog;
    /**
     * The Selected view.
     */
    ILogoView selectedView;
    /**
     * The Json path.
     */
    String jsonPath;
    /**
     * Static count of property changes. init loads it from preferences and showFullScreenAd
     * compares it with AppConstants.FULL_SCREEN_AD_COUNT.
     */
    public static int adCount;
    /**
     * The Undo redo json path.
     */
    String undoRedoJsonPath;
    /**
     * The View type.
     * ViewPreview - opened with user data and a category
     */
    String viewType;
    /**
     * Set on the first onColorProgressChange of a color-picker drag and cleared when a change is
     * recorded, so the old color is captured only once per drag.
     */
    boolean progressChangeState = false;

    /**
     * Starts true, so leaving the screen asks about saving even when the undo history is empty. A
     * successful save sets it to false, and after that only pending undo actions bring up the
     * prompt.
     */
    private boolean editState = true;
    /**
     * Static flag, set whenever onUndoRedo replays an action.
     */
    public static boolean isDataChanged = false;
    /**
     * Edit the Saved file Name
     */
    String savedFileName = "";
    /**
     * Counter for the -CopyN name that showSaveDialog proposes. It grows by one on every proposal
     * for as long as this activity lives.
     */
    int fileIndex = 0;
    /**
     * Over the writing File Name
     */
    String overWriteFileName = "";

    /**
     * The Is expand.
     */
    private boolean isExpand;

    /**
     * True while the color picker or the hue slider has taken the palette's place. The nav back
     * button uses it to return to the palette instead of the tool list.
     */
    boolean colorPickerVisibleFlag = false;

    /**
     * Paid state of this logo. process looks it up by logoId in the master paid-state file.
     */
    private boolean isLocked;


    /**
     * Copy of the selected shape taken before a color change. It becomes the old value of the
     * TEXT_COLOR action for a shape.
     */
    ShapeVO oldTempShapeVo;
    /**
     * Color in place before the current change. It becomes the old value of background and text
     * color actions.
     */
    int oldColorValue;
    /**
     * True only while the transparent button applies transparency. Palette and picker changes
     * clear it before they apply a color.
     */
    boolean isTransparent = false;
    /**
     * Decides where colors and tools apply. False means the background and true means
     * selectedView. Touching the container or choosing the BG row clears it; touching a view or
     * choosing its layer row sets it.
     */
    private boolean isSelectByLayer = false;

    /**
     * Counts onColorSelected calls. The first call does nothing, and the second and later calls
     * apply their color.
     */
    int onColorCheck = 0;
    /**
     * While false, the next setViewColor call changes nothing except setting this back to true. It
     * is cleared around palette selections made by code.
     */
    boolean isUserSelected = true;
    /**
     * Action built during a slider drag. The type and old value are set when the drag starts, and
     * the new value when it stops.
     */
    Action actionSeekBar;
    ActionVO actionSeekBarVO;

    /**
     * Text of the edited view when the edit field opened. setActionDone compares the field with it
     * to decide whether a TEXT_CHANGE is recorded.
     */
    String textValueOld;

    /**
     * Factor from logo units to screen pixels, set in assembleUi. Positions, zoom, spacing and
     * diameter are multiplied by it on load, and the stored width and height on save.
     */
    float mScaleRatio;

    /**
     * Logo description last given to assembleUi. The save paths update its size, title and
     * background and pass it to LogoUtils.saveData.
     */
    LogoPropertyVO logoPropertyVO;

    /**
     * Background image name captured when the color picker opens. setViewColor uses it once as the
     * old value if the container no longer reports an image.
     */
    String oldBgFileName;

    /**
     * The layout is set before init so ButterKnife has views to bind. FLAG_SECURE keeps the window
     * out of screenshots and off non-secure displays. init must run before process, which puts
     * listeners on the bound views and starts loading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        init();
        process();
        setAppBaseListener(this);
        AppManager.setActiveContext(this);
    }

    /**
     * Reads the launch extras, prepares the undo history and sizes the canvas. A ViewPreview
     * launch carries user data and a category; any other launch reopens a saved file together with
     * its undo history file.
     */
    private void init() {
        mContext = this;
        ButterKnife.bind(this);
        // The undo history is static, so it is cleared here before a saved history may be loaded
        // into it below.
        UndoRedoUtil.setUndoRedoUpdateListener(this);
        UndoRedoUtil.clearAllActions();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            viewType = bundle.getString("ViewType");
            jsonPath = bundle.getString("FilePath");

            if (viewType != null && viewType.equals("ViewPreview")) {
                userData = bundle.getParcelable("UserData");
                categoryVO = bundle.getParcelable("CategoryVo");
            } else {
                undoRedoJsonPath = bundle.getString("UndoRedoFilePath");
                UndoRedoUtil.loadUndoRedo(new File(undoRedoJsonPath));
                File fileName = new File(jsonPath);
                // Both names come from the JSON file name. Example: a FilePath ending in
                // MyLogo_3.json gives overWriteFileName MyLogo_3.png; the part from the last
                // underscore is then dropped, so savedFileName becomes MyLogo.png. A name with no
                // underscore keeps its whole base.
                savedFileName = fileName.getName().substring(0, fileName.getName().lastIndexOf("."));
                overWriteFileName = savedFileName + ".png";

                if (savedFileName.contains("_")) {
                    savedFileName = savedFileName.substring(0, savedFileName.lastIndexOf("_"));
                }

                savedFileName = savedFileName + ".png";

                Log.d("JsonPath", jsonPath + " " + savedFileName);
            }

        }
        mFontRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mActionRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The layer list is horizontal and reversed. In a left-to-right layout row 0 sits at the
        // right, and the BG row added last sits at the left.
        mLayerRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
        preferencesManager = Constant.getPerferencesInstance(mContext);

        adCount = preferencesManager.getIntValue(PreferencesManager.PROPERTY_CHANGE_COUNT, 0);

        try {
            // Makes the logo container and both grids square, with each side equal to the screen
            // width; a 1080-pixel-wide screen gives 1080 by 1080.
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            ViewGroup.LayoutParams lParams = mLogoContainer.getLayoutParams();
            lParams.width = metrics.widthPixels;
            lParams.height = metrics.widthPixels;

            ViewGroup.LayoutParams lpBgGrid = gridBackground.getLayoutParams();
            lpBgGrid.width = metrics.widthPixels;
            lpBgGrid.height = metrics.widthPixels;

            ViewGroup.LayoutParams lpFgGrid = gridForeground.getLayoutParams();
            lpFgGrid.width = metrics.widthPixels;
            lpFgGrid.height = metrics.widthPixels;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the listeners, shows a progress dialog that cannot be cancelled, fills the
     * recent-colors preference, reads the logo's paid state and starts the two background loaders.
     * OnLogoEditorFinished later builds the views and closes the dialog.
     */
    private void process() {

        colorPalette.setOnColorSelectedListener(this);
        colorPickerView.setOnColorChangedListener(this);
        mBackBtn.setOnClickListener(this);
        mHomeBtn.setOnClickListener(this);
        mSaveAsBtn.setOnClickListener(this);
        btnUndo.setOnClickListener(this);
        btnRedo.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        btnFontExpand.setOnClickListener(this);
        mBtnBackground.setOnClickListener(this);
        colorPickerBtn.setOnClickListener(this);
        colorTransparent.setOnClickListener(this);
        btnHue.setOnClickListener(this);
        navBack.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        arcSeekBar.setOnSeekBarChangeListener(this);
        mLogoContainer.setOnTouchListener(this);
        btnDone.setColorFilter(ContextCompat.getColor(mContext, R.color.colorAccent));

        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.pro_loading));
        progressDialog.show();

        // Fills color_list once with every default color joined by Constant.COLOR_SEPERATOR, with
        // no separator at the end; three defaults a, b, c become a, separator, b, separator, c.
        // Later color picks reorder this list.
        if (preferencesManager.getValue("color_list", "").isEmpty()) {
            String colorValue = "";
            for (int i = 0; i < Constant.COLORS_DEFAULT.length - 1; i++) {
                colorValue = colorValue + Constant.COLORS_DEFAULT[i] +
                        Constant.COLOR_SEPERATOR;
            }

            colorValue = colorValue + Constant.COLORS_DEFAULT[Constant.COLORS_DEFAULT.length - 1];

            preferencesManager.setValue("color_list", colorValue);
            Log.d("ColorValue ", colorValue);
        }


        String logoId = "";
        // Only logoId is read here. A JSONException leaves logoId unset for the paid-state lookup.
        try {
            String jsonString = Constant.readJsonFromPath(jsonPath);
            JSONObject jsonObject = new JSONObject(jsonString);
            logoId = jsonObject.getString("logoId");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sets the undo and redo buttons to match the history loaded in init.
        OnRefreshUndoRedo();


        String jsonStringLogoTypeState = Constant.readJsonFromPath(Constant.MASTER_LOGO_TYPE_STATE_PATH);
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        MasterLogoPaidState masterLogoPaidState = gson.fromJson(jsonStringLogoTypeState, MasterLogoPaidState.class);
        List<LogoPaidState> logoPaidState = masterLogoPaidState.getLogoPaidState();

        // The first entry whose logoId matches, ignoring case, sets isLocked. With no match,
        // isLocked keeps its default of false.
        for (int i = 0; i < logoPaidState.size(); i++) {
            if (logoId.equalsIgnoreCase(logoPaidState.get(i).getLogoId())) {
                isLocked = logoPaidState.get(i).getPaid();
                break;
            }
        }


        // The logo is parsed off the main thread and the result arrives in OnLogoEditorFinished.
        // Fonts load in parallel on the same thread pool and arrive in onFontLoadCompleted, so
        // either task may finish first.
        if (!TextUtils.isEmpty(jsonPath)) {
            LogoEditorAsync logoEditorAsync = new LogoEditorAsync(mContext);
            logoEditorAsync.setOnLogoEditorFinishedListener(this);
            logoEditorAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jsonPath);
        }
        LoadDeviceFonts loadDeviceFonts = new LoadDeviceFonts(mContext);
        loadDeviceFonts.setOnLoadListener(this);
        loadDeviceFonts.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // The tool list starts with the text tools. setActionTool swaps in the shape tools when a
        // shape is selected.
        actionToolsListAdapter = new ActionToolsAdapter(mContext, ActionTools.getTextToolsList());
        mActionRecyclerView.setAdapter(actionToolsListAdapter);

        actionToolsListAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Every tap on a tool goes through the ad counter check before the tool opens.
                showFullScreenAd();

                actionTools = actionToolsListAdapter.getItem(position);
                switch (actionTools) {
                    case EDIT:
                        setActionTool(ActionToolState.EDIT_TEXT);
                        break;
                    case FONT:
                        setActionTool(ActionToolState.FONT);
                        break;
                    case COLOR:
                        setActionTool(ActionToolState.COLOR);
                        break;
                    case RESIZE:
                    case ROTATE:
                    case OPACITY:
                    case LETTER_SPACE:
                    case ARC:
                        // Slider tools open the slider panel set to the selected view's current
                        // value.
                        showSeekBarContainer(actionTools);
                }
            }
        });

        // Typing updates the selected view as each key is entered. The undo step is recorded only
        // by setActionDone when the field loses focus. With no selected view, the exception is
        // caught and the keystroke changes nothing on the canvas.
        mEditBrandName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    String textValue = charSequence.toString();
                    selectedView.setText(textValue);
                } catch (Exception e) {

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mEditBrandName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returning false leaves the editor free to run its own default handling after the
                // keypad is hidden.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Constant.hideKeyPad(mContext, mEditBrandName);
                    setActionTool(ActionToolState.TEXT);
                }

                return false;
            }
        });

        mEditBrandName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus turns the whole text edit into a single TEXT_CHANGE undo step.
                if (!hasFocus) {
                    setActionDone();
                }
            }
        });


        // Default grid state: the background grid is on and the locked overlay is off.
        gridBackground.setVisibility(View.VISIBLE);
        gridForeground.setVisibility(View.GONE);

        // A paid logo opened without a subscription or a full unlock shows a toast near the top
        // and the foreground grid. updateViewAfterIapSuccess removes the grid after a purchase.
        if (isLocked && !AppConstants.isSubscribed && !AppConstants.isUnlockedAllLogos) {
            Toast toast = Toast.makeText(this,
                    R.string.edit_paid_logo_toast, Toast.LENGTH_LONG);
            int toastHeight = 200;
            toast.setGravity(Gravity.TOP, 0, toastHeight);
            try {
                // The toast's message view is looked up through its layout so the text can be
                // centered. Any failure is caught, and the toast is then shown without centering.
                TextView textView = (TextView) toast.getView().findViewById(android.R.id.message);
                textView.setGravity(Gravity.CENTER);
            } catch (Exception e) {
                e.printStackTrace();
            }
            toast.show();
            gridForeground.setVisibility(View.VISIBLE);
        }


        // When AppConstants.LOAD_LOGO_FROM_LOCAL is set, a sample logo from assets is passed
        // through the same OnLogoEditorFinished path.
        if (AppConstants.LOAD_LOGO_FROM_LOCAL) {
            ITestSampleLogoInteractor testSampleLogoInteractor = new TestSampleLogoInteractorImpl();
            testSampleLogoInteractor.getLogoDataFromAssets(new ITestSampleLogoInteractor.onGetLogoFromAssetsListener() {
                @Override
                public void onGetLogoFromAssetsFinished(LogoPropertyVO logoPropertyVO) {
                    OnLogoEditorFinished(logoPropertyVO);
                }
            }, this);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        setupIAP();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the setAppBaseListener(this) call made in onCreate.
        setAppBaseListener(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == BACKGROUND_REQUEST_CODE && resultCode == RESULT_OK) {
            // The chosen background arrives as a parcelable BgImageVO under this extra key.
            // setBackgroundImage records it as a BG_IMAGE action before applying it.
            BgImageVO bgImageVO = data.getExtras().getParcelable("com.soltador.brandee.model.vo");
            setBackgroundImage(bgImageVO);
            FabricLog.logContentView(new ContentViewEvent().putContentId("Bg-Image").putContentType("Bg Image"));
        }
    }

    /**
     * Sets action tool to show various options in the options bar.
     *
     * @param actionToolState the action tool state
     */
    public void setActionTool(ActionToolState actionToolState) {
        // SHAPE and TEXT reload the tool list with the tools for that kind of layer. EDIT_TEXT,
        // FONT and COLOR switch the panel to the edit field, the font list or the palette. Any
        // other state does nothing.
        switch (actionToolState) {

            case SHAPE:
                setActionToolVisibility(VisibilityState.ACTION_TOOL);
                if (actionToolsListAdapter != null) {
                    actionToolsListAdapter.setActionToolsData(ActionTools.getShapesToolsList());
                    actionToolsListAdapter.notifyDataSetChanged();
                }
                break;
            case TEXT:
                setActionToolVisibility(VisibilityState.ACTION_TOOL);
                if (actionToolsListAdapter != null) {
                    actionToolsListAdapter.setActionToolsData(ActionTools.getTextToolsList());
                    actionToolsListAdapter.notifyDataSetChanged();
                }
                break;
            case EDIT_TEXT:
                setActionToolVisibility(VisibilityState.EDIT_BRAND);
                break;
            case FONT:
                setActionToolVisibility(VisibilityState.FONT_LIST);
                break;
            case COLOR:
                setActionToolVisibility(VisibilityState.COLOR_PALETTE);
                break;
        }
    }

    /**
     * Show seek bar container.
     *
     * @param actionTools the action tools
     */
    public void showSeekBarContainer(ActionTools actionTools) {
        // Reads the selected view's current value for the tool, shows the matching slider and
        // fills in the header. selectedView must be set.
        this.selectedActionTools = actionTools;
        float seekValue = 0;
        setActionToolVisibility(VisibilityState.SEEK_BAR_HEADER);


        switch (actionTools) {
            case RESIZE:
                // Zoom is cut to an int before it is shown, so 2.7 appears as 2.
                seekValue = (int) selectedView.getZoom();
                break;
            case ROTATE:
                seekValue = selectedView.getRotationAngle();
                break;
            case OPACITY:
                seekValue = selectedView.getOpacity();
                break;
            case LETTER_SPACE:
                seekValue = selectedView.getHSpace();
                break;
            case ARC:
                // The arc angle is shown shifted by -360, so an angle of 400 appears as 40. The
                // custom-slider callbacks add the 360 back.
                seekValue = selectedView.getArcAngle() - 360;
                break;
            case HUE:
                seekValue = selectedView.getHUE();
                break;
        }

        arcSeekBar.setVisibility(View.GONE);
        seekBar.setVisibility(View.GONE);

        // Tools that need a settable minimum use the custom slider. The plain SeekBar gets only a
        // maximum.
        if (actionTools == ActionTools.ARC || actionTools == ActionTools.LETTER_SPACE || actionTools == ActionTools.HUE) {
            arcSeekBar.setVisibility(View.VISIBLE);
            arcSeekBar.setAbsoluteMinMaxValue(actionTools.getProgressMin(), actionTools.getProgressMax());
            arcSeekBar.setProgress((int) seekValue);
        } else {
            seekBar.setVisibility(View.VISIBLE);
            seekBar.setMax(actionTools.getProgressMax());
            seekBar.setProgress((int) seekValue);
        }
        seekBarName.setText(actionTools.getToolName());
        // The header value uses the tool's own formatting of the same int value.
        seekBarValue.setText(actionTools.getFormattedText((int) seekValue));
    }


    /**
     * Sets action tool visibility
     */

    public void setActionToolVisibility(VisibilityState visibilityState) {
        // Hides every panel control and resets the bar height first, so each state only turns on
        // what it needs. NONE leaves the panel empty.
        btnFontExpand.setVisibility(View.GONE);
        setControlBarHeight(R.dimen.action_layout_hw);
        seekBarHeaderContainer.setVisibility(View.GONE);
        actionToolsContainer.setVisibility(View.GONE);
        seekBar.setVisibility(View.GONE);
        arcSeekBar.setVisibility(View.GONE);
        editLayout.setVisibility(View.GONE);
        mFontRecyclerView.setVisibility(View.GONE);
        colorPalette.setVisibility(View.GONE);
        colorPickerBtn.setVisibility(View.GONE);
        mBtnBackground.setVisibility(View.GONE);
        btnHue.setVisibility(View.GONE);
        colorPickerView.setVisibility(View.GONE);
        colorTransparent.setVisibility(View.GONE);
        mActionRecyclerView.setVisibility(View.GONE);
        switch (visibilityState) {
            case SEEK_BAR_HEADER:
            // SEEK_BAR_HEADER shows the plain SeekBar at first. showSeekBarContainer then hides it
            // and shows the custom slider when the tool needs that one.
            case SEEK_BAR:
                actionToolsContainer.setVisibility(View.VISIBLE);
                seekBarHeaderContainer.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.VISIBLE);
                break;

            case SEEK_BAR_ARC:
                actionToolsContainer.setVisibility(View.VISIBLE);
                seekBarHeaderContainer.setVisibility(View.VISIBLE);
                arcSeekBar.setVisibility(View.VISIBLE);
                break;

            case ACTION_TOOL:
                mActionRecyclerView.setVisibility(View.VISIBLE);
                break;

            case EDIT_BRAND:
                actionToolsContainer.setVisibility(View.VISIBLE);
                editLayout.setVisibility(View.VISIBLE);

                // Needs a selected text view. The hint follows the text template: T1 gets the
                // brand-name hint, T2 the tagline hint, and any other template a generic one.
                LogoTextView logoTextView = (LogoTextView) selectedView;
                if (((LogoTextView) selectedView).getTextTemplate().equalsIgnoreCase("T1")) {
                    mEditBrandName.setHint(getString(R.string.your_brand_name));
                } else if (((LogoTextView) selectedView).getTextTemplate().equalsIgnoreCase("T2")) {
                    mEditBrandName.setHint(getString(R.string.tagline));
                } else {
                    mEditBrandName.setHint(getString(R.string.txt_your_text));
                }

                String textString = logoTextView.getText().toString();
                Log.d("TextString", textString);
                // Kept so that setActionDone can tell whether the text really changed.
                textValueOld = textString;
                mEditBrandName.setText(textString);
                break;

            case FONT_LIST:
                // The font list always opens collapsed, with the up arrow offering to expand it.
                isExpand = false;
                setControlBarHeight(R.dimen.action_layout_hw_font);
                btnFontExpand.setImageResource(R.drawable.font_list_up);
                // Font previews show the selected view's own text.
                mFontListAdapter.setDisplayText(selectedView.getText());
                mFontListAdapter.notifyDataSetChanged();

                actionToolsContainer.setVisibility(View.VISIBLE);
                mFontRecyclerView.setVisibility(View.VISIBLE);
                btnFontExpand.setVisibility(View.VISIBLE);
                break;

            case COLOR_PALETTE:
                actionToolsContainer.setVisibility(View.VISIBLE);
                String colorListValue = preferencesManager.getValue("color_list", "");

                // Palette slots 0 and 1 are forced to black and white, and slot 2 shows the color
                // now in use when there is one. Example: stored a, b, c, d with text color x gives
                // black, white, x, d.
                if (colorListValue.isEmpty()) {
                    colorPalette.setColors(Constant.COLORS_DEFAULT);
                } else {
                    String[] newColorList = colorListValue.split(Constant.COLOR_SEPERATOR);

                    int[] colorList = new int[newColorList.length];

                    for (int i = 0; i < newColorList.length; i++) {
                        colorList[i] = Integer.valueOf(newColorList[i]);
                    }

                    // Background mode. An image or a transparent background clears the palette
                    // selection and sets the transparent icon to match; a solid color goes into
                    // slot 2 and is selected.
                    if (!isSelectByLayer) {
                        if (!TextUtils.isEmpty(mLogoContainer.getBgFileName())) {
                            unselectColorList();
                            colorTransparent.setImageResource(R.drawable.icon_transparent_unselect);
                        } else if (mLogoContainer.getBgColor() != 0) {
                            colorList[2] = mLogoContainer.getBgColor();
                            colorPalette.setSelectedColor(colorList[2]);
                        } else {
                            unselectColorList();
                            colorTransparent.setImageResource(R.drawable.icon_transparent_selected);
                        }

                    } else {
                        // Layer mode. A tinted shape, or a text with a nonzero color, puts that
                        // color in slot 2 and selects it. An untinted shape leaves the stored
                        // slots as they are.
                        if (selectedView instanceof LogoShapeView) {
                            LogoShapeView shapeView = (LogoShapeView) selectedView;
                            if (shapeView.getShape().isColor) {
                                colorList[2] = shapeView.getShape().color;
                                colorPalette.setSelectedColor(colorList[2]);
                            }

                        } else if (selectedView instanceof LogoTextView) {
                            if (selectedView != null && selectedView.getTextColor() != 0) {
                                colorList[2] = selectedView.getTextColor();
                                colorPalette.setSelectedColor(colorList[2]);
                            }
                        }
                    }

                    colorList[0] = Color.BLACK;
                    colorList[1] = Color.WHITE;

                    colorPalette.setColors(colorList);

                }


                // Opening the palette always leaves picker mode.
                colorPickerVisibleFlag = false;

                colorPickerBtn.setVisibility(View.VISIBLE);
                colorPalette.setVisibility(View.VISIBLE);

                // The hue button is offered only for shapes without a tint color.
                if (selectedView instanceof LogoShapeView) {
                    LogoShapeView shapeView = (LogoShapeView) selectedView;
                    if (!shapeView.getShape().isColor) {
                        btnHue.setVisibility(View.VISIBLE);
                    }

                }

                break;
        }
    }

    /**
     * Resizes the tool panel to a dimension resource. An unknown resource id is logged and the
     * height stays as it was.
     */
    private void setControlBarHeight(int dimensId) {
        try {
            ViewGroup.LayoutParams lParams = actionToolsContainer
                    .getLayoutParams();
            lParams.height = getResources().getDimensionPixelSize(dimensId);
            actionToolsContainer.setLayoutParams(lParams);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * The BG row hides the keypad, clears every selection and opens the background palette. Any
     * other row selects its view by layer id in layer mode.
     */
    @Override
    public void onLayerItemClick(TextPropertyVO vo, int position) {
        if (vo.getType().equalsIgnoreCase(LayerType.BG.name())) {
            if (mEditBrandName.isFocusable()) {
                Constant.hideKeyPad(mContext, mEditBrandName);
            }
            mLogoContainer.setUnSelectAll();
            setActionToolVisibility(VisibilityState.NONE);
            isSelectByLayer = false;
            ShowBgColorOption();
        } else {
            isSelectByLayer = true;

            highlightSelectedShape(vo);

        }
    }

    /**
     * Highlight selected shape.
     *
     * @param vo the vo
     */
    public void highlightSelectedShape(TextPropertyVO vo) {

        // Clears all selections, then selects the container child whose tag equals the layer id
        // and unlocks it for editing. If several children match, the last one stays selected.
        mLogoContainer.setUnSelectAll();

        if (!vo.getType().equalsIgnoreCase(LayerType.BG.name())) {
            for (int i = 0; i < mLogoContainer.getChildCount(); i++) {
                ILogoView child = (ILogoView) mLogoContainer.getChildAt(i);
                String tag = (String) child.getTag();
                if (tag.equals(String.valueOf(vo.getId()))) {
                    selectedView = child;
                    mLogoContainer.setSelectedView(child);
                    selectedView.setIsSelected(true);
                    selectedView.setLocked(false);
                }
            }


        } else {
            // A BG row leaves nothing selected.
            selectedView = null;
        }

        TextPropertyVO.ShapeBean shape = vo.getShape();
        if (shape != null && shape.getColor() != null) {
            isColorFlag = vo.getShape().isIsColor();
        }

        // Text layers open the text tools, shapes the shape tools, and anything else the palette.
        // The text view ends up visible; a failed cast is logged and the tools still open.
        if (vo.getType().equalsIgnoreCase(LayerType.TEXT.name())) {
            try {
                ((LogoTextView) selectedView).setVisibility(View.GONE);
                ((LogoTextView) selectedView).setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            setActionTool(ActionToolState.TEXT);
        } else if (vo.getType().equalsIgnoreCase(LayerType.SHAPE.name())) {
            setActionTool(ActionToolState.SHAPE);
        } else {
            setActionTool(ActionToolState.COLOR);
        }
    }

    /**
     * The first call since the activity started is ignored. From the second call on, the current
     * value is saved as the old value, and the new color is applied and recorded.
     */
    @Override
    public void onColorSelected(@ColorInt int color) {

        onColorCheck++;

        if (onColorCheck > 1) {
            if (!isSelectByLayer) {
                // Background changes keep the old background color, shape changes copy the whole
                // shape, and text changes keep the old text color.
                oldColorValue = mLogoContainer.getBgColor();
            } else {
                if (selectedView instanceof LogoShapeView) {
                    setOldShapeObject();

                } else if (selectedView instanceof LogoTextView) {
                    oldColorValue = selectedView.getTextColor();

                }

            }
            // Choosing from the palette always ends transparent mode.
            isTransparent = false;
            setViewColor(color, true);
        }

    }

    /**
     * On color changed.
     *
     * @param selectedColor the selected color
     */
    @Override
    public void onColorChanged(@ColorInt int selectedColor) {
        // Final color from the picker. It is applied and recorded as one action, whose old value
        // onColorProgressChange captured when the drag began.
        isTransparent = false;
        setViewColor(selectedColor, true);
    }

    /**
     * Live preview while the picker is dragged. The old value is captured on the first event only.
     * Passing status false applies the color without touching the recent list or the undo history.
     */
    @Override
    public void onColorProgressChange(@ColorInt int selectedColor) {
        if (!progressChangeState) {
            if (!isSelectByLayer) {
                oldColorValue = mLogoContainer.getBgColor();
            } else {
                if (selectedView instanceof LogoShapeView) {
                    setOldShapeObject();
                } else {
                    oldColorValue = selectedView.getTextColor();
                }

            }

            progressChangeState = true;
        }
        setViewColor(selectedColor, false);
    }

    /**
     * Stores a copy of the selected shape as the old value for undo.
     */
    public void setOldShapeObject() {
        // Builds a new ShapeVO from the current field values, so later changes to the live shape's
        // color do not alter the recorded old value. The bitmap field refers to the same Bitmap
        // object. selectedView must be a LogoShapeView.
        LogoShapeView shapeView = (LogoShapeView) selectedView;
        oldTempShapeVo = new ShapeVO();
        oldTempShapeVo.packageName = shapeView.getShape().packageName;
        oldTempShapeVo.category = shapeView.getShape().category;
        oldTempShapeVo.bitmap = shapeView.getShape().bitmap;
        oldTempShapeVo.name = shapeView.getShape().name;
        oldTempShapeVo.color = shapeView.getShape().color;
        oldTempShapeVo.isColor = shapeView.getShape().isColor;
    }

    /**
     * Applies a color to the background or to the selected view. With status true it also moves
     * the color to the front of the recent list and records an undo action; with status false it
     * only previews the color. A call made while isUserSelected is false changes nothing and sets
     * the flag back to true.
     */
    private void setViewColor(@ColorInt int selectedColor, boolean status) {

        if (isUserSelected) {

            // Recent-list update. Example: stored d0, d1, c1, c2, c3 and a pick of c2; c2 is
            // removed from index 3 and inserted at 2, giving d0, d1, c2, c1, c3. A color not yet
            // in the list is inserted at 2 and the list grows by one. A pick equal to the first or
            // second default color leaves the order as it is.
            if (status && !isTransparent) {
                String colorListValue = preferencesManager.getValue("color_list", "");
                String[] newColorList = colorListValue.split(Constant.COLOR_SEPERATOR);

                Integer[] colorList = new Integer[newColorList.length];

                for (int i = 0; i < newColorList.length; i++) {
                    colorList[i] = Integer.valueOf(newColorList[i]);
                }


                ArrayList<Integer> list = new ArrayList<>(Arrays.asList(colorList));


                int length = list.size();

                if (selectedColor != Constant.COLORS_DEFAULT[0] && selectedColor != Constant.COLORS_DEFAULT[1]) {
                    for (int i = 2; i < length; i++) {
                        if (list.get(i) == selectedColor) {
                            list.remove(i);
                            break;
                        }
                    }

                    list.add(2, selectedColor);
                }


                String colorValue = "";

                for (int i = 0; i < list.size() - 1; i++) {
                    colorValue = colorValue + String.valueOf(list.get(i)) +
                            Constant.COLOR_SEPERATOR;
                }

                colorValue = colorValue + String.valueOf(list.get(list.size() - 1));

                preferencesManager.setValue("color_list", colorValue);
            }

            // Runs for the background, or for a layer when a view is selected.
            if (selectedView != null || !isSelectByLayer) {
                Log.d("Status", status + "");
                if (status) {
                    ActionVO actionVO;
                    // The old value of a background change is chosen in this order: transparent if
                    // the container is transparent, else the current image name or the one
                    // captured when the picker opened, else transparent for a zero color, else the
                    // color as hex. The hex form drops alpha: 0xFF336699 becomes #336699.
                    if (!isSelectByLayer) {
                        actionVO = new ActionVO(Action.BG_COLOR);


                        if (mLogoContainer.isTransparent()) {
                            actionVO.oldValue = "transparent";
                        } else {
                            String bgFileName = mLogoContainer.getBgFileName();

                            if (TextUtils.isEmpty(bgFileName)) {
                                // oldBgFileName is used once and then cleared, so only the first
                                // recorded change after the picker opens can name the earlier
                                // image.
                                bgFileName = oldBgFileName;
                                oldBgFileName = null;
                            }

                            if (!TextUtils.isEmpty(bgFileName)) {
                                actionVO.oldValue = bgFileName;
                            } else if (oldColorValue == 0) {
                                actionVO.oldValue = "transparent";
                            } else {
                                actionVO.oldValue = String.format("#%06X", (0xFFFFFF & oldColorValue));
                            }

                        }


                        // The new value is either transparent or the hex of the chosen color, and
                        // the transparent icon is set to match.
                        if (isTransparent) {
                            unselectColorList();
                            colorTransparent.setImageResource(R.drawable.icon_transparent_selected);
                            actionVO.newValue = "transparent";
                        } else {
                            colorTransparent.setImageResource(R.drawable.icon_transparent_unselect);
                            actionVO.newValue = String.format("#%06X", (0xFFFFFF & selectedColor));
                        }


                    } else {
                        // Color changes on a layer are recorded as TEXT_COLOR for both kinds of
                        // view, and the action is named by the view's tag.
                        actionVO = new ActionVO(Action.TEXT_COLOR);
                        actionVO.setName(selectedView.getTag().toString());

                        // Shapes store whole ShapeVO snapshots, and the new one is tinted with the
                        // chosen color. The live shape is tinted here as well, before
                        // changeShapeColor below redraws it and its thumbnail.
                        if (selectedView instanceof LogoShapeView) {
                            LogoShapeView shapeView = (LogoShapeView) selectedView;
                            actionVO.setOldValue(oldTempShapeVo);
                            ShapeVO newTempShapeVo = new ShapeVO();
                            newTempShapeVo.packageName = shapeView.getShape().packageName;
                            newTempShapeVo.category = shapeView.getShape().category;
                            newTempShapeVo.bitmap = shapeView.getShape().bitmap;
                            newTempShapeVo.name = shapeView.getShape().name;
                            newTempShapeVo.color = selectedColor;
                            newTempShapeVo.isColor = true;

                            actionVO.setNewValue(newTempShapeVo);
                            shapeView.getShape().color = selectedColor;
                            shapeView.getShape().isColor = true;
                        } else {
                            // Text stores hex strings, which onUndoRedo turns back into colors
                            // with Color.parseColor.
                            actionVO.setOldValue(String.format("#%06X", (0xFFFFFF & oldColorValue)));
                            actionVO.setNewValue(String.format("#%06X", (0xFFFFFF & selectedColor)));
                        }

                    }


                    // Every place that records an action clears UndoRedoUtil.didUndo before adding
                    // it.
                    UndoRedoUtil.didUndo = false;
                    UndoRedoUtil.addAction(actionVO);
                    // Ends the picker drag, so the next drag captures a new old value.
                    progressChangeState = false;
                }

                if (!isSelectByLayer) {
                    // The editor's parent takes the same color as the canvas, so the area around
                    // the square matches it. Transparency is shown as Color.TRANSPARENT.
                    mLogoContainer.setBgColor(selectedColor, isTransparent);

                    mEditParent.setBackgroundColor(isTransparent ? Color.TRANSPARENT : selectedColor);
                } else {
                    if (selectedView instanceof LogoShapeView) {
                        changeShapeColor(selectedView, selectedColor, null);
                    } else {
                        selectedView.setTextColor(selectedColor);
                    }

                }


            }
        } else {
            isUserSelected = true;
        }


    }

    /**
     * Reloads the palette from the stored list, with black and white in the first two slots, and
     * selects nothing. isUserSelected is cleared around the selection, so any setViewColor run it
     * causes is skipped.
     */
    private void unselectColorList() {
        String colorListValue = preferencesManager.getValue("color_list", "");
        String[] newColorList = colorListValue.split(Constant.COLOR_SEPERATOR);

        int[] colorList = new int[newColorList.length];

        for (int i = 0; i < newColorList.length; i++) {
            colorList[i] = Integer.valueOf(newColorList[i]);
        }

        colorList[0] = Color.BLACK;
        colorList[1] = Color.WHITE;

        colorPalette.setColors(colorList);
        isUserSelected = false;
        colorPalette.setSelectedColor(Color.TRANSPARENT);
        isUserSelected = true;
    }


    /**
     * Recolors a shape and refreshes its thumbnail in the layer list. When objVo is null the live
     * shape takes selectedColor. Otherwise objVo is a ShapeVO snapshot from undo or redo, or its
     * text form, and replaces the shape.
     */
    private void changeShapeColor(ILogoView iLogoView, int selectedColor, Object objVo) {
        try {
            LogoShapeView shapeView = (LogoShapeView) iLogoView;
            ShapeVO shapeVO;

            if (objVo != null) {

                try {
                    shapeVO = (ShapeVO) objVo;
                    shapeView.setShape(shapeVO);
                } catch (Exception e) {
                    // A value that is not a ShapeVO fails the cast and is parsed as five
                    // comma-separated key:value pairs, in the order category, name, packageName,
                    // isColor, color. Only the part after each colon is used; a fourth pair
                    // reading isColor: true turns the tint on.
                    String action = (String) objVo;
                    String[] value = action.split(",");
                    shapeVO = new ShapeVO();
                    shapeVO.setCategory(value[0].trim().split(":")[1].trim());
                    shapeVO.name = value[1].trim().split(":")[1].trim();
                    shapeVO.packageName = value[2].trim().split(":")[1].trim();

                    if (value[3].trim().split(":")[1].trim().equalsIgnoreCase("true")) {
                        shapeVO.isColor = true;
                    } else {
                        shapeVO.isColor = false;
                    }

                    // The color pair must hold a decimal int, because Integer.valueOf parses it.
                    shapeVO.color = Integer.valueOf(value[4].trim().split(":")[1].trim());

                    shapeView.setShape(shapeVO);
                }


            } else {
                shapeVO = shapeView.getShape();
                shapeVO.color = selectedColor;
                shapeView.setShape(shapeVO);
            }
            // The thumbnail is rebuilt from the shape's bitmap and stored on the layer row that
            // has the same index as the view in the container.
            Bitmap bitmap = shapeVO.getBitmap(this);
            int index = mLogoContainer.getIndex(iLogoView);

            TextPropertyVO vo = textPropertyVOs.get(index);
            vo.getShape().setThumbnailBitmap(bitmap);
            mLayerAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }


    }

    /**
     * Start of the save flow. A locked paid logo without a subscription or a full unlock first
     * offers an upgrade. Choosing later still goes on to the save confirmation.
     */
    private void checkLogoType() {
        if (isLocked && !AppConstants.isSubscribed && !AppConstants.isUnlockedAllLogos) {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:

                            IAPItemsDialog iapItemsDialog = new IAPItemsDialog(mContext);

                            iapItemsDialog.show();
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            showSaveDialogConfirm();
                            break;
                    }
                }
            };


            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.free_app_message_save));
            builder.setPositiveButton(getResources().getString(R.string.upgrade), dialogClickListener);
            builder.setNegativeButton(getResources().getString(R.string.later_save), dialogClickListener);
            builder.show();
        } else {

            showSaveDialogConfirm();
        }
    }

    private void showSaveDialogConfirm() {
        // An opened saved file offers overwrite or a new copy. A new logo goes straight to the
        // name dialog.
        if (!savedFileName.isEmpty()) {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:


                            Log.d("overWriteFileName", overWriteFileName);
                            // The title is the overwrite name without its extension, so
                            // MyLogo_3.png gives MyLogo_3.
                            String result = overWriteFileName.substring(0, overWriteFileName.lastIndexOf("."));
                            String extension = overWriteFileName.substring(overWriteFileName.lastIndexOf(".") + 1, overWriteFileName.length());


                            // The stored size is multiplied by mScaleRatio. Example: 540 by 540
                            // with a ratio of 2.0 is saved as 1080 by 1080.
                            logoPropertyVO.setHeight((int) (logoPropertyVO.getHeight() * mScaleRatio));
                            logoPropertyVO.setWidth((int) (logoPropertyVO.getWidth() * mScaleRatio));
                            logoPropertyVO.setTitle(result);
                            logoPropertyVO.setPlatform("DROID");
                            logoPropertyVO.setBgColor(String.valueOf(mLogoContainer.getBgColor()));
                            logoPropertyVO.setBgImage(mLogoContainer.getBgFileName());
                            logoPropertyVO.setType(logoPropertyVO.getType());
                            logoPropertyVO.setVersion("1.0.7");

                            // The last argument chooses overwriting, and the returned name
                            // replaces savedFileName. Clearing the history and editState
                            // afterwards lets checkChanges(true) go straight to MainActivity.
                            savedFileName = LogoUtils.saveData(mContext, mLogoContainer, logoPropertyVO, isLocked, true);
                            Log.d("ResultString", overWriteFileName);
                            showInterstitialAd();
                            UndoRedoUtil.clearAllActions();
                            editState = false;
                            checkChanges(true);

                            break;

                        case DialogInterface.BUTTON_NEGATIVE:

                            showSaveDialog();

                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.save_log_overwrite_confirm));
            builder.setPositiveButton(getResources().getString(R.string.overwrite), dialogClickListener);
            builder.setNegativeButton(getResources().getString(R.string.create_new), dialogClickListener);
            builder.show();

        } else {
            showSaveDialog();
        }
    }

    /**
     * show save dialog box for saving as confirmation.
     */
    public void showSaveDialog() {
        // Proposes a name and saves a new file when the user confirms.
        SaveDialog dialog = new SaveDialog();


        if (savedFileName.isEmpty()) {
            // A new logo proposes the brand name from userData, which the ViewPreview launch
            // supplies.
            dialog.setName(userData.getBrandName());
        } else {

            // Copies of a saved file are proposed as the base name plus -CopyN. MyLogo.png gives
            // MyLogo-Copy1, and the next call gives MyLogo-Copy2.
            String fileNameCopy = savedFileName.substring(0, savedFileName.lastIndexOf(".")) + "-Copy" + ++fileIndex;


            dialog.setName(fileNameCopy);
        }

        dialog.show(getSupportFragmentManager(), getResources().getString(R.string.save));
        dialog.setListener(new SaveDialog.OnSaveDialogListener() {
            @Override
            public void onSave(String fileName, String extension) {
                try {
                    logoPropertyVO.setHeight((int) (logoPropertyVO.getHeight() * mScaleRatio));
                    logoPropertyVO.setWidth((int) (logoPropertyVO.getWidth() * mScaleRatio));
                    logoPropertyVO.setTitle(fileName);
                    logoPropertyVO.setPlatform("DROID");
                    // Here the type comes from the extension chosen in the dialog.
                    logoPropertyVO.setType(extension);
                    logoPropertyVO.setVersion("1.0.7");
                    logoPropertyVO.setBgColor(String.valueOf(mLogoContainer.getBgColor()));
                    logoPropertyVO.setBgImage(mLogoContainer.getBgFileName());

                    // false saves as a new file. Any failure is only logged, and the toast,
                    // history clearing and navigation below are skipped.
                    savedFileName = LogoUtils.saveData(mContext, mLogoContainer, logoPropertyVO, isLocked, false);
                    Toast.makeText(mContext, getString(R.string.save_logo_success), Toast.LENGTH_SHORT).show();
                    Log.d("ResultString", savedFileName);
                    showInterstitialAd();
                    UndoRedoUtil.clearAllActions();
                    editState = false;
                    checkChanges(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDismiss(boolean isOkBtnClick) {

            }
        });
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


        // This also runs for programmatic setProgress calls in showSeekBarContainer: those only
        // show the value, so the view keeps its exact value (the bar holds whole numbers).
        try {
            seekBarValue.setText(selectedActionTools.getFormattedText(progress));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!fromUser) {
            return;
        }
        // Only drags by the user reach this point. Each step is applied as it happens, and
        // onStopTrackingTouch records the whole drag as one undo action.
        switch (selectedActionTools) {
            case RESIZE:
                selectedView.setZoom(progress);
                break;
            case ROTATE:
                selectedView.setRotationAngle(progress);
                break;
            case OPACITY:
                selectedView.setOpacity(progress);
                break;
        }

    }

    /**
     * Starts an undo action for the drag, with the bar's current progress as the old value.
     * selectedActionTools chooses the action type.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        actionSeekBar = null;
        switch (selectedActionTools) {
            case RESIZE:
                actionSeekBar = Action.ZOOM;
                break;
            case ROTATE:
                actionSeekBar = Action.ROTATION_ANGLE;
                break;
            case OPACITY:
                actionSeekBar = Action.OPACITY;
                break;

        }

        actionSeekBarVO = new ActionVO(actionSeekBar);
        actionSeekBarVO.name = selectedView.getTag().toString();
        actionSeekBarVO.oldValue = seekBar.getProgress();
    }

    /**
     * The new value is the final progress, so a drag records only its start and end values.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        actionSeekBarVO.newValue = seekBar.getProgress();
        UndoRedoUtil.didUndo = false;
        UndoRedoUtil.addAction(actionSeekBarVO);
    }

    /**
     * Back goes through the same unsaved-changes check as the back button.
     */
    @Override
    public void onBackPressed() {
        checkChanges(false);
    }

    /**
     * Leaves the editor at once when nothing is unsaved; otherwise asks whether to save or
     * discard. status true opens MainActivity with CLEAR_TOP, and false finishes this screen with
     * the closing animation.
     */
    private void checkChanges(final boolean status) {
        if (!UndoRedoUtil.hasUndoAction() && !editState) {
            if (status) {
                Intent intent = new Intent(LogoEditorActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                finish();
                overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
            }

        } else {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // Saving needs storage permission. Without it, only a snackbar with
                            // the reason is shown.
                            if (Constant.isReadWritePermissionEnabled(mContext)) {
                                checkLogoType();
                            } else {
                                showSnackBarPermissionMessage(R.string.ration_write_external_storage);
                            }
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            if (status) {
                                Intent intent = new Intent(mContext, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else {
                                finish();
                                overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
                            }
                            break;
                    }
                }
            };


            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.save_log_changes));
            builder.setPositiveButton(getResources().getString(R.string.save), dialogClickListener);
            builder.setNegativeButton(getResources().getString(R.string.discard), dialogClickListener);
            builder.show();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case 100:
                // An empty grant array (a dismissed request) does not continue to the save flow.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkLogoType();
                }
                break;
        }
    }

    /**
     * Sets action done when the editext looses focus.
     */
    private void setActionDone() {
        // Compares the trimmed field with the text captured when editing began; unchanged text
        // records nothing. Example: old Acme and new Acme Co records one TEXT_CHANGE from Acme to
        // Acme Co.
        String textValueNew = mEditBrandName.getText().toString().trim();
        if (!textValueNew.equals(textValueOld)) {
            ActionVO actionVO = new ActionVO(Action.TEXT_CHANGE);
            actionVO.oldValue = textValueOld;
            actionVO.newValue = textValueNew;
            actionVO.name = selectedView.getTag().toString();
            UndoRedoUtil.didUndo = false;
            UndoRedoUtil.addAction(actionVO);
            // Applies the trimmed text, since live typing applied it untrimmed, and copies it into
            // the layer list.
            selectedView.setText(textValueNew);
            setLayerText(actionVO.name, textValueNew);
            textValueOld = "";
        }
    }

    /**
     * Keeps the layer list's row of the text view tagged name in step with its text.
     */
    private void setLayerText(String name, String text) {
        // Every row whose id matches is updated, then the whole list is redrawn.
        for (TextPropertyVO vo : textPropertyVOs) {
            if (name.equals(String.valueOf(vo.getId()))) {
                vo.setText(text);
            }
        }
        mLayerAdapter.notifyDataSetChanged();
    }


    /**
     * This is called when required the undo functionality
     * the state is passed as the undo redo state
     *
     * @param action the action vo
     * @throws Exception the exception
     */
    public void onUndoRedo(ActionVO action, UndoRedoState state) throws Exception {

        // Sets layer mode so that setOnViewSelection at the end reselects the affected view. The
        // background cases turn it off again.
        isSelectByLayer = true;

        if (action != null && action.action != null) {
            isDataChanged = true;

            // action.name holds the tag of the affected view.
            View logoView = mLogoContainer.findViewWithTag(action.name);

            Object objvalue;
            // Undo applies the action's old value and Redo its new value.
            if (state == UndoRedoState.Undo)
                objvalue = action.getOldValue();
            else
                objvalue = action.getNewValue();

            switch (action.action) {

                // MOVE values are JSONObjects holding int x and y. Shapes are placed by their
                // top-left margins. Text views also get x and y as their center point.
                case MOVE:
                    try {
                        JSONObject jObj = (JSONObject) objvalue;

                        if (logoView instanceof LogoShapeView) {
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) logoView.getLayoutParams();
                            layoutParams.leftMargin = jObj.getInt("x");
                            layoutParams.topMargin = jObj.getInt("y");
                            logoView.setLayoutParams(layoutParams);
                        } else {
                            ((ILogoView) logoView).setCenterPoint(new PointF(jObj.getInt("x"), jObj.getInt("y")));

                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) logoView.getLayoutParams();
                            layoutParams.leftMargin = jObj.getInt("x");
                            layoutParams.topMargin = jObj.getInt("y");
                            logoView.setLayoutParams(layoutParams);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case TEXT_COLOR:
                    // Shape color values are ShapeVO snapshots and text values are hex strings. A
                    // string that Color.parseColor rejects goes to changeShapeColor, which parses
                    // it as a shape description.
                    if (objvalue instanceof ShapeVO) {
                        selectedView = (ILogoView) logoView;
                        changeShapeColor(selectedView, 0, objvalue);

                    } else {
                        try {
                            int textColor = Color.parseColor((String) objvalue);
                            ((LogoTextView) logoView).setTextColor(textColor);
                            Log.e("Color UndoRedo","Color UndoRedo " + textColor);
                        } catch (Exception e) {
                            selectedView = (ILogoView) logoView;
                            changeShapeColor(selectedView, 0, objvalue);
                        }

                    }
                    break;


                case BG_COLOR:
                    // Background color actions have an empty name. If the picker is open, the
                    // background palette is restored before the old or new value is applied.
                    isSelectByLayer = false;
                    if (TextUtils.isEmpty(action.name)) {
                        if(colorPickerView.getVisibility() == View.VISIBLE) {
                            colorPickerView.setVisibility(View.GONE);
                            navBack.setVisibility(View.GONE);
                            mBtnBackground.setVisibility(View.VISIBLE);
                            colorTransparent.setVisibility(View.VISIBLE);
                            colorPalette.setVisibility(View.VISIBLE);
                        }
                        setBgColorOrImage(objvalue);
                    }
                    break;
                // BG_IMAGE values can be an image name, a hex color or transparent, and
                // setBgColorOrImage handles all three.
                case BG_IMAGE:
                    isSelectByLayer = false;
                    setBgColorOrImage(objvalue);
                    break;

                case FONT_STYLE:
                    // Font values are matched against the font list by name, ignoring case, and
                    // each match sets its path on the view.
                    String fontName = (String) objvalue;
                    ArrayList<FontVO> fontVOs = LogoUtils.getFontList(mContext);
                    if (fontName != null) {
                        for (int i = 0; i < fontVOs.size(); i++) {
                            if (fontVOs.get(i).name.equalsIgnoreCase(fontName)) {

                                ((ILogoView) logoView).setFont(fontVOs.get(i).path);
                            }
                        }

                    }

                    break;
                case ZOOM:
                    // Slider actions hold boxed ints, which the cast unboxes.
                    int zoomValue = (int) objvalue;
                    ((ILogoView) logoView).setZoom(zoomValue);
                    break;
                case ROTATION_ANGLE:
                    int angleValue = (int) objvalue;
                    ((ILogoView) logoView).setRotationAngle(angleValue);
                    break;
                case OPACITY:
                    int opacityValue = (int) objvalue;
                    ((ILogoView) logoView).setOpacity(opacityValue);
                    break;

                // The text change is copied into the layer list, and the view is shown selected
                // and visible.
                case TEXT_CHANGE:
                    String textValue = (String) objvalue;
                    ((ILogoView) logoView).setText(textValue);
                    setLayerText(action.name, textValue);
                    ((ILogoView) logoView).setIsSelected(true);
                    logoView.setVisibility(View.VISIBLE);

                    break;
                case ARC_ANGLE:
                    int arcValue = (int) objvalue;
                    ((ILogoView) logoView).setArcAngle(arcValue);
                    break;
                case H_SPACING:
                    int hsValue = (int) objvalue;
                    ((ILogoView) logoView).setHSpace(hsValue);
                    break;
                case HUE:
                    // Hue replays both the view's hue and its layer thumbnail.
                    int hueValue = (int) objvalue;
                    selectedView = (ILogoView) logoView;
                    ((ILogoView) logoView).setHUE(hueValue);
                    changeShapeHUE(selectedView, hueValue);
                    break;
            }

            // Reselects the affected view and updates the enabled state of the undo and redo
            // buttons.
            setOnViewSelection(logoView);
            OnRefreshUndoRedo();
        }
    }

    /**
     * Each button is enabled only when UndoRedoUtil has an action in its direction.
     */
    @Override
    public void OnRefreshUndoRedo() {
        btnUndo.setEnabled(UndoRedoUtil.hasUndoAction());
        btnRedo.setEnabled(UndoRedoUtil.hasRedoAction());
    }

    /**
     * Touching the container clears every selection and shows the background palette. Touching a
     * layer view selects it, unless a different view is already selected in layer mode; then the
     * event is consumed and that selection stays. Returning false lets the touched view handle the
     * event itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (v.getId()) {
            case R.id.logo_container: {
                if (mEditBrandName.isFocusable()) {
                    Constant.hideKeyPad(mContext, mEditBrandName);
                }
                mLogoContainer.setUnSelectAll();
                setActionToolVisibility(VisibilityState.NONE);
                // Clears the layer adapter's static selection index so that no row is highlighted.
                ShapeSelectAdapter.mSelectedIndex = -1;
                mLayerAdapter.notifyDataSetChanged();
                isSelectByLayer = false;
                ShowBgColorOption();
            }
            break;
            default: {
                if (isSelectByLayer && selectedView != v) {
                    return true;
                }

                isSelectByLayer = true;
                setOnViewSelection(v);

            }
            break;

        }
        return false;
    }

    /**
     * Background mode of the palette: nav back and hue are hidden, while the background image and
     * transparent buttons are shown.
     */
    public void ShowBgColorOption() {
        setActionToolVisibility(VisibilityState.COLOR_PALETTE);
        navBack.setVisibility(View.GONE);
        btnHue.setVisibility(View.GONE);
        mBtnBackground.setVisibility(View.VISIBLE);
        colorTransparent.setVisibility(View.VISIBLE);

    }

    /**
     * Finds the first layer row whose id matches the view's tag, highlights it, marks it in the
     * adapter and scrolls the list to it. Does nothing outside layer mode.
     */
    public void setOnViewSelection(View v) {
        boolean selectionFlag = false;
        if (isSelectByLayer) {
            for (int i = 0; i < mLayerAdapter.getItemCount() && !selectionFlag; i++) {
                TextPropertyVO vo = mLayerAdapter.getItem(i);
                if (v != null && v.getTag().toString().equals(String.valueOf(vo.getId()))) {
                    highlightSelectedShape(vo);
                    ShapeSelectAdapter.mSelectedIndex = i;
                    mLayerAdapter.notifyDataSetChanged();
                    mLayerRecyclerView.smoothScrollToPosition(i);
                    selectionFlag = true;
                }
            }
        }
    }

    /**
     * Live update from the custom slider. The tool is read from actionTools.
     */
    @Override
    public void onSeekBarValueChange(CustomSeekBar seekBar, double value) {
        seekBarValue.setText(selectedActionTools.getFormattedText((int) value));
        switch (actionTools) {
            case LETTER_SPACE:
                selectedView.setHSpace((int) value);
                break;
            case ARC:
                // Adding 360 turns the slider value into the arc angle. A value of -360 gives 0,
                // which becomes 1; a value of 360 gives 720, which becomes 719.
                int progress = (int) value + 360;
                if (progress == 0) {
                    progress = 1;
                }
                if (progress == 720) {
                    progress = 719;
                }
                try {
                    selectedView.setArcAngle(progress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case HUE:
                selectedView.setHUE((int) value);
                // Hue changes also redraw the shape's layer thumbnail.
                changeShapeHUE(selectedView, (int) value);
                break;
        }
    }

    /**
     * Starts the undo action for a custom-slider drag. For ARC the value is first shifted into
     * angle units and applied, so the stored old value is an angle: a slider at -60 stores 300.
     */
    @Override
    public void onSeekBarStartTracking(CustomSeekBar seekBar, double value) {
        seekBarValue.setText(selectedActionTools.getFormattedText((int) value));
        actionSeekBar = null;
        switch (actionTools) {
            case LETTER_SPACE:
                actionSeekBar = Action.H_SPACING;
                break;
            case ARC:
                actionSeekBar = Action.ARC_ANGLE;
                value = value + 360;
                try {
                    selectedView.setArcAngle((float) value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case HUE:
                actionSeekBar = Action.HUE;
                break;
        }
        actionSeekBarVO = new ActionVO(actionSeekBar);
        actionSeekBarVO.name = selectedView.getTag().toString();
        actionSeekBarVO.oldValue = (int) value;
    }

    /**
     * Shifts a final ARC value by 360, applies it and records it with the start value, so a
     * release at 40 stores 400.
     */
    @Override
    public void onSeekBarStopTracking(CustomSeekBar seekBar, double value) {
        seekBarValue.setText(selectedActionTools.getFormattedText((int) value));
        switch (actionTools) {
            case ARC:
                value = value + 360;
                try {
                    selectedView.setArcAngle((float) value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        actionSeekBarVO.newValue = (int) value;
        UndoRedoUtil.didUndo = false;
        UndoRedoUtil.addAction(actionSeekBarVO);
    }

    /**
     * Rebuilds a shape's layer thumbnail with the given hue through Constant.getHueBitmap; the
     * view itself gets its hue from setHUE. A view that is not a shape fails the cast, and the
     * error is caught and logged.
     */
    private void changeShapeHUE(ILogoView iLogoView, int selectedHue) {
        try {
            LogoShapeView shapeView = (LogoShapeView) iLogoView;
            ShapeVO shapeVO;

            shapeVO = shapeView.getShape();
            Bitmap bitmap = shapeVO.getBitmap(this);
            bitmap = Constant.getHueBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(),
                    selectedHue);
            int index = mLogoContainer.getIndex(iLogoView);

            TextPropertyVO vo = textPropertyVOs.get(index);
            vo.getShape().setThumbnailBitmap(bitmap);
            mLayerAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Builds the layer list from the parsed data, then the views through assembleUi, and closes
     * the loading dialog.
     */
    @Override
    public void OnLogoEditorFinished(LogoPropertyVO result) {
        this.textPropertyVOs = result.getData();

        int size = textPropertyVOs.size();


        if (size > 0) {
            // Numbering for extra texts starts at T3, after T1 for the brand name and T2 for the
            // tagline.
            int txtIndex = 3;
            int txtStartIndex = 0;
            int txtEndIndex = -1;
            String categoryName = "";

            // In preview mode, underscores in the category name become ampersands, so food_drink
            // becomes food & drink; this form is matched against text values below.
            if (!TextUtils.isEmpty(viewType) && viewType.equals("ViewPreview")) {
                categoryName = categoryVO.getName();

                Log.d("CategoryName", categoryName);

                if (categoryVO.getName().contains("_")) {
                    categoryName = categoryName.replace("_", " & ");
                }

                Log.d("CategoryName", categoryName);

            }


            for (int i = 0; i < size; i++) {
                if (textPropertyVOs.get(i).getType().equalsIgnoreCase(LayerType.TEXT.name())) {

                    // txtStartIndex ends up at the first text row and txtEndIndex at the last.
                    if (txtEndIndex == -1) {
                        txtStartIndex = i;
                    }

                    if (!TextUtils.isEmpty(viewType) && viewType.equals("ViewPreview")) {

                        String textValue = textPropertyVOs.get(i).getText().trim();

                        // In preview, texts longer than two characters become T1 unless they are
                        // the tagline placeholder, which becomes T2. Other texts are numbered T3,
                        // T4 and so on in list order. Example: Acme, your tagline here, A become
                        // T1, T2, T3.
                        if ((textValue.length() > 2 && !textValue.equalsIgnoreCase("your tagline here")) || textValue.contains(categoryName.toLowerCase())
                                || textValue.equalsIgnoreCase(categoryName)) {
                            textPropertyVOs.get(i).setTextTemplate("T1");
                        } else if (textValue.equalsIgnoreCase("your tagline here")) {
                            textPropertyVOs.get(i).setTextTemplate("T2");
                        } else {
                            textPropertyVOs.get(i).setTextTemplate("T" + txtIndex);
                            txtIndex++;
                        }
                    }

                    txtEndIndex = i;
                }
            }

            // Sorts only the slice from txtStartIndex to txtEndIndex inclusive, using
            // TextPropertyVO's own ordering. The rest of the list keeps its order. With no text
            // entries the slice is empty.
            Collections.sort(textPropertyVOs.subList(txtStartIndex, txtEndIndex + 1));

            try {
                // A BG row is added at the end so the background can be chosen like a layer.
                TextPropertyVO textPropertyVO = new TextPropertyVO();
                textPropertyVO.setTextTemplate("BG");
                textPropertyVO.setType(LayerType.BG.name());
                textPropertyVOs.add(textPropertyVO);
            } catch (Exception e) {
                e.printStackTrace();
            }

            mLayerAdapter = new ShapeSelectAdapter(this, textPropertyVOs);
            mLayerAdapter.setOnItemClickListener(this);
            mLayerRecyclerView.setAdapter(mLayerAdapter);
            // Scrolls to the last row, which is the BG entry.
            mLayerRecyclerView.scrollToPosition(mLayerAdapter.getItemCount() - 1);
            mLayerAdapter.notifyDataSetChanged();

        }

        assembleUi(result);

        progressDialog.dismiss();
    }

    /**
     * Rebuilds the canvas from a LogoPropertyVO. It sets the background, computes mScaleRatio,
     * then adds one view per layer other than BG, in list order.
     */
    public void assembleUi(LogoPropertyVO logoPropertyVO) {



        try {
            // The whole description is logged as pretty-printed JSON.
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            String editJsonString = gson.toJson(logoPropertyVO);
            Log.d("EditJson", editJsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }


        DisplayMetrics metrics = getResources().getDisplayMetrics();

        if (logoPropertyVO != null) {


            this.logoPropertyVO = logoPropertyVO;


            // The ratio fits the logo to the screen. Example: a 540 by 540 logo on a 1080 by 1920
            // screen gives ratios of 2.0 and about 3.56, so mScaleRatio is 2.0.
            float wRatio = (float) metrics.widthPixels / logoPropertyVO.getWidth();
            float hRatio = (float) metrics.heightPixels / logoPropertyVO.getHeight();
            mScaleRatio = Math.min(wRatio, hRatio);


            if (logoPropertyVO.getData() != null) {
                int txtIndex = 0;
                String brandName = "";
                String tagLine = "";
                if (userData != null) {
                    brandName = userData.getBrandName();
                    tagLine = userData.getTagLine();
                }

                isSelectByLayer = false;
                int bg_color = 0;
                String bgFileName = logoPropertyVO.getBgImage();

                // Background: a name containing .jpg selects an image; otherwise a non-empty
                // bgColor string is parsed as a decimal int color; otherwise the canvas is
                // transparent.
                if (!TextUtils.isEmpty(bgFileName) && bgFileName.contains(".jpg")) {
                    mLogoContainer.setTransparent(false);
                    mLogoContainer.setBackgroundImage(this, logoPropertyVO.getBgImage());
                    colorTransparent.setImageResource(R.drawable.icon_transparent_unselect);
                } else if (!logoPropertyVO.getBgColor().isEmpty()) {
                    bg_color = Integer.valueOf(logoPropertyVO.getBgColor());
                    Logger.print(bg_color);
                    mLogoContainer.setTransparent(false);
                    colorTransparent.setImageResource(R.drawable.icon_transparent_unselect);
                    mLogoContainer.setBgColor(bg_color, mLogoContainer.isTransparent());

                    mEditParent.setBackgroundColor(mLogoContainer.isTransparent() ? Color.TRANSPARENT : bg_color);
                } else {
                    mLogoContainer.setTransparent(true);
                    colorTransparent.setImageResource(R.drawable.icon_transparent_selected);
                    mLogoContainer.setBgColor(bg_color, mLogoContainer.isTransparent());
                    mEditParent.setBackgroundColor(mLogoContainer.isTransparent() ? Color.TRANSPARENT : bg_color);
                }

                // Opens the background palette after loading, with nothing selected.
                ShowBgColorOption();

                for (TextPropertyVO vo : logoPropertyVO.getData()) {

                    if (!vo.getType().equalsIgnoreCase(LayerType.BG.name())) {
                        LayerType layerType;

                        if (vo.getType().equalsIgnoreCase(LayerType.TEXT.name())) {
                            layerType = LayerType.TEXT;
                        } else {
                            layerType = LayerType.SHAPE;
                        }

                        if (layerType.name().equalsIgnoreCase(LayerType.TEXT.name())) {

                            String textValue = vo.getText().trim();
                            // Any capitalization other than NORMAL shows the text in upper case. A
                            // name that TextCase does not know makes valueOf throw.
                            TextCase mTextCase = TextCase.valueOf(vo.getTextCapitalization());



                            if(mTextCase != TextCase.NORMAL) {
                               textValue = textValue.toUpperCase();
                            }


                            // Layer data for LogoTextView. Coordinates are cut to ints before
                            // scaling, so x 100.7 with a ratio of 2.0 becomes 200. Rotation is
                            // stored as 360 minus the saved angle, so 30 becomes 330.
                            JSONObject jsonObject = new JSONObject();

                            try {
                                jsonObject.put("id", vo.getId());
                                jsonObject.put("name", vo.getId());
                                jsonObject.put("text", textValue);
                                jsonObject.put("x", vo.getX().intValue() * mScaleRatio);
                                jsonObject.put("y", vo.getY().intValue() * mScaleRatio);
                                jsonObject.put("x1", vo.getX1().intValue() * mScaleRatio);
                                jsonObject.put("y1", vo.getY1().intValue() * mScaleRatio);
                                jsonObject.put("zOrder", vo.getZOrder());
                                jsonObject.put("rotationAngle", 360.0 - vo.getRotationAngle().doubleValue());
                                jsonObject.put("opacity", vo.getOpacity());
                                jsonObject.put("hue", vo.getHue());
                                jsonObject.put("zoom", vo.getZoom().doubleValue() * mScaleRatio);
                                jsonObject.put("hSpacing", vo.getHSpacing().doubleValue() * mScaleRatio);
                                jsonObject.put("textColor", vo.getTextColor());
                                jsonObject.put("locked", vo.getLocked());
                                jsonObject.put("textJustification", vo.getTextJustification());
                                jsonObject.put("textCapitalization", vo.getTextCapitalization());
                                jsonObject.put("textType", vo.getTextType());
                                jsonObject.put("arcDirection", vo.getArcDirection());
                                jsonObject.put("arcAngle", vo.getArcAngle());
                                jsonObject.put("diameter", vo.getDiameter().doubleValue() * mScaleRatio);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            LogoTextView bView = new LogoTextView(this);
                            bView.setIsSelected(false);
                            bView.setJSONData(jsonObject);
                            bView.setOnTouchListener(this);
                            mLogoContainer.addView(bView);
                            bView.setTag(String.valueOf(vo.getId()));
                            bView.setView(bView);
                            // Zoom is also set directly, rounded after scaling.
                            bView.setZoom(Math.round((vo.getZoom().doubleValue() * mScaleRatio)));
                            bView.setCenterX(vo.getCenterX());
                            bView.setCenterY(vo.getCenterY());
                            bView.setBaselineShift(vo.getBaselineShift());
                            bView.setItalic(vo.getIsItalic());
                            bView.setBold(vo.getIsBold());
                            bView.setFontFamily(vo.getFontFamilyStyle());
                            bView.setTextDir(vo.getTextDirection());
                            bView.setTextTemplate(vo.getTextTemplate());
                            bView.setFontFromFile(this, vo.getFont());


                            // The arc angle is applied directly only when a saved file is being
                            // edited.
                            if (viewType != null && !viewType.equals("ViewPreview")) {
                                bView.setArcAngle(vo.getArcAngle());
                            }

                            float xCord = vo.getX().intValue() * mScaleRatio;
                            float yCord = vo.getY().intValue() * mScaleRatio;

                            float x1 = vo.getX1().intValue() * mScaleRatio;
                            float y1 = vo.getY1().intValue() * mScaleRatio;

                            // The center is the midpoint of the two scaled corners. Example: x 100
                            // and x1 300 with a ratio of 2.0 give 200 and 600, so cX is 400.
                            float cX = (xCord + x1) / 2;
                            float cY = (yCord + y1) / 2;
                            PointF point = new PointF(cX, cY);
                            bView.setCenterPoint(point);

                            // Preview fills texts by template: T1 gets the brand name, T2 the
                            // tagline and T3 the first letter of the brand. With a brand set and
                            // an empty tagline, T2 is blanked. Without a brand, a T1 reading
                            // Company Logo takes the category name, and T3 takes its first letter.
                            if (userData != null && viewType.equals("ViewPreview")) {
                                String categoryName = categoryVO.getName();
                                Log.d("CategoryName", categoryName);
                                if (categoryVO.getName().contains("_")) {
                                    // Only the part before the first underscore is used, with its
                                    // first letter in upper case, so food_drink gives Food.
                                    categoryName = categoryName.split("_")[0];
                                }
                                String temp = String.valueOf(categoryName.charAt(0)).toUpperCase();
                                categoryName = temp + categoryName.substring(1);

                                if (!brandName.isEmpty() && tagLine.isEmpty() && vo.getTextTemplate().equalsIgnoreCase("T2")) {
                                    vo.setText("");
                                }

                                if (vo.getTextTemplate().equalsIgnoreCase("T1") && !brandName.isEmpty()) {
                                    vo.setText(brandName);
                                    txtIndex++;
                                } else if (vo.getTextTemplate().equalsIgnoreCase("T2") && !tagLine.isEmpty()) {
                                    vo.setText(tagLine);
                                    txtIndex++;
                                } else if (vo.getTextTemplate().equalsIgnoreCase("T3") && !brandName.isEmpty()) {
                                    vo.setText(brandName.charAt(0) + "");
                                    txtIndex++;
                                } else if (vo.getTextTemplate().equalsIgnoreCase("T1") && textValue.equalsIgnoreCase("Company Logo")) {
                                    vo.setText(categoryName);
                                } else if (vo.getTextTemplate().equalsIgnoreCase("T3")) {
                                    vo.setText(categoryName.charAt(0) + "");
                                }
                            }


                            // The final text comes from the layer data after the substitution, in
                            // upper case again when the case is not NORMAL.
                            textValue = vo.getText().trim();
                            if(mTextCase != TextCase.NORMAL) {
                                textValue = textValue.toUpperCase();
                            }
                            bView.setText(textValue);

                            bView.setTextCase(vo.getTextCapitalization());
                            bView.setInitialDownTouchLayoutParams();
                        } else {
                            // Shapes: a tint is parsed only when isColor is set, and the bitmap is
                            // loaded from the category, name and package.
                            TextPropertyVO.ShapeBean shapeBean = vo.getShape();
                            ShapeVO shapeVO = new ShapeVO();

                            shapeVO.isColor = shapeBean.isIsColor();

                            if (shapeVO.isColor) {
                                shapeVO.color = Color.parseColor(shapeBean.getColor());
                            }

                            shapeVO.name = shapeBean.getName();
                            shapeVO.setCategory(shapeBean.getCategory());
                            shapeVO.packageName = shapeBean.getPackageName();
                            shapeVO.bitmap = shapeVO.getBitmap(this);

                            JSONObject jsonObject = new JSONObject();

                            try {
                                jsonObject.put("id", vo.getId());
                                jsonObject.put("name", vo.getId());
                                jsonObject.put("x", vo.getX().intValue() * mScaleRatio);
                                jsonObject.put("y", vo.getY().intValue() * mScaleRatio);
                                jsonObject.put("zOrder", vo.getZOrder());
                                jsonObject.put("rotationAngle", 360.0 - vo.getRotationAngle().doubleValue());
                                jsonObject.put("zoom", vo.getZoom().doubleValue() * mScaleRatio);
                                jsonObject.put("opacity", vo.getOpacity());
                                // Shapes load locked and not editable. highlightSelectedShape
                                // unlocks a shape when it is selected.
                                jsonObject.put("locked", true);
                                jsonObject.put("hue", vo.getHue());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            LogoShapeView bView = new LogoShapeView(this);
                            bView.setImageDegree(0);
                            bView.setShape(shapeVO);
                            bView.setJSONData(jsonObject);
                            bView.setIsSelected(false);
                            bView.setEditable(false);
                            bView.setOnTouchListener(this);
                            mLogoContainer.addView(bView);
                            bView.setTag(String.valueOf(vo.getId()));
                            bView.setZoom((float) (vo.getZoom() * mScaleRatio));

                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bView.getLayoutParams();
                            // Shapes are placed by top-left margins at the scaled position. Their
                            // center point is that position plus half the image size, so x 50 at a
                            // ratio of 2.0 with width 120 gives 160.
                            layoutParams.leftMargin = (int) (vo.getX().intValue() * mScaleRatio);
                            layoutParams.topMargin = (int) (vo.getY().intValue() * mScaleRatio);
                            bView.setLayoutParams(layoutParams);

                            int width = bView.getImageWidth();
                            int height = bView.getImageHeight();

                            float intX = (vo.getX().intValue() * mScaleRatio) + width / 2.0F;
                            float intY = (vo.getY().intValue() * mScaleRatio) + height / 2.0F;

                            PointF point = new PointF(intX, intY);
                            bView.setCenterPoint(point);

                            // The layer thumbnail shows the saved hue applied to the shape bitmap.
                            Bitmap bitmap = shapeVO.getBitmap(this);
                            bitmap = Constant.getHueBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), vo.getHue());
                            shapeBean.setThumbnailBitmap(bitmap);
                        }

                    }
                }
            }
        }


    }

    /**
     * Builds the font list adapter when fonts were found. With none, a snackbar reports it and no
     * adapter is set.
     */
    @Override
    public void onFontLoadCompleted(ArrayList<FontVO> result) {
        this.fontList = result;
        Log.d(TAG, "FontListSize " + result.size());


        if (fontList.size() > 0) {
            mFontListAdapter = new FontListAdapter(mContext, fontList);
            mFontRecyclerView.setAdapter(mFontListAdapter);
            mFontListAdapter.setOnItemClickListener(this);
        } else {
            Constant.showSnakcBar(mainCoordinatorLayout, getString(R.string.no_font_error));
        }
    }

    /**
     * Handles various actions when the font item list is clicked.
     *
     * @param data     the data
     * @param position the position
     */
    @Override
    public void onFontItemClick(FontVO data, int position) {
        // Records the font before and after applying the chosen path as one FONT_STYLE action for
        // the selected view, then runs the ad counter check.
        ActionVO actionVO = new ActionVO(Action.FONT_STYLE);
        actionVO.oldValue = selectedView.getFont();
        selectedView.setFont(data.path);
        actionVO.newValue = selectedView.getFont();
        actionVO.name = selectedView.getTag().toString();
        UndoRedoUtil.didUndo = false;
        UndoRedoUtil.addAction(actionVO);
        Log.d("Font Path ***", data.path);
        showFullScreenAd();
    }

    /**
     * A long press shows the font's display name, but only when it has one.
     */
    @Override
    public void onFontItemLongClick(FontVO data, int position) {
        if (data.isDisplayName()) {
            Constant.showToast(mContext, data.getDisplayName());
        }
    }

    /**
     * Click handler for all the editor buttons registered in process.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.undo_btn:
                try {
                    // Takes the next action from the history and replays its old value. Exceptions
                    // are logged.
                    this.onUndoRedo(UndoRedoUtil.undoAction(), UndoRedoState.Undo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.redo_btn:
                try {
                    this.onUndoRedo(UndoRedoUtil.redoAction(), UndoRedoState.Redo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.back_btn:
                checkChanges(false);
                break;
            case R.id.home_btn:
                checkChanges(true);
                break;
            case R.id.btn_save_as:
                // Saving needs storage permission, as in the save-or-discard dialog.
                if (Constant.isReadWritePermissionEnabled(mContext)) {
                    checkLogoType();
                } else {
                    showSnackBarPermissionMessage(R.string.ration_write_external_storage);
                }
                break;
            case R.id.btn_done:
                Constant.hideKeyPad(mContext, mEditBrandName);
                setActionTool(ActionToolState.TEXT);
                break;
            case R.id.nav_back:
                // In picker or hue mode, nav back returns to the palette and adds the
                // background-only buttons outside layer mode. Otherwise it closes the edit field
                // if it is open and returns to the tool list.
                if (colorPickerVisibleFlag) {
                    setActionToolVisibility(VisibilityState.COLOR_PALETTE);
                    if (!isSelectByLayer) {
                        navBack.setVisibility(View.GONE);
                        mBtnBackground.setVisibility(View.VISIBLE);
                        colorTransparent.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (editLayout.getVisibility() == View.VISIBLE) {
                        Constant.hideKeyPad(mContext, mEditBrandName);
                        setActionTool(ActionToolState.TEXT);
                    }

                    setActionToolVisibility(VisibilityState.ACTION_TOOL);
                }

                break;
            case R.id.expand_font_btn:
                // Switches the font panel between its normal and expanded heights.
                if (!isExpand) {
                    isExpand = true;
                    setControlBarHeight(R.dimen.action_layout_hw_font_expand);
                    btnFontExpand.setImageResource(R.drawable.font_list_down);
                } else {
                    isExpand = false;
                    setControlBarHeight(R.dimen.action_layout_hw_font);
                    btnFontExpand.setImageResource(R.drawable.font_list_up);
                }

                break;

            case R.id.btnBackground: {
                Intent intent = new Intent(LogoEditorActivity.this, BackgroundActivity.class);
                startActivityForResult(intent, BACKGROUND_REQUEST_CODE);
                break;
            }
            case R.id.btnColorPicker: {
                navBack.setVisibility(View.VISIBLE);
                colorPickerVisibleFlag = true;
                colorPickerView.setVisibility(View.VISIBLE);

                // Keeps the current background image name so that the first color chosen in the
                // picker can record it as the old value.
                oldBgFileName = mLogoContainer.getBgFileName();
                break;
            }

            case R.id.btnHue: {
                // Hue uses the custom slider and counts as picker mode, so nav back returns to the
                // palette.
                colorPickerVisibleFlag = true;
                actionTools = ActionTools.HUE;
                showSeekBarContainer(actionTools);
                break;
            }

            case R.id.btnTransparent: {
                if (!mLogoContainer.isTransparent()) {
                    // The flag is set before setViewColor so the action records "transparent" and
                    // the recent-colors list is left alone, and the current color is its old value.
                    // Nothing happens if the background is already transparent.
                    isTransparent = true;
                    oldColorValue = mLogoContainer.getBgColor();
                    setViewColor(Color.TRANSPARENT, true);
                    mLogoContainer.setTransparent(true);
                }
                break;
            }
        }
    }


    /**
     * The enum Undo redo state.
     */
    public enum UndoRedoState {
        /**
         * Undo undo redo state.
         */
        Undo, /**
         * Redo undo redo state.
         */
        Redo
    }


    /**
     * Once adCount has reached the threshold, it is reset to 0 and an interstitial is shown. The
     * count is then written back to preferences either way.
     */
    private void showFullScreenAd() {
        Logger.printD("AD COUNT: " + adCount);
        if (adCount >= AppConstants.FULL_SCREEN_AD_COUNT) {
            adCount = 0;
            showInterstitialAd();
        }
        preferencesManager.setIntValue(PreferencesManager.PROPERTY_CHANGE_COUNT, adCount);
    }


    /**
     * After a purchase that unlocks the logo, the locked overlay is removed.
     */
    @Override
    public void updateViewAfterIapSuccess() {
        if (AppConstants.isSubscribed || AppConstants.isUnlockedAllLogos) {
            gridBackground.setVisibility(View.VISIBLE);
            gridForeground.setVisibility(View.GONE);
        }
    }

    /**
     * Sets background image from the background activity.
     *
     * @param bgImageVO the bg image vo
     */
    public void setBackgroundImage(BgImageVO bgImageVO) {
        // Does nothing for a null result or an empty file name.
        if (bgImageVO != null && !TextUtils.isEmpty(bgImageVO.getFileName())) {
            ActionVO actionVO = new ActionVO(Action.BG_IMAGE);
            actionVO.name = "bgImage";

            try {
                String bgFileName = mLogoContainer.getBgFileName();

                // The old value is, in order: the current image name, the current color as hex if
                // the canvas is not transparent and the color is nonzero, or else transparent.
                if (!TextUtils.isEmpty(bgFileName)) {
                    actionVO.oldValue = bgFileName;
                } else if (!mLogoContainer.isTransparent() && mLogoContainer.getBgColor() != 0) {
                    actionVO.oldValue = String.format("#%06X", (0xFFFFFF & mLogoContainer.getBgColor()));
                } else {
                    actionVO.oldValue = "transparent";
                }


                actionVO.newValue = bgImageVO.getFileName();
                UndoRedoUtil.didUndo = false;
                UndoRedoUtil.addAction(actionVO);
                // The parent takes the app background color and the palette loses its selection.
                mLogoContainer.setBackgroundImage(this, bgImageVO.getFileName());
                mEditParent.setBackgroundColor(ContextCompat.getColor(this, R.color.backgroundColor));
                unselectColorList();
                colorTransparent.setImageResource(R.drawable.icon_transparent_unselect);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sets background color if the value contains a hex value or the value is set to transparent
     * or it set the background image according to the value.
     *
     * @param value the value
     */
    private void setBgColorOrImage(Object value) {
        // Decides by the text of the value. A value containing .jpg is an image name, one
        // containing # is a color, and anything else means transparent. Example: #336699 sets that
        // color and selects it in the palette, while transparent clears the palette selection.
        String bgValue = (String) value;

        if (bgValue.contains(".jpg")) {
            mLogoContainer.setBackgroundImage(this, bgValue);
            mEditParent.setBackgroundColor(ContextCompat.getColor(this, R.color.backgroundColor));
            unselectColorList();
            colorTransparent.setImageResource(R.drawable.icon_transparent_unselect);
        } else {
            boolean isTransparent = true;
            String color = (String) value;
            if (!color.contains("#")) {
                isTransparent = true;
            } else {
                isTransparent = false;
            }


            if (isTransparent) {
                mLogoContainer.setBgColor(Color.TRANSPARENT, isTransparent);
                unselectColorList();
                colorTransparent.setImageResource(R.drawable.icon_transparent_selected);
            } else {
                int colorValue = Color.parseColor(color);
                colorTransparent.setImageResource(R.drawable.icon_transparent_unselect);
                mLogoContainer.setBgColor(colorValue, isTransparent);
                // The palette selection is made with isUserSelected cleared, so any setViewColor
                // call it triggers records no new action.
                isUserSelected = false;
                colorPalette.setSelectedColor(colorValue);
                isUserSelected = true;
            }

            // The parent follows the canvas: either transparent or the parsed color.
            mEditParent.setBackgroundColor(isTransparent ? Color.TRANSPARENT : Color.parseColor(color));
        }
    }

}
