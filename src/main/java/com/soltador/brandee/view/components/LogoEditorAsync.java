/*
 * Loads a logo description from a JSON file on a background thread and hands the parsed
 * LogoPropertyVO to a listener on the UI thread. doInBackground reads the path given to execute,
 * SetMyLogo parses it into the field myLogoVOResultData, and onPostExecute passes that field on.
 * If no listener has been registered by the time the task finishes, the result is dropped.
 */
package com.soltador.brandee.view.components;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.soltador.brandee.R;
import com.soltador.brandee.model.vo.LogoPropertyVO;
import com.soltador.brandee.view.generic.Constant;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoEditorAsync extends AsyncTask<String, Void, Boolean> {

    String TAG = getClass().getName();
    private Context mContext;
    LogoPropertyVO myLogoVOResultData;
    OnLogoEditorFinishedListener onLogoEditorFinishedListener;
    ProgressDialog mProgressDialog;

    public LogoEditorAsync(Context context) {
        this.mContext = context;
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(mContext.getString(R.string.pro_loading));
        mProgressDialog.setCancelable(false);
    }

    public interface OnLogoEditorFinishedListener {
        void OnLogoEditorFinished(LogoPropertyVO resultData);
    }

    public void setOnLogoEditorFinishedListener(OnLogoEditorFinishedListener onLogoEditorFinishedListener) {
        this.onLogoEditorFinishedListener = onLogoEditorFinishedListener;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Only the first argument is used, so execute must be given at least one path or this
        // index throws.
        String jsonPath = params[0];
        String jsonString = Constant.readJsonFromPath(jsonPath);
        myLogoVOResultData = SetMyLogo(jsonString);

        // Every path that reaches this line returns true, so the listener is called even when
        // parsing failed and the result is the empty default built in SetMyLogo.
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            if (onLogoEditorFinishedListener != null) {
                onLogoEditorFinishedListener.OnLogoEditorFinished(myLogoVOResultData);
            }
        }
    }

    /**
     * Parses the same text twice: once into a JSONObject that is attached through setLogoJson, and
     * once with Gson into the typed fields. Invalid JSON makes the JSONObject constructor throw
     * before Gson runs, so the caller gets a fresh LogoPropertyVO with no JSON attached.
     */
    private LogoPropertyVO SetMyLogo(String jsonString) {
        LogoPropertyVO retLogoVO = new LogoPropertyVO();
        try {
            JSONObject logoJsonObject = new JSONObject(jsonString);
            // All logo data is extracted from logo JSON File.
            Gson gson = new GsonBuilder().setPrettyPrinting().create();

            retLogoVO = gson.fromJson(jsonString, LogoPropertyVO.class);
            Log.d("BgColor", retLogoVO.getBgColor() + " : "+jsonString);
            retLogoVO.setLogoJson(logoJsonObject);


        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return retLogoVO;
    }
}
