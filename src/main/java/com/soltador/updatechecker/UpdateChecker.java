/*
 * Checks whether the Play Store offers a newer version of this app and, if so, shows a
 * non-cancelable dialog that sends the user to the market. start runs ASyncCheck with the
 * singleton's AsyncHandler, which compares versions through Comparator. The handler records in the
 * "UpdateChecker" SharedPreferences when a newer version was first seen, and passes the whole days
 * since then to showDialog. After MAX_DAYS the dialog drops its LATER button, so UPDATE is the
 * only way out. The singleton keeps the context from the most recent start call, and the handler
 * and the dialog both use it.
 */
package com.soltador.updatechecker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.WindowManager;

import com.soltador.common.util.Logger;

@SuppressWarnings({"unused"})
public class UpdateChecker {

    private static final int MAX_DAYS = 10;
    private static final String MARKET_URL = "market://details?id=";
    private static UpdateChecker _instance;
    // Static, and set only when a version is reported, so calls made before that result, or after
    // any other outcome, each start a new check.
    private static boolean isAlreadyRan = false;
    private Context context;
    private ASyncCheckResult mCheckResultCallback = new AsyncHandler();

    private UpdateChecker() {
    }

    public static void start(Context context) {
        if (!isAlreadyRan) {
            Logger.printD("CrossPromo", "UpdateChecker: Start checking for latest version...");
            UpdateChecker instance = UpdateChecker.getInstance();
            // Replaces any earlier context; it must be able to show a dialog, and a window token
            // failure is caught in showDialog.
            instance.context = context;
            ASyncCheck asynctask = new ASyncCheck(instance.mCheckResultCallback, context);
            asynctask.execute();
        }
    }

    private void showDialog(String versionDownloade, int days) {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            String appLabel = null;
            // If the lookup fails, appLabel stays null and the message says "this app".
            try {
                appLabel = (String) context.getPackageManager().getApplicationLabel(
                        context.getPackageManager().getApplicationInfo(context.getPackageName(), 0));
            } catch (PackageManager.NameNotFoundException exp) {
            }
            alertDialogBuilder.setTitle("Update Available");
            alertDialogBuilder.setMessage("There is a newer version of " + (TextUtils.isEmpty(appLabel) ? "this app" : appLabel) + " available. Please update now.")
                    .setCancelable(false)
                    .setPositiveButton("UPDATE",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    goToMarket(context);
                                    dialog.cancel();
                                }
                            }
                    );

            // Days 0 through 10 keep LATER. From day 11 on, only UPDATE remains, because the
            // dialog cannot be cancelled.
            if (days <= MAX_DAYS) {
                alertDialogBuilder.setNegativeButton("LATER",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
            }

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (WindowManager.BadTokenException w) {
            w.printStackTrace();
        }
    }

    private static void goToMarket(Context mContext) {
        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URL + mContext.getPackageName())));
    }

    private static UpdateChecker getInstance() {
        if (_instance == null) {
            _instance = new UpdateChecker();
        }
        return _instance;
    }

    // An inner class, so it reads the context stored on the enclosing singleton; it must not run
    // before start has set it.
    private class AsyncHandler implements ASyncCheckResult {
        @Override
        public void versionDownloadableFound(String versionDownloaded) {
            Logger.print("CrossPromo", "UpdateChecker: Version in Play Store is: " + versionDownloaded);
            // Marks the check as done for this process before comparing, so later start calls
            // return at once whatever the comparison finds.
            isAlreadyRan = true;
            SharedPreferences storage = context.getSharedPreferences("UpdateChecker", 0);
            long diff = 0L;
            if (Comparator.isVersionDownloadableNewer(context, versionDownloaded)) {
                // The first time a newer version is seen, the current time is stored and diff
                // stays 0, so LATER is offered.
                if (storage.getBoolean("isFirstCheck", true)) {
                    storage.edit().putBoolean("isFirstCheck", false).putString("version", versionDownloaded).putLong("time", System.currentTimeMillis()).commit();
                } else {
                    // On later checks, a missing stored time defaults to now, giving 0 days; for
                    // example, 36 hours is 129,600,000 ms, and dividing by 86,400,000 gives 1 day.
                    long duration = System.currentTimeMillis()
                            - storage.getLong("time", System.currentTimeMillis());
                    diff = duration / (24 * 60 * 60 * 1000);
                }
                Logger.printD("CrossPromo", "UpdateChecker: UpdateAvailable show Dialog");
                showDialog(versionDownloaded, (int) diff);
            } else {
                // Once the installed version is current, the flag is reset, so the next newer
                // version starts a fresh day count.
                storage.edit().putBoolean("isFirstCheck", true).commit();
                Logger.printD("CrossPromo", "UpdateChecker: It was already updated!");
            }
        }


        @Override
        public void multipleApksPublished() {
            Logger.print("CrossPromo", "UpdateChecker: Can't get the versionName from Play Store");
        }

        @Override
        public void networkError() {
            Logger.print("CrossPromo", "UpdateChecker: Can't download the store page");
        }


        @Override
        public void appUnpublished() {
            Logger.print("CrossPromo", "UpdateChecker: Can't find the store page for this app.");
        }

        @Override
        public void storeError() {
            Logger.print("CrossPromo", "UpdateChecker: The check returns null for new version downloadble");
        }
    }

    // Has one method for each outcome code of ASyncCheck, and exactly one of them is called per
    // check, on the UI thread.
    public interface ASyncCheckResult {
        public void versionDownloadableFound(String versionDownloaded);

        public void multipleApksPublished();

        public void networkError();

        public void appUnpublished();

        public void storeError();
    }
}
