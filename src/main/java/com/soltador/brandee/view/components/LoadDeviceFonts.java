/*
 * AsyncTask that loads the font list through LogoUtils on a background thread, gives each font
 * family a color from a fixed palette, and passes a non-empty list to the registered listener on
 * the main thread.
 */
package com.soltador.brandee.view.components;

import android.content.Context;
import android.os.AsyncTask;

import com.soltador.brandee.model.vo.FontVO;
import com.soltador.brandee.utils.LogoUtils;

import java.util.ArrayList;

public class LoadDeviceFonts extends AsyncTask<String, Void, ArrayList<FontVO>> {

    /**
     * Static, so it is shared by every instance.
     */
    private static int lastColor;

    final int[] colors =
            {-7159266, -4889896, -16732689, -2538171, -13004, -526622, -6002,
                    -3167369, -621209, -4471480, -34762, -10158112, -8882056, -8688161,
                    -13986240, -13383761, -16672070, -500080, -594592, -5513754};

    /**
     * Family of the previous font; it starts as null, which never matches, so the first font
     * always takes a new color.
     */
    private String compareString;
    private int count = 0;
    private Context mContext;
    LoadDeviceFontsListener loadDeviceFontsListener;

    public LoadDeviceFonts(Context context) {
        mContext = context;
    }

    public void setOnLoadListener(LoadDeviceFontsListener loadDeviceFontsListener) {
        this.loadDeviceFontsListener = loadDeviceFontsListener;
    }

    @Override
    protected ArrayList<FontVO> doInBackground(String... strings) {
        ArrayList<FontVO> resultList = LogoUtils.getFontList(mContext);
        setFontColor(resultList);
        return resultList;
    }

    private void setFontColor(ArrayList<FontVO> result) {
        count = 0;
        for (FontVO font : result) {
            int dashIndex = font.name.indexOf("-");
            // The family is the part before the first dash: "Roboto-Bold" gives "Roboto". Adjacent
            // fonts whose families match without regard to case share a color, so grouping depends
            // on the list order.
            String name = font.name.substring(0, dashIndex == -1 ? font.name.length() : dashIndex);

            if (name.equalsIgnoreCase(compareString)) {
                font.color = lastColor;
            } else {
                lastColor = colors[count++];
                font.color = lastColor;

                // After the last palette entry the index wraps to 0, so a 21st family reuses the
                // first color.
                if (colors.length == count) {
                    count = 0;
                }
            }

            compareString = name;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<FontVO> resultData) {
        if (resultData != null && resultData.size() > 0) {
            // A listener must have been set when results are non-empty; an empty or null list
            // produces no callback.
            loadDeviceFontsListener.onFontLoadCompleted(resultData);
        }
    }

    public interface LoadDeviceFontsListener {
        void onFontLoadCompleted(ArrayList<FontVO> data);
    }
}
