/*
 * Describes one logo in a browsing list: its paths, category, locked and new flags, and a preview
 * image path rendered on demand. loadLogoPreviewImage starts a background task when no preview
 * path is set yet; the task builds the preview through Constant.createPreviewLogo and, on success,
 * stores the path and asks the adapter to redraw that row. cancelAll stops the latest pending
 * task.
 */
package com.soltador.brandee.model.vo;

import android.content.Context;
import android.os.AsyncTask;

import com.soltador.brandee.view.adapter.LogoRecyclerAdapter;
import com.soltador.brandee.view.generic.Constant;

public class LogoPreviewVO {
    private LogoRecyclerAdapter logoRecyclerAdapter;
    private String Index;
    private String Path;
    private String JsonPath;
    private String ImagePath;
    private String ImagePreviewPath;
    private CategoryVO categoryVO;
    private boolean isLocked;
    private boolean isShowNewTag;
    /**
     * The logo the background task renders; the task passes this field, not the enclosing object,
     * to createPreviewLogo.
     */
    LogoPreviewVO logoPreviewVO;
    /**
     * Holds only the most recent task; starting another replaces it, so cancelAll reaches only
     * that one.
     */
    LoadLogoPreviewAsync loadLogoPreviewAsync;


    public LogoPreviewVO getLogoPreviewVO() {
        return logoPreviewVO;
    }

    public void setLogoPreviewVO(LogoPreviewVO logoPreviewVO) {
        this.logoPreviewVO = logoPreviewVO;
    }

    public String getImagePreviewPath() {
        return ImagePreviewPath;
    }

    public void setImagePreviewPath(String imagePreviewPath) {
        ImagePreviewPath = imagePreviewPath;
    }

    public CategoryVO getCategoryVO() {
        return categoryVO;
    }

    public void setCategoryVO(CategoryVO categoryVO) {
        this.categoryVO = categoryVO;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public String getIndex() {
        return Index;
    }

    public void setIndex(String index) {
        Index = index;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }

    public String getJsonPath() {
        return JsonPath;
    }

    public void setJsonPath(String jsonPath) {
        JsonPath = jsonPath;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public boolean isShowNewTag() {
        return isShowNewTag;
    }

    public void setShowNewTag(boolean showNewTag) {
        isShowNewTag = showNewTag;
    }

    /**
     * Does nothing when a preview path already exists; otherwise each call starts a new task, even
     * while one for this item is still running. The adapter is kept so the task can refresh the
     * row.
     */
    public void loadLogoPreviewImage(Context ctx, LogoRecyclerAdapter logoRecyclerAdapter, UserCustomDataVO userCustomDataVO, String categoryName, int pos) {
        this.logoRecyclerAdapter = logoRecyclerAdapter;
        if (getImagePreviewPath() == null || getImagePreviewPath().isEmpty()) {
            loadLogoPreviewAsync = new LoadLogoPreviewAsync(ctx, userCustomDataVO, categoryName, pos);
            loadLogoPreviewAsync.execute();
        }
    }

    public void cancelAll() {
        // Finished tasks are skipped; cancel(true) may interrupt the running work, and a cancelled
        // task does not reach onPostExecute.
        if (loadLogoPreviewAsync != null && loadLogoPreviewAsync.getStatus() != AsyncTask.Status.FINISHED) {
            loadLogoPreviewAsync.cancel(true);
        }
    }

    public class LoadLogoPreviewAsync extends AsyncTask<Void, Void, String> {
        Context mContext;
        UserCustomDataVO userData;
        String categoryName;
        int position;

        LoadLogoPreviewAsync(Context ctx, UserCustomDataVO userCustomDataVO, String categoryName, int pos) {
            this.mContext = ctx;
            this.userData = userCustomDataVO;
            this.categoryName = categoryName;
            this.position = pos;
        }

        @Override
        protected String doInBackground(Void... voids) {
            return Constant.createPreviewLogo(mContext, logoPreviewVO, userData, categoryName, true);
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            // A null or empty path leaves ImagePreviewPath unset, so the next loadLogoPreviewImage
            // call tries again.
            if (path != null && !path.isEmpty() && logoRecyclerAdapter != null) {
                ImagePreviewPath = path;
                logoRecyclerAdapter.notifyItemChanged(position);
            }
        }

    }
}
