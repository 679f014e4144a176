/*
 * Lists the logos saved in the app's saved-file directory on a background thread and passes them
 * to a listener on the main thread. Each JSON file whose name lacks "undoredo_" becomes a
 * SavedLogoVO. The VO holds the JSON path, a derived undo/redo path, the matching png or jpg if
 * present, and a locked flag taken from the master paid-state entry for the logo id in that JSON.
 * A progress dialog covers the load. The listener must be set before the task finishes.
 */
package com.soltador.brandee.view.components;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.soltador.brandee.R;
import com.soltador.brandee.model.master.LogoPaidState;
import com.soltador.brandee.model.master.MasterLogoPaidState;
import com.soltador.brandee.model.vo.SavedLogoVO;
import com.soltador.brandee.utils.FabricLog;
import com.soltador.brandee.view.generic.Constant;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SavedLogoLoader extends AsyncTask<Void, Void, ArrayList<SavedLogoVO>> {

    Context mContext;
    ProgressDialog mProgressDialog;
    /**
     * onPostExecute calls this without a null check, so setOnLoadListener has to be called before
     * the task completes.
     */
    SavedLogoLoaderListener savedLogoLoaderListener;

    public SavedLogoLoader(Context ctx) {
        this.mContext = ctx;
    }

    public void setOnLoadListener(SavedLogoLoaderListener onLoadListener) {
        this.savedLogoLoaderListener = onLoadListener;
    }

    @Override
    protected void onPreExecute() {
        // Failures while building or showing the dialog are caught so the load still runs.
        try {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage(mContext.getString(R.string.pro_loading));
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPreExecute();
    }

    @Override
    protected ArrayList<SavedLogoVO> doInBackground(Void... voids) {
       return getSavedLogoFromAppDir();
    }

    @Override
    protected void onPostExecute(ArrayList<SavedLogoVO> result) {
        try {
            // The null check covers an onPreExecute that failed before mProgressDialog was
            // assigned.
            if (mProgressDialog != null && mProgressDialog.isShowing())
                mProgressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        savedLogoLoaderListener.onLoadCompleted(result);
    }

    /**
     * Does all the file and JSON reading on the calling thread; here doInBackground is the caller.
     */
    public ArrayList<SavedLogoVO> getSavedLogoFromAppDir(){
        ArrayList<SavedLogoVO> mySavedLogoList = new ArrayList<>();
        final File savedFileDirectory = Constant.getSavedFileLocation();
        ArrayList<File> fileList = new ArrayList<>(Arrays.asList(savedFileDirectory.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String fileName) {
                // Keeps "logo1.json" and drops "undoredo_logo1.json". The test is contains, not
                // startsWith, so any name containing "undoredo_" is dropped.
                return fileName.endsWith(".json") && !fileName.contains("undoredo_");
            }
        })));
        // Starts empty so that, if the master file cannot be read or parsed, the lookup below
        // matches nothing. Each logo then keeps the locked value SavedLogoVO starts with.
        List<LogoPaidState> logoPaidState = new ArrayList<>();
        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            String jsonStringLogoTypeState = Constant.readJsonFromPath(Constant.MASTER_LOGO_TYPE_STATE_PATH);
            MasterLogoPaidState masterLogoPaidState = gson.fromJson(jsonStringLogoTypeState, MasterLogoPaidState.class);
            logoPaidState = masterLogoPaidState.getLogoPaidState();
        } catch (Exception e) {
            e.printStackTrace();
            FabricLog.logFabricCustomEvent(FabricLog.ERROR_SAVED_LOGO_LOADER_GSON_PARSER);
        }

        for (File file : fileList) {
            SavedLogoVO savedLogoVO = new SavedLogoVO();
            String jsonPath = file.getAbsolutePath();
            savedLogoVO.setJsonPath(jsonPath);
            // Derived without checking that the file exists, for example /dir/logo1.json gives
            // /dir/undoredo_logo1.json.
            savedLogoVO.setUndoRedoJsonPath(file.getParent()+ File.separator+"undoredo_"+file.getName());
            // Strips only the last extension: "my.logo.json" gives "my.logo".
            final String fName = file.getName().substring(0, file.getName().lastIndexOf("."));
            // Only exact names fName.png or fName.jpg match. If both exist, which one comes first
            // depends on listFiles order, which is not guaranteed.
            File[] fList = savedFileDirectory.listFiles(new FilenameFilter() {
                public boolean accept(final File dir, final String name) {
                    return name.equals(fName + ".png")
                            || name.equals(fName + ".jpg");
                }
            });
            // When no image matches, the empty string is only logged and the VO's image path is
            // never set.
            String imagePath = "";
            if (fList != null && fList.length > 0 && fList[0] != null) {
                imagePath = fList[0].getPath();
                savedLogoVO.setImagePath(imagePath);
            }

            String jsonString = Constant.readJsonFromPath(jsonPath);
            JSONObject jsonCurrentLogo;
            // Remains null when the JSON is malformed or has no "logoId". equalsIgnoreCase(null)
            // returns false, so no paid-state entry matches.
            String logId = null;
            try {
                jsonCurrentLogo = new JSONObject(jsonString);
                logId = jsonCurrentLogo.getString("logoId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This catch guards the lookup, for example against an entry whose logo id is null.
            try {
                for (int i = 0; i < logoPaidState.size(); i++) {
                    LogoPaidState resultValue = logoPaidState.get(i);
                    if (resultValue.getLogoId().equalsIgnoreCase(logId)) {
                        savedLogoVO.setLocked(resultValue.getPaid());
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Every JSON file passing the filter yields an entry, even one with no image or no
            // readable id.
            mySavedLogoList.add(savedLogoVO);
            Log.d("Saved JsonPath", jsonPath);
            Log.d("Saved ImagePath", imagePath);
        }
        return mySavedLogoList;
    }

    public interface SavedLogoLoaderListener {
        void onLoadCompleted(ArrayList<SavedLogoVO> logoVOS);
    }
}
