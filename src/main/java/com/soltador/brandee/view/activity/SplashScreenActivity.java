/*
 * Shows a splash screen that sets the app language, then either opens MainActivity after a short
 * delay or, on first run, first copies a bundled master.json and unpacks the bundled fonts.zip
 * into the app base path. onCreate runs init for views, typefaces and locale, then process builds
 * the delayed MainActivity runnable that checkInitialLoad, the extraction task and onDestroy share
 * through mHandler. Two preference flags, initial_load_2 and font_extract_2, choose the path. The
 * background task reports progress per zip entry and rewrites both flags on success. Any other
 * flag combination shows a retry snackbar.
 */
package com.soltador.brandee.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soltador.brandee.R;
import com.soltador.brandee.helper.LocaleHelper;
import com.soltador.brandee.utils.LogoUtils;
import com.soltador.brandee.view.components.CheckUpdateService;
import com.soltador.brandee.view.generic.Constant;
import com.soltador.brandee.view.generic.PreferencesManager;
import com.soltador.common.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SplashScreenActivity extends AppCompatActivity {
    String TAG = getClass().getName();
    @BindView(R.id.main_coordinatorylayout)
    CoordinatorLayout mainCoordinatorLayout;
    @BindView(R.id.progress_bar_circular)
    ProgressBar progressBarCircular;
    @BindView(R.id.progress_bar_horizontal)
    ProgressBar progressBarHorizontal;
    @BindView(R.id.txtFooter)
    TextView txtFooter;
    @BindView(R.id.info_view)
    LinearLayout extractInfoLayout;
    @BindView(R.id.text_extract_filename)
    TextView textExtractFileName;
    @BindView(R.id.text_extract_title)
    TextView textExtractTitle;
    /**
     * Kept in a field so the retry action's listener can dismiss the snackbar it belongs to.
     */
    Snackbar snackbar;
    Context mContext;
    PreferencesManager mPreferencesManager;
    /**
     * Created in process and shared with checkInitialLoad, the extraction task and onDestroy, so
     * the one pending MainActivity launch can be posted and cancelled.
     */
    Handler mHandler;
    Runnable runnable;
    /**
     * Delay in milliseconds between posting runnable and launching MainActivity.
     */
    int SPLASH_TIMOUT = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        // init must run first because checkInitialLoad reads mPreferencesManager and the bound
        // views that init sets up.
        init();
        process();
    }

    private void init() {
        // Binding has to come before the typeface calls below, which use the bound TextViews.
        ButterKnife.bind(this);
        mContext = this;
        mPreferencesManager = Constant.getPerferencesInstance(mContext);
        txtFooter.setTypeface(Constant.getRobotoBlack(mContext));
        textExtractFileName.setTypeface(Constant.getRobotoRegular(mContext));
        textExtractTitle.setTypeface(Constant.getRobotoRegular(mContext));
        Constant.clearShareTemp();
        Constant.createAppDirectory();
        try {
            // The system language is looked at only while the user has not changed the language;
            // it is matched against R.array.locale_list ignoring case, so a system "fr" with "fr"
            // in the list stores "fr", and a language missing from the list stores "en".
            if (!mPreferencesManager.getBooleanValue(PreferencesManager.PREF_LANGUAGE_CHANGED,
                    false)) {
                Locale locale = Resources.getSystem().getConfiguration().locale;
                String localeValue = locale.getLanguage();
                Log.d("Locale", "Locale " + locale.getLanguage());
                String[] localeList = mContext.getResources().getStringArray(R.array.locale_list);
                boolean flag = false;
                for (int i = 0; i < localeList.length; i++) {
                    if (localeList[i].equalsIgnoreCase(localeValue)) {
                        mPreferencesManager.setValue(PreferencesManager.PREF_LANGUAGE, localeValue);
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    mPreferencesManager.setValue(PreferencesManager.PREF_LANGUAGE, "en");
                }
            }
            // Runs on every launch, so a stored choice is reapplied even when the system-locale
            // step was skipped; "en" is the fallback if nothing was stored.
            String languageCode = mPreferencesManager.getValue(PreferencesManager.PREF_LANGUAGE, "en");
            LocaleHelper.setLocale(this, languageCode);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    private void process() {

        // new Handler() attaches to the looper of the thread running onCreate, the main thread, so
        // the runnable starts MainActivity on the UI thread.
        mHandler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                startActivity(intent);
                finish();

            }
        };
        // runnable is assigned before this call because both the fast path and the extraction task
        // post it.
        checkInitialLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a launch still waiting out the delay, so MainActivity is not started after the
        // splash is gone.
        mHandler.removeCallbacks(runnable);
    }

    public void checkInitialLoad() {
        progressBarCircular.setVisibility(View.VISIBLE);
        // On a fresh install both keys are absent, so the defaults (true, false) send the first
        // launch into the extraction branch.
        boolean isInitialLoad = mPreferencesManager.getBooleanValue("initial_load_2", true);
        boolean fontExtract = mPreferencesManager.getBooleanValue("font_extract_2", false);
        // Fast path: setup is already done, so only the update check is started alongside the
        // delayed launch.
        if (!isInitialLoad && fontExtract) {
            mHandler.postDelayed(runnable, SPLASH_TIMOUT);
            if (Constant.isNetworkAvailable(mContext)) {
                Intent intent = new Intent("android.intent.action.SYNC", null, this, CheckUpdateService.class);
                startService(intent);
            }
        } else if (isInitialLoad && !fontExtract) {
            progressBarCircular.setVisibility(View.GONE);
            extractInfoLayout.setVisibility(View.VISIBLE);
            try {
                // The copy is skipped once category_master_json is set, and that flag is set only
                // after copyFile returns without an IOException, so a failed copy is tried again
                // on a later pass.
                if (!mPreferencesManager.getBooleanValue("category_master_json", false)) {
                    InputStream inputStream = getAssets().open("data/master.json");
                    File masterJsonFilePath = new File(Constant.APP_BASE_PATH, "master.json");
                    OutputStream fileOutputStream = new FileOutputStream(masterJsonFilePath);
                    LogoUtils.copyFile(inputStream, fileOutputStream);
                    mPreferencesManager.setBooleanValue("category_master_json", true);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A thread-pool executor lets the extraction run alongside other AsyncTasks instead of
            // queuing behind them on the serial default.
            new ExtractFontFromAssetAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            if (Constant.isNetworkAvailable(mContext)) {
                Intent intent = new Intent("android.intent.action.SYNC", null, this, CheckUpdateService.class);
                startService(intent);
            }
        } else {
            // Reached when the two flags are both true or both false.
            showSnackBar();
        }
    }

    public void showSnackBar() {
        progressBarCircular.setVisibility(View.GONE);
        // LENGTH_INDEFINITE keeps the bar up until Retry, which dismisses it and re-evaluates the
        // flags through checkInitialLoad.
        snackbar = Snackbar.make(mainCoordinatorLayout, getString(R.string.required_internet_connection), Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.snk_bar_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        snackbar.dismiss();
                        checkInitialLoad();
                    }
                });
        snackbar.setActionTextColor(Color.RED);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(Color.DKGRAY);
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }

    /**
     * Unpacks fonts.zip from assets into APP_BASE_PATH off the UI thread, publishing percent and
     * file name pairs to the extraction view.
     */
    private class ExtractFontFromAssetAsync extends AsyncTask<Void, Object[], Boolean> {
        private InputStream inputStream;
        private File destDir;
        ZipInputStream zipInputStream;

        public ExtractFontFromAssetAsync() {
            try {
                // The asset is opened on the thread that creates the task; if opening fails the
                // error is only printed and inputStream stays null.
                inputStream = getAssets().open("fonts.zip");
                destDir = new File(Constant.APP_BASE_PATH);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            return extractFile();
        }

        private boolean extractFile() {
            boolean status = false;
            try {
                if (!destDir.exists()) {
                    destDir.mkdir();
                }

                zipInputStream = new ZipInputStream(inputStream);
                ZipEntry zipEntry = zipInputStream.getNextEntry();
                // length is read once, after the first entry header, and is the denominator for
                // every progress value.
                int length = inputStream.available();
                int mainProgress = 0;
                long stime = System.currentTimeMillis();
                while (zipEntry != null) {
                    File newFile = null;
                    // Progress is estimated from compressed sizes against the asset's available bytes
                    mainProgress = (int) (mainProgress + zipEntry.getCompressedSize());
                    newFile = new File(destDir, zipEntry.getName());
                    Log.d("FontName", newFile.getAbsolutePath());
                    // With length 200000 and compressed sizes 50000 then 30000, the first entry
                    // reports ceil(25.0) = 25 and the second ceil(40.0) = 40; each value is
                    // published before that entry's bytes are written.
                    float p = mainProgress / (float) length;
                    p = (float) Math.ceil(p * 100);

                    publishProgress(new Object[]{(int) p, newFile.getName()});
                    // Parent folders are made for every entry, since an entry can name a nested
                    // path whose folder entry comes later or not at all.
                    new File(newFile.getParent()).mkdirs();
                    // A folder entry is made as a folder, not written as a file.
                    if (zipEntry.isDirectory()) {
                        newFile.mkdirs();
                        zipEntry = zipInputStream.getNextEntry();
                        continue;
                    }
                    FileOutputStream fos = new FileOutputStream(newFile);

                    byte[] buffer = new byte[1024];
                    int len;
                    // read returns -1 at the end of the current entry, which ends the copy;
                    // getNextEntry then moves to the next entry.
                    while ((len = zipInputStream.read(buffer)) > 0) {

                        fos.write(buffer, 0, len);
                    }
                    fos.close();
                    zipEntry = zipInputStream.getNextEntry();


                }

                zipInputStream.closeEntry();
                zipInputStream.close();
                // status becomes true only when every entry has been read without an exception;
                // any exception is logged and leaves it false.
                status = true;
                Logger.print("Time Took : " + (System.currentTimeMillis() - stime));
            } catch (Exception e) {
                Logger.print(e);
            } finally {

                // Sent on success and failure alike, so the bar always ends at 100 with an empty
                // file name.
                publishProgress(new Object[]{100, ""});
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (zipInputStream != null) {
                        zipInputStream.closeEntry();
                        zipInputStream.close();
                    }
                } catch (IOException e) {

                }

            }
            return status;
        }

        @SuppressLint("StringFormatInvalid")
        @Override
        protected void onProgressUpdate(Object[]... values) {
            // Each update is the two-element array built in extractFile: an Integer percent and
            // the entry's file name.
            Object[] update = values[0];
            progressBarHorizontal.setProgress((Integer) update[0]);
            textExtractFileName.setText(getString(R.string.extract_file_message, (String) update[1]));
        }

        @Override
        protected void onPostExecute(Boolean extracted) {
            super.onPostExecute(extracted);
            // On failure nothing is posted, so the splash stays on the extraction view and both
            // flags keep their first-run values. They also keep them when master.json was not
            // copied, so the next launch tries both again.
            if (extracted) {
                boolean masterCopied = mPreferencesManager.getBooleanValue("category_master_json", false);
                mPreferencesManager.setBooleanValue("font_extract_2", masterCopied);
                mPreferencesManager.setBooleanValue("initial_load_2", !masterCopied);
                // Swaps the extraction view back to the spinner for the delay before MainActivity
                // opens.
                progressBarCircular.setVisibility(View.VISIBLE);
                extractInfoLayout.setVisibility(View.GONE);
                mHandler.postDelayed(runnable, SPLASH_TIMOUT);
            }
        }
    }
}
