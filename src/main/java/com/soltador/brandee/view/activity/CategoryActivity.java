/*
 * Reads the category list from a cached master JSON file and shows it in a grid that switches
 * between one and five columns. It also collects a brand name and tagline, which are loaded from
 * preferences and saved back to them. Tapping a category only records the choice. Generate checks
 * that a category is chosen and then starts LogoActivity with the category and user data. If the
 * preference flag says no master JSON is present, the content layout is hidden.
 */
package com.soltador.brandee.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.soltador.brandee.R;
import com.soltador.brandee.app.AppManager;
import com.soltador.brandee.model.master.MasterCategory;
import com.soltador.brandee.model.vo.CategoryVO;
import com.soltador.brandee.model.vo.UserCustomDataVO;
import com.soltador.brandee.view.adapter.CategoryRecyclerAdapter;
import com.soltador.brandee.view.generic.Constant;
import com.soltador.brandee.view.generic.PreferencesManager;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Activity to pick a category and enter brand details before generating a logo
 */

public class CategoryActivity extends AppBaseActivity implements View.OnClickListener, CategoryRecyclerAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView_category)
    RecyclerView recyclerViewCategory;
    /**
     * Holds the runtime class name, used as the log tag.
     */
    String TAG = getClass().getName();
    ArrayList<CategoryVO> categoryVOArrayList = new ArrayList<>();
    CategoryRecyclerAdapter categoryRecyclerAdapter;
    /**
     * The number of grid columns, either 1 or 5; it sets both the item width and the adapter's
     * single-column view type.
     */
    int colCount = 1;
    @BindView(R.id.toggle_gallery)
    Button toggleButton;
    @BindView(R.id.generateLogoBtn)
    Button generateLogo;
    @BindView(R.id.editBrandName)
    EditText editBrandName;
    @BindView(R.id.editTagline)
    EditText editTagline;
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;
    Context mContext;
    PreferencesManager mPreferencesManager;
    @BindView(R.id.main_coordinatorylayout)
    CoordinatorLayout mainCoordinatorLayout;
    @BindView(R.id.back_btn)
    Button btnBack;
    @BindView(R.id.textHeader)
    TextView txtHeader;
    /**
     * Holds the trimmed field text; checkValidation refreshes it before each save.
     */
    String brandNameValue = "";
    String taglineValue = "";

    /**
     * Stays null until a grid item is tapped, and checkValidation blocks Generate while it is
     * null.
     */
    CategoryVO selectedCategoryVo = null;
    Snackbar snackbar;

    /**
     * When true, the next toggle switches to five columns; when false, it switches back to one.
     */
    boolean toggleIsChecked = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        overridePendingTransition(
                R.anim.activity_open_translate, R.anim.activity_close_scale);
        init();
        process();
        AppManager.setActiveContext(this);
    }

    private void init() {
        // Must run first, because every line after it uses the bound views.
        ButterKnife.bind(this);
        mContext = this;
        mPreferencesManager = Constant.getPerferencesInstance(mContext);
        toggleButton.setOnClickListener(this);
        generateLogo.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        txtHeader.setTypeface(Constant.getRobotoBlack(mContext));
        generateLogo.setTypeface(Constant.getRobotoBlack(mContext));
        editTagline.setTypeface(Constant.getRobotoRegular(mContext));
        editBrandName.setTypeface(Constant.getRobotoRegular(mContext));

        // Restores the text saved under "brand_name" by the Generate handler.
        brandNameValue = PreferencesManager.getInstance().getValue("brand_name", "");
        editBrandName.setText(brandNameValue);

        taglineValue = PreferencesManager.getInstance().getValue("brand_tag_line", "");
        editTagline.setText(taglineValue);
    }

    private void process() {
        // The JSON file is read only when this preference flag is true.
        boolean isCategoryMasterJsonAvail = mPreferencesManager.getBooleanValue("category_master_json", false);
        if (isCategoryMasterJsonAvail) {
            try {
                String jsonString = Constant.readJsonFromPath(Constant.MASTER_CATEGORY_JSON_PATH);
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                MasterCategory masterCategory = gson.fromJson(jsonString, MasterCategory.class);
                // Copies into a new list, so the removal and sort below leave the parsed list
                // unchanged.
                categoryVOArrayList = new ArrayList<>(masterCategory.getCategory());
                // Drops the first parsed entry, so the grid shows one fewer category than the file
                // holds.
                categoryVOArrayList.remove(0);
                Log.d(TAG, "Size :" + categoryVOArrayList.size());
                // The subList covers the whole list, so this sorts every category in its natural
                // order.
                Collections.sort(categoryVOArrayList.subList(0, categoryVOArrayList.size()));
                generateCategoryView();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        } else {
            rootLayout.setVisibility(View.GONE);
        }
    }

    public void generateCategoryView() {
        final RecyclerView.LayoutManager gridLayout =
                new GridLayoutManager(this, colCount);
        recyclerViewCategory.setLayoutManager(gridLayout);
        // Splits the screen width evenly among the columns; on a 1080-pixel screen that is 1080
        // with one column and 216 with five.
        int itemWidth = getResources().getDisplayMetrics().widthPixels / colCount;
        boolean isSingleColumn = colCount == 1;
        // Each call builds a fresh adapter, which is how the toggle rebuilds the grid.
        categoryRecyclerAdapter = new CategoryRecyclerAdapter(this, categoryVOArrayList, isSingleColumn, itemWidth);
        categoryRecyclerAdapter.setViewType(isSingleColumn);
        categoryRecyclerAdapter.setOnItemClickListener(this);
        recyclerViewCategory.setAdapter(categoryRecyclerAdapter);
        categoryRecyclerAdapter.notifyDataSetChanged();
        // The content layout is shown only when there is at least one category to display.
        if (categoryVOArrayList.size() > 0) {
            rootLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);

                break;
            case R.id.generateLogoBtn:
                // checkValidation also reads the fields, so the two saves below store the current
                // text even when validation fails.
                String validationResult = checkValidation();
                PreferencesManager.getInstance().setValue("brand_name", brandNameValue);
                PreferencesManager.getInstance().setValue("brand_tag_line", taglineValue);
                // An empty message means the input passed validation.
                if (validationResult.isEmpty()) {

                    UserCustomDataVO userCustomDataVO = new UserCustomDataVO();
                    userCustomDataVO.setBrandName(brandNameValue);
                    userCustomDataVO.setTagLine(taglineValue);
                    Intent intent = new Intent(this, LogoActivity.class);
                    intent.putExtra("CategoryVo", selectedCategoryVo);
                    intent.putExtra("UserData", userCustomDataVO);
                    startActivity(intent);


                } else {
                    Constant.showSnakcBar(mainCoordinatorLayout, validationResult);
                }
                break;

            case R.id.toggle_gallery:
                // The toggle starts as true, so the first press switches to five columns with the
                // menu icon, and the next press returns to one column.
                if (toggleIsChecked) {
                    toggleButton.setBackgroundResource(R.drawable.icon_menu);
                    colCount = 5;
                } else {
                    // Dismisses the shared popup toast when going back to the single-column view.
                    if (Constant.popUpToast != null)
                        Constant.popUpToast.cancel();
                    toggleButton.setBackgroundResource(R.drawable.icon_gallery);
                    colCount = 1;
                }
                toggleIsChecked = !toggleIsChecked;
                generateCategoryView();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition after finish gives the same reverse animation as the on-screen
        // back button.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    /**
     * Returns an empty string when the input is valid. Only the category selection is checked, so
     * an empty brand name or tagline still passes.
     */
    public String checkValidation() {

        brandNameValue = editBrandName.getText().toString().trim();
        taglineValue = editTagline.getText().toString().trim();
        String message = "";
        if (selectedCategoryVo == null) {
            message = getString(R.string.required_category_selection);
        }

        return message;
    }

    @Override
    public void onItemClick(CategoryVO categoryVO, int position) {
        // Only stores the tapped category; Generate reads it later.
        selectedCategoryVo = categoryVO;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the shared toast so it does not stay on screen after this activity leaves the
        // foreground.
        if (Constant.popUpToast != null)
            Constant.popUpToast.cancel();
    }
}
