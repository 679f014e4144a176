/*
 * Runs the home screen. onCreate binds the views and sets up the grid. Each onResume registers
 * listeners, sets up purchases and ads, then reloads the saved logos in the background. When
 * loading finishes, onLoadCompleted replaces the list and adapter that the share, edit and delete
 * callbacks then work on. The language dialog stores the choice, applies it to the resources and
 * recreates the activity.
 */
package com.soltador.brandee.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltador.appirater.Appirater;
import com.soltador.brandee.R;
import com.soltador.brandee.app.AppConstants;
import com.soltador.brandee.app.AppManager;
import com.soltador.brandee.helper.LocaleHelper;
import com.soltador.brandee.model.vo.SavedLogoVO;
import com.soltador.brandee.view.adapter.LanguageAdapter;
import com.soltador.brandee.view.adapter.SavedLogoRecyclerAdapter;
import com.soltador.brandee.view.components.ItemOffsetDecoration;
import com.soltador.brandee.view.components.SaveAndShareAsync;
import com.soltador.brandee.view.components.SavedLogoLoader;
import com.soltador.brandee.view.dialogs.IAPItemsDialog;
import com.soltador.brandee.view.generic.Constant;
import com.soltador.brandee.view.generic.PreferencesManager;
import com.soltador.updatechecker.UpdateChecker;

import java.io.File;
import java.util.ArrayList;

/**
 * Home screen: the saved logos with share, edit and delete, "create logo", the language picker and
 * the store. The editor comes back here after a save.
 */
public class MainActivity extends AppBaseActivity implements View.OnClickListener, AppBaseActivity.AppBaseListener, SavedLogoLoader.SavedLogoLoaderListener, SavedLogoRecyclerAdapter.OnItemClickListener {

    @BindView(R.id.main_coordinatorylayout)
    CoordinatorLayout mainCoordinatorLayout;
    @BindView(R.id.saved_logo_recyclerview)
    RecyclerView savedLogoRecyclerView;
    @BindView(R.id.empty_view)
    TextView emptyView;
    @BindView(R.id.textHeader)
    TextView txtHeader;
    @BindView(R.id.btn_create_logo)
    Button btnCreateLogo;
    @BindView(R.id.btn_language)
    Button btnLanguage;
    @BindView(R.id.btn_store)
    Button btnStore;

    /**
     * Always this activity; anonymous dialog listeners use it because their own this is the
     * listener.
     */
    Context mContext;
    /**
     * Stays null until the first load completes, so callbacks that can run earlier must check it.
     */
    SavedLogoRecyclerAdapter savedLogoRecyclerAdapter;
    /**
     * Replaced by the loader's list on each load; the adapter holds the same list object, so
     * removals here show up after a notify.
     */
    ArrayList<SavedLogoVO> savedLogoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
        // Once per launch: the editor comes back to this same instance (singleTop), and a
        // language change recreates it with a saved state.
        if (savedInstanceState == null) {
            Appirater.appLaunched(this, AppConstants.PLATFORM);
            UpdateChecker.start(this);
        }
    }

    private void init() {
        mContext = this;
        // Binding must follow setContentView and come before the listener and typeface calls
        // below, which would otherwise hit null fields.
        ButterKnife.bind(this);
        btnCreateLogo.setOnClickListener(this);
        btnLanguage.setOnClickListener(this);
        btnStore.setOnClickListener(this);
        txtHeader.setTypeface(Constant.getRobotoBlack(mContext));
        btnCreateLogo.setTypeface(Constant.getRobotoBlack(mContext));
        emptyView.setTypeface(Constant.getRobotoRegular(mContext));
        // The column count comes from Constant.getSpan.
        savedLogoRecyclerView.setLayoutManager(new GridLayoutManager(this, Constant.getSpan()));
        savedLogoRecyclerView.addItemDecoration(new ItemOffsetDecoration(mContext, R.dimen.item_offset));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on each return: the screens opened from here clear it when they close.
        setAppBaseListener(this);
        AppManager.setActiveContext(this);
        setupIAP();
        showAd();
        // A load runs on every resume, so logos saved in the editor appear when the user returns.
        loadSavedLogos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this activity as the purchase-result listener so it is no longer called after
        // destruction.
        setAppBaseListener(null);
    }

    private void loadSavedLogos() {
        SavedLogoLoader savedLogoLoader = new SavedLogoLoader(this);
        savedLogoLoader.setOnLoadListener(this);
        savedLogoLoader.execute();
    }

    @Override
    public void onLoadCompleted(ArrayList<SavedLogoVO> logoVOS) {
        // The list comes straight from the loader, and a new adapter is built each time instead of
        // notifying the old one.
        savedLogoList = logoVOS;
        savedLogoRecyclerAdapter = new SavedLogoRecyclerAdapter(this, savedLogoList);
        savedLogoRecyclerAdapter.setOnItemClickListener(this);
        savedLogoRecyclerView.setAdapter(savedLogoRecyclerAdapter);
        showEmptyView();
    }

    private void showEmptyView() {
        // Example: after the last logo is deleted, the list is empty, so emptyView shows and the
        // grid is hidden; with one or more logos it is the other way round.
        emptyView.setVisibility(savedLogoList.isEmpty() ? View.VISIBLE : View.GONE);
        savedLogoRecyclerView.setVisibility(savedLogoList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_create_logo:
                startActivity(new Intent(this, CategoryActivity.class));
                break;
            case R.id.btn_language:
                showLanguageDialog();
                break;
            case R.id.btn_store:
                new IAPItemsDialog(this).show();
                break;
        }
    }

    /**
     * OK stores the picked language, which from then on replaces the device's, and shows the
     * screen again in it.
     */
    private void showLanguageDialog() {
        // The adapter keeps track of which row is ticked; OK reads it back from there.
        final LanguageAdapter languageAdapter = new LanguageAdapter(this);
        RecyclerView languageList = new RecyclerView(this);
        languageList.setLayoutManager(new LinearLayoutManager(this));
        languageList.setAdapter(languageAdapter);
        new AlertDialog.Builder(this)
                .setTitle(R.string.select_language)
                .setView(languageList)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        String language = languageAdapter.getSelectedLangLocale();
                        // An empty locale stores nothing and skips the recreate, so the current
                        // language stays.
                        if (!language.isEmpty()) {
                            PreferencesManager preferencesManager = Constant.getPerferencesInstance(mContext);
                            preferencesManager.setValue(PreferencesManager.PREF_LANGUAGE, language);
                            preferencesManager.setBooleanValue(PreferencesManager.PREF_LANGUAGE_CHANGED, true);
                            // Updates the resources (and the JVM default locale) before recreate,
                            // so the new instance loads its strings in the chosen language.
                            LocaleHelper.setLocale(mContext, language);
                            recreate();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void onSaveClick(final SavedLogoVO savedLogoVO, int position) {
        // A locked logo offers the store first; "later" shares it with the watermark.
        if (savedLogoVO.isLocked() && !AppConstants.isSubscribed && !AppConstants.isUnlockedAllLogos) {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // One listener serves both buttons: positive opens the store, and any other
                    // button shares. Dismissing the dialog without a button does neither.
                    if (which == DialogInterface.BUTTON_POSITIVE)
                        new IAPItemsDialog(mContext).show();
                    else
                        new SaveAndShareAsync(mContext, savedLogoVO).execute();
                }
            };
            new AlertDialog.Builder(this)
                    .setMessage(R.string.free_app_message_share)
                    .setPositiveButton(R.string.upgrade, dialogClickListener)
                    .setNegativeButton(R.string.later_share, dialogClickListener)
                    .show();
        } else {
            new SaveAndShareAsync(mContext, savedLogoVO).execute();
        }
    }

    @Override
    public void onEditClick(SavedLogoVO savedLogoVO, int position) {
        Intent intent = new Intent(this, LogoEditorActivity.class);
        // The editor reads these three extras. "ViewSaved" marks that it reopens an existing logo
        // from the two json paths.
        intent.putExtra("ViewType", "ViewSaved");
        intent.putExtra("FilePath", savedLogoVO.getJsonPath());
        intent.putExtra("UndoRedoFilePath", savedLogoVO.getUndoRedoJsonPath());
        startActivity(intent);
    }

    @Override
    public void onDeleteClick(final SavedLogoVO savedLogoVO, final int position) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.delete_logo_confirm)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // File.delete returns false instead of throwing, so the row leaves the
                        // list whether or not each file was removed.
                        new File(savedLogoVO.getJsonPath()).delete();
                        new File(savedLogoVO.getUndoRedoJsonPath()).delete();
                        if (savedLogoVO.getImagePath() != null)
                            new File(savedLogoVO.getImagePath()).delete();
                        // Removes by object with equals, not by the given position.
                        savedLogoList.remove(savedLogoVO);
                        // The selection index is static and so shared by every adapter instance;
                        // resetting it keeps it from pointing at the row that moved into the
                        // deleted one's place.
                        SavedLogoRecyclerAdapter.selectedIndex = -1;
                        savedLogoRecyclerAdapter.notifyDataSetChanged();
                        showEmptyView();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void onItemClick(SavedLogoVO savedLogoVO, int position) {
    }

    @Override
    public void updateViewAfterIapSuccess() {
        // A purchase can finish before the first load has built the adapter; then there is nothing
        // to refresh yet.
        if (savedLogoRecyclerAdapter != null)
            savedLogoRecyclerAdapter.notifyDataSetChanged();
    }
}
