/*
 * Downloads a cross-promotion XML feed on a background thread, caches it to a file, then parses
 * whatever cached copy exists into a CrossPromoVO and hands it to an OnComplete callback on the
 * main thread. getData stores the callback and starts the task; doInBackground downloads only when
 * the network is available, cacheTheResponse stores the bytes, getFromCache reopens the file and
 * parseXML runs one SAX pass with DefaultParser. Each caught failure records its message in the
 * shared errorMessage field, which onPostExecute passes to onFailed when no result was built. A
 * skipped or failed download still yields a result when an earlier feed is already cached.
 */
package com.soltador.promo;

import android.content.Context;
import android.os.AsyncTask;

import com.soltador.common.util.CommonUtil;
import com.soltador.common.util.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Class to parse the content in the link <br>
 *
 */
class XMLParser extends AsyncTask<Void, Void, CrossPromoVO> {

    /**
     * URL
     */
    public static final String PROMO_BASE_URL = "https://www.promo-host.example/app/CrossPromotionV2/promo_android.xml";

    /**
     * name for cache File
     */
    public static final String CACHE_FILE = "promo";

    /**
     * Set by getData before the task starts and read only in onPostExecute; when null the parsed
     * result is dropped.
     */
    private OnComplete complete;
    private Context context;

    /**
     * error message if any
     */
    private String errorMessage;

    /**
     * package name
     */
    private String packageName;

    /**
     * Constructor
     *
     * @param context
     */
    public XMLParser(Context context) {
        this.context = context;
        // Captured once so the handler can keep only the seed element whose package matches this
        // app.
        packageName = context.getPackageName();
    }

    /**
     * to get the data from webpage
     *
     * @param complete
     */
    public void getData(OnComplete complete) {
        this.complete = complete;
        // An AsyncTask instance runs only once, so each fetch needs a new XMLParser; a second
        // getData on the same instance makes execute throw IllegalStateException.
        execute();
    }

    @Override
    protected CrossPromoVO doInBackground(Void... params) {
        try {
            // When offline nothing is downloaded and the method falls through to the cached copy.
            if (CommonUtil.isNetworkAvailable(context)) {
                URL url = new URL(CommonUtil.serverUrl(PROMO_BASE_URL));
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Connect timeout is 5 s and read timeout 30 s; a timeout surfaces as an
                // IOException that is caught below, after which the cache is still parsed.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(30000);
                conn.setInstanceFollowRedirects(true);
                InputStream streamedData = conn.getInputStream();
                cacheTheResponse(streamedData);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Kept only as the failure message; it reaches the callback just when parsing also
            // yields no result, and later errors overwrite it.
            errorMessage = e.getMessage();
        }
        // The feed is always parsed from the cache file, never from the live stream, so the online
        // and offline paths share one parse; with no cache file this is null and parseXML returns
        // null.
        InputStream inputStream = getFromCache();
        return parseXML(inputStream);
    }

    /**
     * Copies the response into a temporary file and then renames it to the cache name; errors are
     * recorded instead of thrown so doInBackground still goes on to read the cache.
     */
    private void cacheTheResponse(InputStream stream) {
        try {
            BufferedInputStream in = new BufferedInputStream(stream);
            File folder = PromoUtils.getCacheDirectory();
            // Written beside the cache and moved over it when complete, so a broken download leaves the old feed.
            File writtenFile = new File(folder, PromoUtils.getHashCode(CACHE_FILE) + ".tmp");
            writtenFile.createNewFile();
            FileOutputStream out = new FileOutputStream(writtenFile);

            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, and only len bytes of each 1 KB chunk are written
            // because the final read may fill just part of the buffer.
            while ((len = in.read(buf)) > -1) {
                out.write(buf, 0, len);
            }
            out.close();
            in.close();
            // The final name is the hash of CACHE_FILE, the same name getFromCache opens.
            writtenFile.renameTo(new File(folder, PromoUtils.getHashCode(CACHE_FILE)));
        } catch (IOException e) {
            errorMessage = e.getMessage();
        }
    }

    /**
     * Returns null when no cache file exists yet; the caller owns the returned stream, which
     * parseXML closes after a successful parse.
     */
    private FileInputStream getFromCache() {
        try {
            File folder = PromoUtils.getCacheDirectory();
            File file = new File(folder, PromoUtils.getHashCode(CACHE_FILE));
            if (file.exists()) {
                return new FileInputStream(file);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            errorMessage = e.getMessage();
        }
        return null;
    }

    @Override
    protected void onPostExecute(CrossPromoVO result) {
        // Runs on the main thread; a null result sends the last recorded errorMessage, which can
        // itself be null: offline with no cache file, nothing throws, parseXML gets null input and
        // returns null, so onFailed receives null.
        try {
            if (complete != null) {
                if (result != null) {
                    complete.onSuccess(result);
                } else {
                    complete.onFailed(errorMessage);
                }
            }
        } catch (Exception e) {
            // Exceptions thrown from inside the callbacks are caught and logged here rather than
            // propagated.
            Logger.print(e);
        }
    }

    /**
     * interface for parser
     *
     */
    public interface OnComplete {
        /**
         * On successfully finshed the parsing
         *
         * @param result {@link CrossPromoVO}
         */
        void onSuccess(CrossPromoVO result);

        /**
         * occurs whenever it get any error while parsing
         *
         * @param errorMsg
         */
        void onFailed(String errorMsg);
    }

    /**
     * Returns null for null input or for any SAX, I/O or parser-configuration error; otherwise
     * returns the object filled in by DefaultParser.
     */
    private CrossPromoVO parseXML(InputStream inputStrem) {
        CrossPromoVO crossPromoVO = null;
        try {
            if (inputStrem != null) {
                SAXParserFactory saxFactory = SAXParserFactory.newInstance();
                SAXParser parser = saxFactory.newSAXParser();
                XMLReader reader = parser.getXMLReader();
                // external entities are never fetched, they resolve to empty content
                reader.setEntityResolver(new EntityResolver() {
                    @Override
                    public InputSource resolveEntity(String publicId, String systemId) {
                        return new InputSource(new StringReader(""));
                    }
                });
                DefaultParser defaultHandler = new DefaultParser();
                reader.setContentHandler(defaultHandler);
                reader.parse(new InputSource(inputStrem));
                // parse runs synchronously, so the handler has finished filling crossPromoVO by
                // the time it is read here.
                crossPromoVO = defaultHandler.crossPromoVO;
                inputStrem.close();
            }
        } catch (SAXException | IOException e) {
            e.printStackTrace();
            errorMessage = e.getMessage();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            errorMessage = e.getMessage();
        }
        return crossPromoVO;
    }

    /**
     * Works as a small state machine: the launch, targets and badges start tags set flags that
     * decide where a later target element goes, and their end tags clear them; appsVO keeps the
     * latest launch target so the props elements that follow attach to it.
     */
    private class DefaultParser extends DefaultHandler {
        private final CrossPromoVO crossPromoVO = new CrossPromoVO();
        /**
         * Chosen once per parse: "small" on phones, "large" otherwise; only props whose type
         * matches this are applied.
         */
        private String deviceSize = CrossPromotion.IS_SMART_PHONE ? "small" : "large";
        boolean isLaunch, isTarget, isBadges;
        private AppsVO appsVO;

        @Override
        public void startElement(String uri, String localName, String qName,
                                 Attributes attributes) throws SAXException {

            if (qName.equalsIgnoreCase("CrossPromo")) {
                String baseurl = attributes.getValue("baseurl");
                // Appends a trailing slash so relative paths can be joined directly, e.g.
                // "cdn/promo" becomes "cdn/promo/" while "cdn/promo/" is left as is.
                if (baseurl.charAt(baseurl.length() - 1) != '/') {
                    baseurl = baseurl + "/";
                }
                crossPromoVO.baseURL = baseurl;

            } else if (qName.equalsIgnoreCase("launch")) {
                isLaunch = true;
                // True only when the attribute parses to exactly 1; "0" or "2" both give false.
                crossPromoVO.isLaunchAppRandomized = (Integer.valueOf(attributes
                        .getValue("isRandomized")) == 1);
                crossPromoVO.launchAppList = new ArrayList<>();

            } else if (qName.equalsIgnoreCase("target")) {
                // The enclosing container's flag is checked in the order launch, targets, badges;
                // a target outside all three is ignored.
                if (isLaunch) {
                    appsVO = new AppsVO();
                    appsVO.appName = attributes.getValue("name");
                    appsVO.packageName = attributes.getValue("package");
                    // Launch targets take only name, package and order; icon, tier and url are
                    // read only for targets and badges.
                    appsVO.priority = Integer.valueOf(attributes.getValue("order"));
                    crossPromoVO.launchAppList.add(appsVO);
                } else if (isTarget) {
                    TargetVO targetVO = new TargetVO();
                    targetVO.icon = attributes.getValue("icon");
                    targetVO.appName = attributes.getValue("name");
                    targetVO.priority = Integer.parseInt(attributes.getValue("order"));
                    targetVO.packageName = attributes.getValue("package");
                    // Tier is read only for targets; badge entries leave it at its default.
                    targetVO.tier = Integer.parseInt(attributes.getValue("tier"));
                    targetVO.url = attributes.getValue("url");
                    crossPromoVO.targetList.add(targetVO);
                } else if (isBadges) {
                    TargetVO targetVO = new TargetVO();
                    targetVO.icon = attributes.getValue("icon");
                    targetVO.appName = attributes.getValue("name");
                    targetVO.priority = Integer.parseInt(attributes.getValue("order"));
                    targetVO.packageName = attributes.getValue("package");
                    targetVO.url = attributes.getValue("url");
                    crossPromoVO.badgeList.add(targetVO);
                }

            } else if (qName.equalsIgnoreCase("props")) {
                String type = attributes.getValue("type");
                // Applies to the most recent launch target; on a phone a props of type "small" is
                // applied and one of type "large" is skipped.
                if (type.equalsIgnoreCase(deviceSize)) {
                    appsVO.imagMaxRange = Integer.parseInt(attributes
                            .getValue("imageMaxRange"));
                    appsVO.imgPattern = attributes.getValue("imagePattern");
                    appsVO.marketUrl = attributes.getValue("url");
                }

            } else if (qName.equalsIgnoreCase("seed")) {
                String pkgName = attributes.getValue("package");
                // Only the entry for this app's own package is kept; if several match, the last
                // one wins.
                if (pkgName.equals(packageName)) {
                    SeedVO seed = new SeedVO();
                    seed.id = Integer.parseInt(attributes.getValue("id"));
                    seed.t1 = Integer.parseInt(attributes.getValue("T1"));
                    seed.t2 = Integer.parseInt(attributes.getValue("T2"));
                    seed.t3 = Integer.parseInt(attributes.getValue("T3"));
                    seed.unit = attributes.getValue("units");
                    seed.packageName = pkgName;
                    crossPromoVO.seedApp = seed;
                }

            } else if (qName.equalsIgnoreCase("targets")) {
                isTarget = true;
                crossPromoVO.isTargetRandomized = (Integer.valueOf(attributes
                        .getValue("isRandomized")) == 1);
                // A new list per targets element, so a second targets element replaces the first
                // one's entries.
                crossPromoVO.targetList = new ArrayList<>();

            } else if (qName.equalsIgnoreCase("badges")) {
                isBadges = true;
                crossPromoVO.badgeList = new ArrayList<>();
                crossPromoVO.isBadgeRandomized = (Integer.valueOf(attributes
                        .getValue("isRandomized")) == 1);
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName)
                throws SAXException {
            // Every closing tag name is logged.
            Logger.print(qName);
            // Clearing the flag on close stops later target elements from being added to a
            // container that has already ended.
            if (qName.equalsIgnoreCase("launch")) {
                isLaunch = false;
            } else if (qName.equalsIgnoreCase("targets")) {
                isTarget = false;
            } else if (qName.equalsIgnoreCase("badges")) {
                isBadges = false;
            }
        }

    }
}
