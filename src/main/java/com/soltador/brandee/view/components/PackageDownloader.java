/*
 * Downloads and unpacks a category's zip packages, recording progress in the master category JSON.
 * Before the requested category, doInBackground checks the first category in that JSON; if any of
 * its packages still has NO_ACTION status, it downloads the missing ones. Each missing package
 * goes through downloadFile, then unZipDownloadedFile, and then its status is set to UNZIPED and
 * the JSON is written back. These steps share state through fields: filePathDownload and
 * downloadFilePath are set before the unzip that reads them, and progressMsg is set on the worker
 * thread and shown by onProgressUpdate. A null result means success and reaches the listener; any
 * other string is an error message shown as a toast.
 */
package com.soltador.brandee.view.components;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.soltador.brandee.R;
import com.soltador.brandee.model.master.MasterCategory;
import com.soltador.brandee.model.master.Package;
import com.soltador.brandee.model.vo.CategoryVO;
import com.soltador.brandee.utils.FabricLog;
import com.soltador.brandee.view.generic.Constant;
import com.soltador.brandee.view.generic.PreferencesManager;
import com.soltador.common.util.CommonUtil;
import com.soltador.common.util.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class PackageDownloader extends AsyncTask<String, Integer, String> {

    /**
     * This flag is never reset, so only the first socket timeout in the whole task leads to a
     * retry on the alternate server. Every later timeout fails with TIME_OUT_EXCEPTION.
     */
    boolean checkAlternateServer = false;
    /**
     * A marker that downloadFile returns to request a retry. doInBackground compares it with
     * equals, so it must never match a real error message.
     */
    private String CHK_ALTERNATE_SERVER = "Check Alternate Server";
    private Context mContext;
    private PackageDownloadListener fileDownloadListener;
    private ProgressDialog mProgressDialog;
    private String filePathDownload;
    private String filePathUnzip;
    private HttpURLConnection httpURLConnection;
    private InputStream inputStream;
    private OutputStream outputStream;
    private ZipInputStream zipInputStream;
    private File downloadFilePath;
    private String fileName;
    private int progressValue = 0;
    private String progressMsg;
    private String TIME_OUT_EXCEPTION;
    /**
     * The id of the category being processed. It is also used as a 1-based position:
     * categoryVOList.get(categoryId - 1) expects the category with id n to sit at index n-1.
     */
    private int categoryId;
    CategoryVO mCategoryVO;
    PreferencesManager mPreferencesManager;


    public PackageDownloader(Context context, CategoryVO mCategoryVO) {
        try {
            TIME_OUT_EXCEPTION = context.getString(R.string.try_after_sometime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.mContext = context;
        this.mCategoryVO = mCategoryVO;
        mPreferencesManager = Constant.getPerferencesInstance(context);
    }

    public interface PackageDownloadListener {
        void onDownloadCompleted(String filePath);
    }

    public void setOnDownloadListener(PackageDownloadListener fileDownloadListener) {
        this.fileDownloadListener = fileDownloadListener;
    }

    /**
     * The dialog starts indeterminate and becomes determinate on the first progress update.
     * Failures here are only printed, so the download still runs without a visible dialog.
     */
    @SuppressLint("StringFormatInvalid")
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        try {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage(getDownloadingCategoryString(mCategoryVO.getName()));
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
            TextView tv = mProgressDialog.findViewById(android.R.id.message);
            tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(String... sUrl) {

        // Stays null while every package succeeds. The first non-null value is returned at once,
        // and later packages are not tried.
        String returnValue = null;
        try {
            // The parsed masterCategory is changed in place and written back after each unzipped
            // package, so progress made before a later failure is kept on disk.
            String jsonString = Constant.readJsonFromPath(Constant.MASTER_CATEGORY_JSON_PATH);
            Log.d("BeforeJsonString ", jsonString);

            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            MasterCategory masterCategory = gson.fromJson(jsonString, MasterCategory.class);

            ArrayList<CategoryVO> categoryVOList;
            categoryVOList = masterCategory.getCategory();
            boolean isVersionUpdated = false;

        // Check if Generic is downloaded before downloading any other category
            CategoryVO genericCategoryVo = categoryVOList.get(0); //Since Generic is always first
            filePathDownload = Constant.createPackageDirectory(genericCategoryVo.getName());
            filePathUnzip = Constant.createPackageDirectory(genericCategoryVo.getName());
            categoryId = genericCategoryVo.getId(); //categoryId is the current category which is being downloaded
            Log.d("FilePathDownload", filePathDownload);

            // pkStatus becomes false as soon as any package in the first category still has
            // NO_ACTION status. For example, statuses [UNZIPED, NO_ACTION] give false, and that
            // category's download loop runs.
            ArrayList<Package> packages = categoryVOList.get(0).getPackage();
            boolean pkStatus = true;
            for (int pk=0; pk < packages.size(); pk++) {
                if (packages.get(pk).getStatus().equals(String.valueOf(Constant.PackageStatus.NO_ACTION.getStatus()))) {
                    pkStatus = false;
                    break;
                }
            }

            if (pkStatus == false) {
                // Generic Category is not downloaded hence downloading it
                int size = packages.size();
                String[] genericUrlList = new String[size];

                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        // Each relative URL is the category path from getSelectedCategoryUrl
                        // followed by the package name. BASE_URL or BASE_URL_ALTERNATE is added in
                        // front when downloading.
                        genericUrlList[i] = Constant.getSelectedCategoryUrl(genericCategoryVo.getPath()) + packages.get(i).getName();
                    }
                }

                for (int i = 0; i < genericUrlList.length; i++) {

                    progressMsg = getDownloadingCategoryString(genericCategoryVo.getName());

                    // id equals categoryId only when the category at position categoryId - 1
                    // really carries that id. The status update below depends on this match.
                    int id = categoryVOList.get(categoryId - 1).getId();
                    Log.d("Category Id", "ID " + id + " CID " + categoryId);

                    // Check whether package is already downloaded
                    ArrayList<Package> packagesList = categoryVOList.get(categoryId - 1).getPackage();

                    // genericUrlList[i] and packagesList.get(i) must describe the same package, so
                    // both come from the same list in the same order.
                    if (packagesList.get(i).getStatus().equals(String.valueOf(Constant.PackageStatus.NO_ACTION.getStatus()))) {
                        Log.d("DownloadUrl", Constant.BASE_URL + genericUrlList[i]);
                        returnValue = downloadFile(Constant.BASE_URL + genericUrlList[i]);

                        // A first timeout makes downloadFile return the marker, and the same
                        // relative URL is then tried once on the alternate server.
                        if (returnValue != null && returnValue.equals(CHK_ALTERNATE_SERVER)) {
                            Log.d("DownloadUrlAlternate", Constant.BASE_URL_ALTERNATE + genericUrlList[i]);
                            returnValue = downloadFile(Constant.BASE_URL_ALTERNATE + genericUrlList[i]);
                        }

                        if (returnValue != null) {
                            return returnValue;
                        } else {
                            progressMsg = mContext.getResources().getString(R.string.pro_unzipping);

                            // If unzipping fails, the status and JSON are left unchanged, so this
                            // package keeps NO_ACTION, and the task ends with an error message.
                            boolean status = this.unZipDownloadedFile();
                            Log.d("Unzip Status", status + " Status");

                            if(status) {
                                if (id == categoryId){
                                    packagesList.get(i).setStatus(String.valueOf(Constant.PackageStatus.UNZIPED.getStatus()));
                                    Log.d("Package Status", "Status " + packagesList.get(i).getStatus());
                                }

                                // The whole master category is serialized, not just this package,
                                // so the file always reflects every status changed so far in this
                                // run.
                                String updatedJsonString = gson.toJson(masterCategory);
                                Log.d("AfterJsonString ", updatedJsonString);

                                Constant.writeJsonToPath(Constant.MASTER_CATEGORY_JSON_PATH, updatedJsonString);

                                // This flag is set after any package of the first category unzips,
                                // even if others are still missing.
                                mPreferencesManager.setBooleanValue(PreferencesManager.PREF_KEY_GENERIC, true);

                                // If Package already exists it means version is changed hence setting package as downloaded
                                if (isVersionUpdated) {
                                    // isVersionUpdated is true only if an earlier package in this
                                    // loop was already unzipped. For example, with statuses
                                    // [UNZIPED, NO_ACTION], i=0 sets the flag and i=1 downloads,
                                    // unzips, and calls updateDownloadedPackage(name, 2).
                                    updateDownloadedPackage(genericCategoryVo.getName(), i + 1);
                                }
                            } else {
                                return mContext.getString(R.string.err_empty_package);
                            }
                        }
                    } else {
                        // If Package already exists it means version is changed
                        isVersionUpdated = true;
                    }
                }

            }

        /* End of Generic Category Download */

            filePathDownload = Constant.createPackageDirectory(mCategoryVO.getName());
            // The second phase repeats the same download, unzip and record steps for the requested
            // category, using the URLs passed to execute. It overwrites the paths and categoryId
            // used by the first phase.
            filePathUnzip = Constant.createPackageDirectory(mCategoryVO.getName());
            categoryId = mCategoryVO.getId();
            Log.d("FilePathDownload", filePathDownload);

            // The reset keeps a package skipped in the first phase from marking this category's
            // downloads as version updates.
            isVersionUpdated = false;

            // sUrl[i] is paired with packagesList.get(i), so callers must pass URLs in package
            // order and no more than that category's package count.
            for (int i = 0; i < sUrl.length ; i++){
                progressMsg = getDownloadingCategoryString(mCategoryVO.getName());

                int id = categoryVOList.get(categoryId - 1).getId();
                Log.d("Category Id", "ID " + id + " CID " + categoryId);

                // Check whether package is already downloaded
                ArrayList<Package> packagesList = categoryVOList.get(categoryId - 1).getPackage();

                if (packagesList.get(i).getStatus().equals(String.valueOf(Constant.PackageStatus.NO_ACTION.getStatus()))) {
                    Log.d("DownloadUrl", Constant.BASE_URL + sUrl[i]);
                    returnValue = downloadFile(Constant.BASE_URL + sUrl[i]);

                    if (returnValue != null && returnValue.equals(CHK_ALTERNATE_SERVER)) {
                        Log.d("DownloadUrlAlternate", Constant.BASE_URL_ALTERNATE + sUrl[i]);
                        returnValue = downloadFile(Constant.BASE_URL_ALTERNATE + sUrl[i]);
                    }

                    if (returnValue != null) {
                        return returnValue;
                    } else {
                        progressMsg = mContext.getResources().getString(R.string.pro_unzipping);

                        boolean status = this.unZipDownloadedFile();
                        Log.d("Unzip Status", status + " Status");

                        if(status) {
                            if (id == categoryId){
                                packagesList.get(i).setStatus(String.valueOf(Constant.PackageStatus.UNZIPED.getStatus()));
                                Log.d("Package Status", "Status " + packagesList.get(i).getStatus());
                            }

                            String updatedJsonString = gson.toJson(masterCategory);
                            Log.d("AfterJsonString ", updatedJsonString);

                            Constant.writeJsonToPath(Constant.MASTER_CATEGORY_JSON_PATH, updatedJsonString);

                            // If Package already exists it means version is changed hence setting package as downloaded
                            if (isVersionUpdated) {
                                // Called with the list entry's name, so the preference keys follow
                                // the name stored in the master JSON rather than mCategoryVO.
                                updateDownloadedPackage(categoryVOList.get(categoryId - 1).getName(), i + 1);
                            }
                        } else {
                            return mContext.getString(R.string.err_empty_package);
                        }
                    }
                } else {
                    // If Package already exists it means version is changed
                    isVersionUpdated = true;
                }
            }

        } catch (Exception e) {
            // Any exception, such as a parse failure or an index past a list's end, ends the task
            // with its toString as the message shown to the user.
            return e.toString();
        } finally {
            // Closes whatever streams the last download or unzip left open. closeEntry runs before
            // close on the zip stream, and close errors are ignored so the connection is still
            // disconnected.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (zipInputStream != null) {
                    zipInputStream.closeEntry();
                    zipInputStream.close();
                }
            } catch (IOException ignored) {
            }

            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }

        // Null signals that every needed package was downloaded and unpacked.
        return null;
    }

    /**
     * Builds keys from the name and 1-based index. For example, name "Food" with index 2 sets
     * "package_Food_v2" to true and "view_count_package_Food_v2" to 0. Failures are only printed.
     */
    private void updateDownloadedPackage(String name, int packageIndex) {
        // Marks the package as downloaded and resets its view count
        try {
            String fileName = name + "_v" + packageIndex;
            PreferencesManager.getInstance().setBooleanValue("package_" + fileName, true);
            PreferencesManager.getInstance().setIntValue("view_count_package_" + fileName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null on success, or a message or the retry marker on failure. It sets fileName and
     * downloadFilePath, which unZipDownloadedFile reads next, so this must run first.
     */
    private String downloadFile(String sUrl) {

        try {
            String[] temp = sUrl.split("/");
            // The last path segment becomes the local name. For example, ".../food/pack1.zip" is
            // saved as pack1.zip inside filePathDownload.
            fileName = temp[temp.length - 1];
            downloadFilePath = new File(filePathDownload + File.separator + fileName);

            URL url = new URL(CommonUtil.serverUrl(sUrl));

            httpURLConnection = (HttpURLConnection) url.openConnection();
            // Only the connect timeout is set, to 30 seconds. Reads use the connection's default
            // timeout.
            httpURLConnection.setConnectTimeout(30 * 1000);

            httpURLConnection.connect();

            /* Expect HTTP 200 OK, so we don't mistakenly save error report
             * instead of the file. */
            if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "Server returned HTTP " + httpURLConnection.getResponseCode()
                        + " " + httpURLConnection.getResponseMessage();
            }

            /* This will be useful to display download percentage
             * might be -1: server did not report the length */
            int totalFileLength = httpURLConnection.getContentLength();


            inputStream = httpURLConnection.getInputStream();
            outputStream = new FileOutputStream(downloadFilePath);

            byte data[] = new byte[1024];
            long downloadedFileSize = 0;
            int count;

            while ((count = inputStream.read(data)) != -1) {

                // On cancellation the method returns null early without writing the rest of the
                // file.
                if (isCancelled()) {
                    inputStream.close();
                    return null;
                }

                downloadedFileSize += count;

                /* Publishing the progress. */
                if (totalFileLength > 0) {
                    mProgressDialog.setProgressNumberFormat(Constant.bytes2String(downloadedFileSize) + "/" + Constant.bytes2String(totalFileLength));
                    // The download fills 0 to 80 of the 100-step bar. For example, 512 KB of 1024
                    // KB gives 512*80/1024 = 40.
                    progressValue = (int) (downloadedFileSize * 80 / totalFileLength);
                    publishProgress(progressValue);
                }

                outputStream.write(data, 0, count);
            }
            outputStream.close();
            inputStream.close();
            httpURLConnection.disconnect();

        } catch (SocketTimeoutException e) {
            e.printStackTrace();

            Log.d("TimeOutException", "TimeOutException");

            if (!checkAlternateServer) {
                checkAlternateServer = true;
                return CHK_ALTERNATE_SERVER;
            }
            FabricLog.logFabricCustomEvent(FabricLog.SOCKET_TIME_OUT_EXCEPTION);
            return TIME_OUT_EXCEPTION;
        } catch (UnknownHostException e) {
            // Returned when the host name cannot be resolved, which usually means there is no
            // network.
            return "Please check your internet connection and try again";
        } catch (IOException e) {
            e.printStackTrace();
            return e.toString();
        }

        return null;
    }

    /**
     * Extracts the downloaded zip into filePathDownload and then deletes the archive. It returns
     * true only if every entry was written and the stream closed; any exception is logged and
     * gives false.
     */
    private boolean unZipDownloadedFile() {
        boolean status = false;
        try {
            File destDir = new File(filePathDownload);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            inputStream = new FileInputStream(downloadFilePath);
            zipInputStream = new ZipInputStream(inputStream);

            ZipEntry zipEntry = zipInputStream.getNextEntry();

            // The remaining bytes of the file, read after the first entry header. It is used as an
            // estimate of the archive size for unzip progress.
            int total = inputStream.available();

            int progress = 0;
            int compressedBytes = 0;

            while (zipEntry != null) {
                compressedBytes += zipEntry.getCompressedSize();

                String filePath = destDir + File.separator + zipEntry.getName();

                // Each entry's canonical path must equal the target directory or lie inside it. An
                // entry such as "../x" resolves outside, throws, and makes the unzip return false.
                String destDirPath = destDir.getCanonicalPath();
                String entryPath = new File(filePath).getCanonicalPath();
                if (!entryPath.equals(destDirPath) && !entryPath.startsWith(destDirPath + File.separator)) {
                    throw new IOException("Entry is outside of the target dir: " + zipEntry.getName());
                }

                float fraction = (float) compressedBytes / (float) total;

                // The unzip fills 80 to 100 of the bar. For example, 300 compressed bytes out of
                // 1000 gives 80 + ceil(20*0.3) = 86.
                progress = 80 + (int) Math.ceil(20 * fraction);

                publishProgress(progress);

                if (!zipEntry.isDirectory()) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    // try-with-resources closes each output file after its entry, while
                    // zipInputStream stays open for the next entry.
                    try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
                        byte[] bytesIn = new byte[4096];
                        int read;
                        while ((read = zipInputStream.read(bytesIn)) != -1) {
                            bos.write(bytesIn, 0, read);
                        }
                    }
                } else {
                    File dir = new File(filePath);
                    if (dir.exists()) {
                        // delete only succeeds on an empty directory, and mkdirs then makes sure
                        // the path exists.
                        dir.delete();
                    }
                    dir.mkdirs();
                }
                zipInputStream.closeEntry();
                zipEntry = zipInputStream.getNextEntry();

            }
            zipInputStream.close();

            if (downloadFilePath.exists()) {
                downloadFilePath.delete();
            }

            status = true;
        } catch (Exception e) {
            Logger.print(e);
        }

        return status;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        mProgressDialog.setMessage(progressMsg);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgress(progress[0]);

    }

    @Override
    protected void onPostExecute(String result) {
        // With an error message, only a toast is shown and the listener is not called. With null,
        // the listener receives the directory last set in doInBackground, which is the requested
        // category's folder. The listener must be set before execute because it is called without
        // a null check.
        mProgressDialog.dismiss();
        if (result != null) {
            Log.e("FileDownloader", "onPostExecute: " + result.toString(), null);
            Constant.showToast(mContext, result);
        } else {
            fileDownloadListener.onDownloadCompleted(new File(filePathDownload).getAbsolutePath());
        }
    }

    /* Get the downloading string based on category */
    private String getDownloadingCategoryString(String category) {
        // Builds the dialog text from a string resource named after the category.
        String downloadingCategory;
        try {
            // Get id of downloading pack
            int id = mContext.getResources().getIdentifier(category, "string", mContext.getPackageName());
            // getIdentifier returns 0 when no resource has that name, and getString then throws
            // NotFoundException, which falls back to the plain downloading text.
            String categoryName = mContext.getResources().getString(id).toLowerCase();

            downloadingCategory = mContext.getResources().getString(R.string.pro_downloading_category, Constant.CapsFirst(categoryName));

        } catch (Resources.NotFoundException e) {
            downloadingCategory = mContext.getResources().getString(R.string.pro_downloading);
            e.printStackTrace();
        }

        return downloadingCategory;
    }
}
