/*
 * onStartCommand starts one download of the server's master.json, and the downloader calls back
 * onDownloadCompleted with the downloaded file's path. On success the server copy is merged into
 * the local file, written back, and the downloaded copy is deleted. Either way the running flag is
 * cleared and the service stops itself.
 */
package com.soltador.brandee.view.components;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.soltador.brandee.model.master.MasterCategory;
import com.soltador.brandee.model.master.Package;
import com.soltador.brandee.model.vo.CategoryVO;
import com.soltador.brandee.view.generic.Constant;
import com.soltador.common.util.Logger;

import java.io.File;

/**
 * Brings master.json up to date with the content server's copy: categories and packages that are
 * new join with status NO_ACTION (so the logo list downloads them), while the statuses already on
 * the device stay.
 */
public class CheckUpdateService extends Service implements MasterCategoryDownloader.MasterCategoryDownloadListener {

    private boolean isRunning = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Start commands that arrive while a download is running are ignored; the flag is cleared
        // only in onDownloadCompleted.
        if (!isRunning) {
            isRunning = true;
            MasterCategoryDownloader masterCategoryDownloader = new MasterCategoryDownloader(this);
            masterCategoryDownloader.setOnDownloadListener(this);
            masterCategoryDownloader.execute("master.json");
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDownloadCompleted(boolean status, String filePath) {
        if (status) {
            try {
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                MasterCategory server = gson.fromJson(Constant.readJsonFromPath(filePath), MasterCategory.class);
                MasterCategory local = gson.fromJson(Constant.readJsonFromPath(Constant.MASTER_CATEGORY_JSON_PATH), MasterCategory.class);
                for (CategoryVO serverCategory : server.getCategory()) {
                    CategoryVO localCategory = null;
                    // The loop does not stop at a match, so with duplicate ids the last local
                    // category is the one used.
                    for (CategoryVO categoryVO : local.getCategory()) {
                        if (categoryVO.getId() == serverCategory.getId())
                            localCategory = categoryVO;
                    }
                    // A category missing locally is added whole, with every one of its packages
                    // marked NO_ACTION.
                    if (localCategory == null) {
                        for (Package packageVO : serverCategory.getPackage())
                            packageVO.setStatus(String.valueOf(Constant.PackageStatus.NO_ACTION.getStatus()));
                        local.getCategory().add(serverCategory);
                        continue;
                    }
                    for (Package packageVO : serverCategory.getPackage()) {
                        boolean isKnown = false;
                        // Packages are matched by exact, case-sensitive name; a known package
                        // keeps its local entry untouched, so its status is not overwritten by the
                        // server's.
                        for (Package localPackage : localCategory.getPackage())
                            isKnown |= localPackage.getName().equals(packageVO.getName());
                        if (!isKnown) {
                            packageVO.setStatus(String.valueOf(Constant.PackageStatus.NO_ACTION.getStatus()));
                            localCategory.getPackage().add(packageVO);
                        }
                    }
                }
                // Written only after the whole merge, so an exception before this line leaves
                // master.json as it was; local categories that the server lacks are kept.
                Constant.writeJsonToPath(Constant.MASTER_CATEGORY_JSON_PATH, gson.toJson(local));
            } catch (Exception e) {
                Logger.print(e);
            }
            // Deleted whether or not the merge succeeded.
            new File(filePath).delete();
        }
        isRunning = false;
        stopSelf();
    }
}
