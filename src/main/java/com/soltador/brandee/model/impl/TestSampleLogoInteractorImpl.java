/*
 * Loads a fixed sample logo JSON from the app's assets, parses it with Gson into a LogoPropertyVO
 * and hands it to the listener. All of this runs synchronously on the caller's thread.
 * getLogoDataFromAssets stores the Context that loadFileFromAssets reads, so it has to run before
 * loadFileFromAssets is called directly.
 */
package com.soltador.brandee.model.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.soltador.brandee.model.ITestSampleLogoInteractor;
import com.soltador.brandee.model.vo.LogoPropertyVO;

import java.io.IOException;
import java.io.InputStream;

public class TestSampleLogoInteractorImpl implements ITestSampleLogoInteractor {
    private static final String FILE_NAME = "dev/food_beverage_05.json";
    private Context mContext;

    @Override
    public void getLogoDataFromAssets(onGetLogoFromAssetsListener listener, Context mContext) {
        this.mContext = mContext;
        LogoPropertyVO mLogoData = loadJsonUsingGson();
        // A null listener still loads and parses the file; the result is then dropped.
        if (listener != null) {
            listener.onGetLogoFromAssetsFinished(mLogoData);
        }
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8; returns
     * null if opening or reading fails.
     */
    public String loadFileFromAssets() {
        String json = null;
        try {

            InputStream is = mContext.getAssets().open(FILE_NAME);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    private LogoPropertyVO loadJsonUsingGson() {
        String strJson = loadFileFromAssets();
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        LogoPropertyVO mLogoProperty = gson.fromJson(strJson, LogoPropertyVO.class);
        mLogoProperty.getData();
        return mLogoProperty;
    }


}
