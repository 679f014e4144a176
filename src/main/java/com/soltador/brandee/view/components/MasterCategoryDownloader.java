/*
 * Downloads the file named by the first execute argument into the app base directory using
 * Constant.downloadFile, then tells the listener whether a path came back. A non-null path counts
 * as success, and null is reported as status false with a null path.
 */
package com.soltador.brandee.view.components;

import android.content.Context;
import android.os.AsyncTask;

import com.soltador.brandee.view.generic.Constant;

public class MasterCategoryDownloader extends AsyncTask<String, Void, String> {

    private Context mContext;
    MasterCategoryDownloadListener masterCategoryDownloadListener;

    public MasterCategoryDownloader (Context context) {
        this.mContext = context;
    }

    public interface MasterCategoryDownloadListener {
        void onDownloadCompleted(boolean status, String filePath);
    }

    public void setOnDownloadListener(MasterCategoryDownloadListener fileDownloadListener) {
        masterCategoryDownloadListener = fileDownloadListener;
    }

    @Override
    protected String doInBackground(String... urls) {

        String fileName = urls[0];
        return Constant.downloadFile(Constant.APP_BASE_PATH, fileName);
    }

    @Override
    protected void onPostExecute(String result) {
        boolean status = false;
        if (result != null) {
            status = true;
        }

        // There is no null check here, so setOnDownloadListener must be called before execute.
        masterCategoryDownloadListener.onDownloadCompleted(status, result);
    }
}
