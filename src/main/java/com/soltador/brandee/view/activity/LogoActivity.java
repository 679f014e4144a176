/*
 * Shows the logos of one category, received in the intent with the user's data, and lets the user
 * share or edit each one. onCreate binds the views and runs process, which checks whether the
 * category folder exists and whether any of its packages, or of the generic packages, still has
 * the NO_ACTION status. Depending on that and on the network, it either applies the user's text at
 * once through ApplyTextAsync or first runs PackageDownloader, whose onDownloadCompleted leads to
 * the same step. OnApplyTextFinished fills the grid and starts each preview image load. Sharing
 * passes a permission check and a locked-logo dialog before saveAndShareImage writes a PNG and
 * opens a chooser, while onEditClick opens LogoEditorActivity.
 */
package com.soltador.brandee.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.soltador.brandee.R;
import com.soltador.brandee.app.AppConstants;
import com.soltador.brandee.app.AppManager;
import com.soltador.brandee.app.GALog;
import com.soltador.brandee.model.master.MasterCategory;
import com.soltador.brandee.model.vo.CategoryVO;
import com.soltador.brandee.model.vo.LogoPreviewVO;
import com.soltador.brandee.model.vo.UserCustomDataVO;
import com.soltador.brandee.utils.FabricLog;
import com.soltador.brandee.utils.NetworkChangeReceiver;
import com.soltador.brandee.view.adapter.CategoryRecyclerAdapter;
import com.soltador.brandee.view.adapter.LogoRecyclerAdapter;
import com.soltador.brandee.view.components.ApplyTextAsync;
import com.soltador.brandee.view.components.ItemOffsetDecoration;
import com.soltador.brandee.view.components.PackageDownloader;
import com.soltador.brandee.view.dialogs.IAPItemsDialog;
import com.soltador.brandee.view.generic.Constant;
import com.soltador.brandee.view.generic.PreferencesManager;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The activity is its own listener for clicks, adapter events, text-apply results and download
 * results, and it passes this to each helper it creates.
 */
public class LogoActivity extends AppBaseActivity implements View.OnClickListener, AppBaseActivity.AppBaseListener, CategoryRecyclerAdapter.OnItemClickListener, LogoRecyclerAdapter.OnItemClickListener, ApplyTextAsync.OnApplyTextFinishedListener, PackageDownloader.PackageDownloadListener {


    @BindView(R.id.log_recyclerview)
    RecyclerView logRecyclerView;
    @BindView(R.id.back_btn)
    Button btnBack;
    @BindView(R.id.btn_retry)
    Button btnRetry;
    @BindView(R.id.layout_internetconnection)
    RelativeLayout layoutIntenetConnection;
    @BindView(R.id.main_coordinatorylayout)
    CoordinatorLayout mainCoordinatorLayout;
    @BindView(R.id.selected_category_icon)
    ImageView selectedCategoryIcon;

    String TAG = getClass().getName();
    Context mContext; // to access context throughout class
    CategoryVO categoryVO; //selected category to work with
    LogoRecyclerAdapter logoRecyclerAdapter; // logoRecyclerAdapter to handle logolist
    String categoryName; // selected category name to show as toast message once clicked
    LogoPreviewVO logoPreviewVO; // used for share logo
    UserCustomDataVO userData; //saved from previous activity and  used for logo edit
    /**
     * Set only when OnApplyTextFinished gets a non-empty list. onDestroy walks it to cancel each
     * item's pending work, so it stays null when no previews were built.
     */
    ArrayList<LogoPreviewVO> logoPreviewVOArrayList;
    NetworkChangeReceiver networkChangeReceiver; // registered once, unregistered in onDestroy

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo);
        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // These animations are reversed by the pair that backMethod sets on exit.
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        // init has to run before process, because process reads categoryVO, which init takes from
        // the extras, and it uses the bound views.
        init();//initialize components
        process(); // process the display the data
        setAppBaseListener(this);
        AppManager.setActiveContext(this);
        // Runs on each creation, so each opening of this screen counts as one view of every
        // package that still has a new tag.
        checkAndShowNewTag();

    }

    /**
     * @note Initializing the widgets
     */
    private void init() {
        mContext = this;
        // The view fields stay null until this call, so the listeners below must be set after it.
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The "CategoryVo" and "UserData" keys are the same ones onEditClick uses to pass
            // these objects to LogoEditorActivity.
            categoryVO = (CategoryVO) bundle.getParcelable("CategoryVo");
            userData = (UserCustomDataVO) bundle.getParcelable("UserData");
        }
        selectedCategoryIcon.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnRetry.setOnClickListener(this);
    }

    /**
     * @note Processing the logos of the selected category
     */
    private void process() {

        // process runs again on retry and after the category dialog, so the null check keeps a
        // second receiver from being registered. On API levels below N no receiver is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && networkChangeReceiver == null) {  // register receiver at run time to handle network changes
            networkChangeReceiver = new NetworkChangeReceiver();
            registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }

        categoryName = categoryVO.getName();
        // Finds the icon drawable whose resource name equals the category path.
        int resId = mContext.getResources().getIdentifier(categoryVO.getPath(), "drawable", mContext.getPackageName());
        selectedCategoryIcon.setImageResource(resId); // category icon
        selectedCategoryIcon.setVisibility(View.VISIBLE);
        // check whether path and package downloaded exists or not

        Log.d(TAG, "Path :" + categoryVO.getPath() + " Size :" + categoryVO.getPackage().size());
        String filePath = Constant.getCategoryDirectory() + File.separator + categoryVO.getPath();
        Log.d("FilePath", filePath);

        ArrayList<com.soltador.brandee.model.master.Package> packages = categoryVO.getPackage();
        // pkStatus turns false if any category package has the NO_ACTION status. pkStatusGeneric
        // is only computed when pkStatus is true, and otherwise it keeps its initial value, which
        // the check below does not use.
        boolean pkStatus = true;
        boolean pkStatusGeneric = true;
        for (int pk = 0; pk < packages.size(); pk++) {
            // The status is stored as a string, so it is compared with the string form of the
            // enum's numeric status.
            if (packages.get(pk).getStatus().equals(String.valueOf(Constant.PackageStatus.NO_ACTION.getStatus()))) {
                pkStatus = false;
                break;
            }
        }
        if (pkStatus) {
            ArrayList<com.soltador.brandee.model.master.Package> genericPackages = Constant.getGenericPackageList();
            for (int pk = 0; pk < genericPackages.size(); pk++) {
                if (genericPackages.get(pk).getStatus().equals(String.valueOf(Constant.PackageStatus.NO_ACTION.getStatus()))) {
                    pkStatusGeneric = false;
                    break;
                }
            }
        }
        // A worked case: the folder exists, no category package has NO_ACTION, but one generic
        // package does. If the device is online, the downloader runs. If it is offline, the
        // previews are built from the local files anyway.
        if (new File(filePath).exists() && pkStatus) {
            if (pkStatusGeneric || !Constant.isNetworkAvailable(mContext))
                setLogoPreview(filePath);
            else {
                // No package URLs are passed on this path. The downloader gets the category
                // through its constructor.
                String[] urlList = {};
                PackageDownloader packageDownloader = new PackageDownloader(mContext, categoryVO);
                packageDownloader.setOnDownloadListener(this);
                packageDownloader.execute(urlList);
            }
        } else {
            // Reached when the folder is missing or some category package still has NO_ACTION.
            if (Constant.isNetworkAvailable(mContext)) {

                int size = packages.size();
                if (size > 0) {
                    String[] urlList = new String[size];
                    for (int i = 0; i < size; i++) {
                        // One URL per package, in the same order as packages: the category's base
                        // URL followed by the package file name.
                        urlList[i] = Constant.getSelectedCategoryUrl(categoryVO.getPath()) + packages.get(i).getName();
                    }
                    PackageDownloader packageDownloader = new PackageDownloader(mContext, categoryVO);
                    packageDownloader.setOnDownloadListener(this);
                    packageDownloader.execute(urlList); // download packages and process preview
                } else {
                    // With no packages there is nothing to download, so only a snackbar is shown
                    // and the grid is left as it is.
                    Constant.showSnakcBar(mainCoordinatorLayout, getResources().getString(R.string.no_package));
                }
            } else {
                // Offline with no usable local data: the grid is hidden and the retry layout is
                // shown, and its button calls process again.
                logRecyclerView.setVisibility(View.GONE);
                layoutIntenetConnection.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // selectedIndex is static, so resetting it to -1 clears the selection for every adapter
        // instance. The adapter exists only after the previews have been built.
        if (logoRecyclerAdapter != null) {
            LogoRecyclerAdapter.selectedIndex = -1;
            logoRecyclerAdapter.notifyDataSetChanged();
        }
        setupIAP();
        showAd();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is only created on N and above. The guard avoids unregisterReceiver on a
        // receiver that was never registered, which would throw IllegalArgumentException.
        if (networkChangeReceiver != null)
            unregisterReceiver(networkChangeReceiver);
        setAppBaseListener(null);
        // Cancels each preview's pending work so that none of it keeps running after this activity
        // is gone.
        if (logoPreviewVOArrayList != null)
            for (LogoPreviewVO logoPreviewVO : logoPreviewVOArrayList) {
                logoPreviewVO.cancelAll();
            }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Applies the user data to the logos found at the given path
     */
    public void setLogoPreview(String filePath) {
        // A new ApplyTextAsync is created on each call. OnApplyTextFinished receives its result.
        ApplyTextAsync applyTextAsync = new ApplyTextAsync(mContext, userData, categoryVO);
        applyTextAsync.setOnApplyTextFinishedListener(this);
        applyTextAsync.execute(filePath);

    }

    @Override
    public void onDownloadCompleted(String filePath) {
        // The downloaded path goes into the same preview step that process uses for local files.
        setLogoPreview(filePath);
    }

    /**
     * Taps on a logo outside its save and edit controls have no effect.
     */
    @Override
    public void onItemClick(LogoPreviewVO logoVO, int position) {

    }


    @Override
    public void onSaveClick(LogoPreviewVO logoVO, int position) {

        // Stored in the field so that checkLogoType can still reach this logo when it runs later
        // from onRequestPermissionsResult.
        logoPreviewVO = logoVO;
        // Without read/write permission only a rationale snackbar is shown. The share resumes in
        // onRequestPermissionsResult once request code 100 is granted.
        if (Constant.isReadWritePermissionEnabled(mContext))
            checkLogoType();
        else
            showSnackBarPermissionMessage(R.string.ration_write_external_storage_share);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {

            case 100:
                // Only request code 100 is handled. An empty result array (a dismissed request) is
                // not a grant.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkLogoType();
                }
                break;

        }
    }


    public void checkLogoType() {
        // The same three-part condition decides the watermark in saveAndShareImage. A locked logo
        // counts as free only when the user is subscribed or has unlocked all logos.
        if (logoPreviewVO.isLocked() && !AppConstants.isSubscribed && !AppConstants.isUnlockedAllLogos) {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int id) {
                    switch (id) {

                        case DialogInterface.BUTTON_POSITIVE:
                            IAPItemsDialog dialog = new IAPItemsDialog(mContext);
                            dialog.show();
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            // Choosing Later still shares. The condition still holds inside
                            // saveAndShareImage, so the image gets a watermark.
                            saveAndShareImage();
                            break;
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage(getResources().getString(R.string.free_app_message_share));
            builder.setPositiveButton(getResources().getString(R.string.upgrade), dialogClickListener);
            builder.setNegativeButton(getResources().getString(R.string.later_share), dialogClickListener);
            builder.show();
        } else {
            saveAndShareImage();
        }
    }

    //Saving the logo and Sharing to social networks
    private void saveAndShareImage() {
        try {
            // createPreviewLogo renders the logo with the user's data to a file, and that file is
            // read back as a bitmap.
            Bitmap bitmap = Constant.getBitmapFromFilePath(Constant.createPreviewLogo(mContext, logoPreviewVO, userData, categoryName, false));
            if (logoPreviewVO.isLocked() && !AppConstants.isSubscribed && !AppConstants.isUnlockedAllLogos)
                bitmap = Constant.addWaterMark(mContext, bitmap);
            // The pattern is the month abbreviation, day, year and then the time down to seconds.
            // Two saves of the same category within one second produce the same name, and the
            // FileOutputStream below overwrites the earlier file.
            DateFormat dateFormat = new SimpleDateFormat("MMMddyyyy_HH:mm:ss");
            Calendar cal = Calendar.getInstance();
            String dateString = dateFormat.format(cal.getTime());
            // The name is the category path, an underscore, the timestamp and ".png".
            String fileName = categoryVO.getPath() + "_" + dateString + ".png";

            File filePath = new File(Constant.getRootDirectory(), fileName);
            FileOutputStream out = new FileOutputStream(filePath);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            // Called after the stream is closed, so the gallery sees the complete file.
            Constant.refreshGallery(mContext, filePath);

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_TEXT, Constant.getShareText());
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(filePath));
            startActivity(Intent.createChooser(share, "Share Image"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEditClick(LogoPreviewVO logoVO, int position) {
        // The category name is logged locally and sent to both GALog and FabricLog before the
        // editor opens.
        Log.d("Event", categoryVO.getName());
        GALog.trackEvent(categoryVO.getName());
        FabricLog.logFabricCustomEvent(categoryVO.getName());
        Intent intent = new Intent(this, LogoEditorActivity.class);
        // The editor receives the view type, the logo's JSON path and the same category and user
        // data that this screen received.
        intent.putExtra("ViewType", "ViewPreview");
        intent.putExtra("FilePath", logoVO.getJsonPath());
        intent.putExtra("CategoryVo", categoryVO);
        intent.putExtra("UserData", userData);
        startActivity(intent);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                backMethod();
                break;
            case R.id.btn_retry:
                // Retry reruns the whole decision in process. Its null check stops the network
                // receiver from being registered twice.
                process();
                break;
            case R.id.selected_category_icon:
                try {
                    // The raw name is used for the string resource lookup. When no resource
                    // matches, getString throws and the fallback shows tempName, the name with
                    // "_" turned into " & ", upper-cased: "food_drink" becomes "FOOD & DRINK". The
                    // categoryName field keeps the raw name.
                    String tempName = categoryName;
                    if (categoryName.contains("_"))
                        tempName = categoryName.replace("_", " & ");
                    try {
                        int stringResId = mContext.getResources().getIdentifier(categoryName, "string", mContext.getPackageName());
                        Constant.showPopupToast(mContext, getString(stringResId), findViewById(R.id.selected_category_icon), false);
                    } catch (Exception e) {
                        Constant.showPopupToast(mContext, tempName.toUpperCase(), findViewById(R.id.selected_category_icon), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, and backMethod then removes the temporary
        // preview path and sets the exit animation.
        super.onBackPressed();
        backMethod();
    }

    public void backMethod() {
        // File.delete removes only a file or an empty directory.
        File tempFile = new File(Constant.TEMP_LOGO_PREVIEW_DIRECTORY);
        if (tempFile.exists()) {
            tempFile.delete();
        }
        finish();
        // Reverses the open animation set in onCreate.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    public void OnApplyTextFinished(ArrayList<LogoPreviewVO> logoPreviewVOList) {
        // With an empty list only a snackbar is shown, and the grid and the retry layout keep
        // their current visibility.
        if (logoPreviewVOList.size() > 0) {
            int position = 0;
            logoPreviewVOArrayList = logoPreviewVOList;
            // The column count comes from Constant.getSpan.
            RecyclerView.LayoutManager gridLayout = new GridLayoutManager(this, Constant.getSpan());
            ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(mContext, R.dimen.item_offset);
            logRecyclerView.addItemDecoration(itemDecoration);
            logoRecyclerAdapter = new LogoRecyclerAdapter(this, logoPreviewVOList, userData);
            logoRecyclerAdapter.setOnItemClickListener(this);
            logRecyclerView.setAdapter(logoRecyclerAdapter);
            logRecyclerView.setLayoutManager(gridLayout);
            logRecyclerView.setVisibility(View.VISIBLE);
            // Hides the offline layout in case this result follows a successful retry.
            layoutIntenetConnection.setVisibility(View.GONE);
            for (LogoPreviewVO logoPreviewVO : logoPreviewVOList) {
                logoPreviewVO.setLogoPreviewVO(logoPreviewVO);
                // position follows the list index, so the third logo gets 2. This lets each load
                // report back to the matching cell of the adapter.
                logoPreviewVO.loadLogoPreviewImage(mContext, logoRecyclerAdapter, userData, categoryName, position);
                position++;
            }

        } else {
            Constant.showSnakcBar(mainCoordinatorLayout, getString(R.string.err_empty_package));

        }

    }

    /**
     * @note Shows the category selection dialog
     */

    private void showCategoryDialog() {
        // Builds a category picker from the master category JSON and preselects the category
        // currently shown.
        final Dialog categoryDialog = new Dialog(this, R.style.Dialog);
        categoryDialog.setContentView(R.layout.category_dialog_layout);
        categoryDialog.setCancelable(true); // to cancel the dilaog
        categoryDialog.setCanceledOnTouchOutside(true);
        final Button btnSubmit = (Button) categoryDialog.findViewById(R.id.btnSubmit);
        final TextView txtHeader = (TextView) categoryDialog.findViewById(R.id.textHeader);
        final RecyclerView categoryRecyclerView = (RecyclerView) categoryDialog.findViewById(R.id.recyclerView_category);

        btnSubmit.setTypeface(Constant.getRobotoBlack(mContext));
        txtHeader.setTypeface(Constant.getRobotoRegular(mContext));

        int colCount = 4;
        String jsonString = Constant.readJsonFromPath(Constant.MASTER_CATEGORY_JSON_PATH); // read master category json
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        MasterCategory masterCategory = gson.fromJson(jsonString, MasterCategory.class); // parse json into object
        ArrayList<CategoryVO> categoryVOArrayList = masterCategory.getCategory(); // categories of the master json

        int position = -1;
        // The loop stops at the first id match. If the current category is not in the list,
        // position stays -1.
        for (int i = 0; i < categoryVOArrayList.size() && position < 0; i++) {
            if (categoryVOArrayList.get(i).getId() == categoryVO.getId()) {
                position = i;
            }
        }
        RecyclerView.LayoutManager gridLayout = new GridLayoutManager(this, colCount);
        categoryRecyclerView.setLayoutManager(gridLayout);
        // Each cell is a quarter of the screen width, so a 1080-pixel-wide screen gives 270
        // pixels.
        int itemWidth = this.getResources().getDisplayMetrics().widthPixels / colCount;
        // colCount is fixed at 4, so listMode is always false here.
        boolean listMode = colCount == 1;
        final CategoryRecyclerAdapter categoryRecyclerAdapter = new CategoryRecyclerAdapter(this, categoryVOArrayList, listMode, itemWidth);
        categoryRecyclerAdapter.setViewType(listMode);
        categoryRecyclerAdapter.setOnItemClickListener(this);
        // selectedIndex is static and is set before the adapter is attached, so the current
        // category draws as selected on the first bind.
        CategoryRecyclerAdapter.selectedIndex = position;
        categoryRecyclerView.setAdapter(categoryRecyclerAdapter);
        categoryRecyclerView.smoothScrollToPosition(position);
        categoryRecyclerAdapter.notifyDataSetChanged();
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                categoryDialog.dismiss();
                // Reloads with whatever categoryVO onItemClick(CategoryVO) last stored.
                process();
            }
        });
        categoryDialog.show();
    }

    @Override
    public void onItemClick(CategoryVO categoryVO, int position) {
        // Only records the choice. Nothing reloads until Submit calls process.
        this.categoryVO = categoryVO;
    }

    @Override
    public void updateViewAfterIapSuccess() {
        if (logoRecyclerAdapter != null) {
            // Rebinds every cell so the logos reflect the new purchase state.
            logoRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Method to check packages for new tags
     * on the view count, invalidate it
     */
    private void checkAndShowNewTag() {
        try {
            String jsonString = Constant.readJsonFromPath(Constant.MASTER_CATEGORY_JSON_PATH); // read master category json
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            MasterCategory masterCategory = gson.fromJson(jsonString, MasterCategory.class); // parse json into object
            ArrayList<CategoryVO> categoryVOArrayList = masterCategory.getCategory(); // categories of the master json
            if (categoryVOArrayList != null && categoryVOArrayList.size() > 0) {
                // The first master category counts as generic only when its name contains
                // "generic".
                CategoryVO genericCategory = categoryVOArrayList.get(0); //getting generic category
                if (genericCategory != null && genericCategory.getName().contains("generic"))
                    checkCategoryForNewTag(genericCategory);
            }
            // The current category is checked after the generic one, so both have their new-tag
            // counts advanced on each opening.
            if (categoryVO != null) {
                checkCategoryForNewTag(categoryVO);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkCategoryForNewTag(CategoryVO category) {
        try {

            for (com.soltador.brandee.model.master.Package packageVO : category.getPackage()) {
                // A worked key: path "food" and package "pack1.zip" give "food_pack1". The flag is
                // stored under "package_food_pack1" and the count under
                // "view_count_package_food_pack1".
                String packageBaseName = new String(packageVO.getName()).replace(".zip", "");
                String key = category.getPath() + "_" + packageBaseName;

                // Packages without the flag are skipped, so their counters are never created.
                boolean showTag = PreferencesManager.getInstance().getBooleanValue("package_" + key, false);
                if (showTag) {
                    // The count defaults to 1. Once the flag is set, openings one to four read 1
                    // to 4 and store 2 to 5, and the fifth opening reads 5 and removes both keys,
                    // so the tag survives four counted openings.
                    int viewCount = PreferencesManager.getInstance().getIntValue("view_count_package_" + key, 1);
                    if (viewCount >= 5) {
                        //Remove New from the package
                        PreferencesManager.getInstance().remove("package_" + key);
                        PreferencesManager.getInstance().remove("view_count_package_" + key);
                    } else {
                        //increase view count
                        PreferencesManager.getInstance().setIntValue("view_count_package_" + key, viewCount + 1);
                    }


                }
            }


        } catch (Exception e) {
            e.printStackTrace();

        }
    }

}
