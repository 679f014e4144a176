/*
 * Makes a shareable PNG copy of a saved logo on a background thread and then opens the system
 * share chooser for it. The constructor builds a progress dialog that cannot be cancelled;
 * onPreExecute shows it and onPostExecute dismisses it. doInBackground loads the logo bitmap and
 * reads the logo id from the logo's JSON. It looks that id up in the master paid-state list and
 * adds a watermark when the logo is locked and neither the subscription flag nor the unlock-all
 * flag is set. It then writes the image to the temp location, and filePath carries that file to
 * onPostExecute for the share intent.
 */
package com.soltador.brandee.view.components;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.soltador.brandee.R;
import com.soltador.brandee.app.AppConstants;
import com.soltador.brandee.model.master.LogoPaidState;
import com.soltador.brandee.model.master.MasterLogoPaidState;
import com.soltador.brandee.model.vo.SavedLogoVO;
import com.soltador.brandee.view.generic.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONObject;

public class SaveAndShareAsync extends AsyncTask<Void, Void, Boolean> {
    String TAG = getClass().getName();
    SavedLogoVO logoVO;
    private Context mContext;
    ProgressDialog mProgressDialog;

    /**
     * Assigned in doInBackground once the output file is chosen; onPostExecute reads it only when
     * the result is true.
     */
    File filePath;

    public SaveAndShareAsync(Context context,
                             SavedLogoVO logoVO) {
        this.mContext = context;
        this.logoVO = logoVO;
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(mContext.getString(R.string.pro_loading));
        mProgressDialog.setCancelable(false);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // Stays false if any step below throws, so onPostExecute skips sharing and only dismisses
        // the dialog.
        boolean status = false;
        try {
            Bitmap bitmap = Constant.getBitmapFromFilePath(logoVO.getImagePath());

            String jsonStringLogoTypeState = Constant.readJsonFromPath(Constant.MASTER_LOGO_TYPE_STATE_PATH);
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            MasterLogoPaidState masterLogoPaidState;
            masterLogoPaidState = gson.fromJson(jsonStringLogoTypeState, MasterLogoPaidState.class);
            List<LogoPaidState> logoPaidState = masterLogoPaidState.getLogoPaidState();

            String jsonString = Constant.readJsonFromPath(logoVO.getJsonPath());
            JSONObject jobj = new JSONObject(jsonString);

            String logId = jobj.getString("logoId");

            // A logo id missing from the paid-state list counts as locked. Otherwise the first
            // entry whose id matches, ignoring case, decides.
            boolean isLocked = true;
            for (int i = 0; i < logoPaidState.size(); i++) {
                LogoPaidState resultValue = logoPaidState.get(i);
                if (resultValue.getLogoId().equalsIgnoreCase(logId)) {
                    isLocked = resultValue.getPaid();
                    break;
                }
            }

            // Example: a locked logo with both flags false gets the watermark, while either flag
            // being true leaves the bitmap untouched.
            if (isLocked && !AppConstants.isSubscribed && !AppConstants.isUnlockedAllLogos) {
                bitmap = Constant.addWaterMark(mContext, bitmap);
            }

            // The copy reuses the saved image's file name, so sharing the same logo again
            // overwrites the earlier temp copy.
            String fileName = new File(logoVO.getImagePath()).getName();

            filePath = new File(Constant.getTempFileLocation(), fileName);
            // try-with-resources closes the stream even if compress throws. For PNG output the
            // quality argument of 100 has no effect.
            try (FileOutputStream out = new FileOutputStream(filePath)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

                out.flush();
            }

            Log.d("FilePath", filePath.getAbsolutePath());
            status = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        mProgressDialog.dismiss();
        if (result) {
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(android.content.Intent.EXTRA_TEXT, Constant.getShareText());
            // FileProvider.getUriForFile throws unless this authority matches a declared provider
            // whose paths cover the temp directory.
            share.putExtra(android.content.Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, "com.soltador.brandee.fileprovider", filePath));
            String title = mContext.getResources().getString(R.string.share_title);
            mContext.startActivity(Intent.createChooser(share, title));
        }
    }
}
