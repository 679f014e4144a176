/*
 * doInBackground runs off the main thread and reads the paid-state file once. It then walks the
 * category's packages in their listed order, reads each package folder's logo files in sorted
 * order, and matches each file's logoId against the paid states. onPostExecute passes the whole
 * list to the listener, if one is set, on the main thread. If the paid-state file cannot be read,
 * the error is logged and reported, and the logos are still listed with no lock taken from it.
 */
package com.soltador.brandee.view.components;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.soltador.brandee.model.master.LogoPaidState;
import com.soltador.brandee.model.master.MasterLogoPaidState;
import com.soltador.brandee.model.master.Package;
import com.soltador.brandee.model.vo.CategoryVO;
import com.soltador.brandee.model.vo.LogoPreviewVO;
import com.soltador.brandee.model.vo.UserCustomDataVO;
import com.soltador.brandee.utils.FabricLog;
import com.soltador.brandee.view.generic.Constant;
import com.soltador.brandee.view.generic.PreferencesManager;
import com.soltador.common.util.Logger;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Lists the logos of a category's unzipped packages (execute with the category's folder), one
 * LogoPreviewVO per logo JSON, package by package, with its lock from the paid-state file and the
 * package's "new" tag. The user's texts are drawn into each preview later, by createPreviewLogo.
 */
public class ApplyTextAsync extends AsyncTask<String, Void, ArrayList<LogoPreviewVO>> {

    private Context mContext;
    private UserCustomDataVO userData;
    private CategoryVO categoryVO;
    private OnApplyTextFinishedListener onApplyTextFinishedListener;

    public ApplyTextAsync(Context context, UserCustomDataVO userData, CategoryVO categoryVO) {
        this.mContext = context;
        this.userData = userData;
        this.categoryVO = categoryVO;
    }

    public interface OnApplyTextFinishedListener {
        void OnApplyTextFinished(ArrayList<LogoPreviewVO> logoPreviewVOList);
    }

    public void setOnApplyTextFinishedListener(OnApplyTextFinishedListener onApplyTextFinishedListener) {
        this.onApplyTextFinishedListener = onApplyTextFinishedListener;
    }

    @Override
    protected ArrayList<LogoPreviewVO> doInBackground(String... params) {
        ArrayList<LogoPreviewVO> logoPreviewVOList = new ArrayList<>();
        // Starts empty so that a failed read below leaves nothing to match, rather than a null
        // list.
        List<LogoPaidState> logoPaidState = new ArrayList<>();
        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            MasterLogoPaidState masterLogoPaidState = gson.fromJson(Constant.readJsonFromPath(Constant.MASTER_LOGO_TYPE_STATE_PATH), MasterLogoPaidState.class);
            logoPaidState = masterLogoPaidState.getLogoPaidState();
        } catch (Exception e) {
            Logger.print(e);
            FabricLog.logFabricCustomEvent(FabricLog.ERROR_ASYNC_TEXT_GSON_PARSER);
        }

        for (Package packageVO : categoryVO.getPackage()) {
            // Package entries carry the archive name while the unzipped folder does not, so
            // "abc.zip" is looked for as the folder abc under params[0].
            String packageName = packageVO.getName().replace(".zip", "");
            File[] files = new File(params[0], packageName).listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".json");
                }
            });
            // listFiles gives null when the folder does not exist or is not a directory, so a
            // package that is not unzipped is skipped.
            if (files == null)
                continue;
            // listFiles promises no order, so sorting makes it stable; the sort is lexicographic,
            // which puts "10.json" before "2.json".
            Arrays.sort(files);
            boolean showNewTag = PreferencesManager.getInstance().getBooleanValue("package_" + categoryVO.getPath() + "_" + packageName, false);
            for (File file : files) {
                LogoPreviewVO logoPreviewVO = new LogoPreviewVO();
                // The index counts across packages: if the first package has three logos, the
                // second package's first logo gets "3".
                logoPreviewVO.setIndex(String.valueOf(logoPreviewVOList.size()));
                logoPreviewVO.setPath(file.getName().replace(".json", ""));
                logoPreviewVO.setJsonPath(file.getAbsolutePath());
                logoPreviewVO.setCategoryVO(categoryVO);
                logoPreviewVO.setShowNewTag(showNewTag);
                // Errors are caught per logo, so a file without a readable logoId is still listed,
                // just without a lock from the paid states; the first case-insensitive logoId
                // match wins.
                try {
                    String logoId = new JSONObject(Constant.readJsonFromPath(file.getAbsolutePath())).getString("logoId");
                    for (LogoPaidState paidState : logoPaidState) {
                        if (paidState.getLogoId().equalsIgnoreCase(logoId)) {
                            logoPreviewVO.setLocked(paidState.getPaid());
                            break;
                        }
                    }
                } catch (Exception e) {
                    Logger.print(e);
                }
                logoPreviewVOList.add(logoPreviewVO);
            }
        }
        return logoPreviewVOList;
    }

    @Override
    protected void onPostExecute(ArrayList<LogoPreviewVO> logoPreviewVOList) {
        if (onApplyTextFinishedListener != null)
            onApplyTextFinishedListener.OnApplyTextFinished(logoPreviewVOList);
    }
}
