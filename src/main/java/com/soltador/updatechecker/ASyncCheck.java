/*
 * Downloads the app's Play Store page on a background thread, scans its HTML for the published
 * version string and reports one of five outcomes to an UpdateChecker.ASyncCheckResult.
 * doInBackground turns the page into an int code and fills mVersionDownloadable, then
 * onPostExecute, on the UI thread, maps that code to exactly one callback. Any strings passed to
 * execute are ignored; the package name comes from the context.
 */
package com.soltador.updatechecker;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.soltador.common.util.CommonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

class ASyncCheck extends AsyncTask<String, Integer, Integer> {

    private static final String PLAY_STORE_ROOT_WEB = "https://play.google.com/store/apps/details?id=";
    private static final String PLAY_STORE_HTML_TAGS_TO_GET_RIGHT_POSITION = "itemprop=\"softwareVersion\"> ";
    private static final String PLAY_STORE_HTML_TAGS_TO_REMOVE_USELESS_CONTENT = "  </div> </div>";
    private static final String PLAY_STORE_PACKAGE_NOT_PUBLISHED_IDENTIFIER = "We're sorry, the requested URL was not found on this server.";
    private static final int VERSION_DOWNLOADABLE_FOUND = 0;
    private static final int MULTIPLE_APKS_PUBLISHED = 1;
    private static final int NETWORK_ERROR = 2;
    private static final int PACKAGE_NOT_PUBLISHED = 3;
    private static final int STORE_ERROR = 4;
    Context mContext;
    String mVersionDownloadable;
    UpdateChecker.ASyncCheckResult mResultInterface;

    ASyncCheck(UpdateChecker.ASyncCheckResult resultInterface, Context context) {
        mResultInterface = resultInterface;
        mContext = context;
    }

    @Override
    protected Integer doInBackground(String... notused) {
        // NETWORK_ERROR is the default, kept when no network is available or when an IOException
        // interrupts the request or the read.
        Integer actualResult = NETWORK_ERROR;

        if (CommonUtil.isNetworkAvailable(mContext)) {
            try {
                // The address is what CommonUtil.serverUrl returns for the store root, followed by
                // this app's package name.
                URL url = new URL(CommonUtil.serverUrl(PLAY_STORE_ROOT_WEB) + mContext.getPackageName());
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setConnectTimeout(5000); // 5 secs
                c.setReadTimeout(30000); // 30 secs
                c.setInstanceFollowRedirects(true);

                InputStream in = c.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String temp;

                // Scanning continues after a match, so when several lines hold the marker, the
                // last one wins.
                while ((temp = reader.readLine()) != null) {
                    if (temp.contains(PLAY_STORE_HTML_TAGS_TO_GET_RIGHT_POSITION)) {
                        // Takes the text after the last marker on the line and cuts it at the
                        // first closing-tag run; for example, "itemprop=\"softwareVersion\"> 1.2.3
                        // </div> </div>" yields "1.2.3". With no closing run, the whole rest of
                        // the line is kept.
                        mVersionDownloadable = temp.substring(temp.lastIndexOf(PLAY_STORE_HTML_TAGS_TO_GET_RIGHT_POSITION)
                                + PLAY_STORE_HTML_TAGS_TO_GET_RIGHT_POSITION.length()).split(
                                PLAY_STORE_HTML_TAGS_TO_REMOVE_USELESS_CONTENT)[0];
                    } else if (temp.contains(PLAY_STORE_PACKAGE_NOT_PUBLISHED_IDENTIFIER)) {
                        // The not-found text stops the scan and outranks any version read earlier.
                        actualResult = PACKAGE_NOT_PUBLISHED;
                        break;
                    }
                }

                // Classifies what was read: no version means the page format did not match, a
                // version containing a digit counts as found, and a version with no digits is
                // reported as multiple APKs.
                if (actualResult != PACKAGE_NOT_PUBLISHED) {
                    if (mVersionDownloadable == null) {
                        actualResult = STORE_ERROR;
                    } else {
                        if (containsNumber(mVersionDownloadable)) {
                            actualResult = VERSION_DOWNLOADABLE_FOUND;
                        } else {
                            actualResult = MULTIPLE_APKS_PUBLISHED;
                        }
                    }
                }
            } catch (IOException e) {
                Log.e("Update Checker", "Cannot connect to the Internet!");
            }
        }
        return actualResult;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Runs on the UI thread; the result is unboxed and compared with the int codes, and
        // mVersionDownloadable is passed on only for a found version.
        if (result == VERSION_DOWNLOADABLE_FOUND) {
            mResultInterface.versionDownloadableFound(mVersionDownloadable);
        } else if (result == NETWORK_ERROR) {
            mResultInterface.networkError();
            Log.e("Update Checker", "Cannot connect to the Internet!");
        } else if (result == MULTIPLE_APKS_PUBLISHED) {
            mResultInterface.multipleApksPublished();
            Log.e("Update Checker", "Multiple APKs published ");
        } else if (result == PACKAGE_NOT_PUBLISHED) {
            mResultInterface.appUnpublished();
            Log.e("Update Checker", "App unpublished");
        } else if (result == STORE_ERROR) {
            mResultInterface.storeError();
            Log.e("Update Checker", "Store page format error");
        }
    }

    /**
     * True when any ASCII digit appears anywhere; the value comes from readLine, so it holds no
     * line breaks that "." would fail to match.
     */
    public final boolean containsNumber(String string) {
        return string.matches(".*[0-9].*");
    }
}
