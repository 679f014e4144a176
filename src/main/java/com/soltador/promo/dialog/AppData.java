/*
 * Holds one promoted app's display fields and builds its image URLs by joining the shared static
 * baseUrl, the app's folderName and, for thumbnails and screenshots, the device type fixed at
 * construction.
 */
package com.soltador.promo.dialog;

import java.util.ArrayList;

class AppData {

    public String appName;
    private String icon;
    public String folderName;
    public ArrayList<String> imageLinks;
    public String caption;
    public String description;
    public String webLink;
    public String twlink;
    public String fbLink;
    private String deviceType;
    private String thumbnail;
    public String marketUrl;
    public String price;
    public String saleprice;
    public boolean marketFound;
    /**
     * Shared by all instances and joined with no separator, e.g. baseUrl "cdn/" and folderName
     * "app" give icon URL "cdn/app/icon.png".
     */
    public static String baseUrl;
    public CrossPromoDialog.Type status;

    public AppData(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconUrl() {
        return baseUrl + folderName + "/" + icon;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnailURL() {
        // For example "cdn/" + "app" + "/" + "large" + "/" + "t.png" gives "cdn/app/large/t.png".
        return (baseUrl + folderName + "/" + deviceType + "/" + thumbnail);
    }

    public String getScreenShotURL(String screenShot) {
        return (baseUrl + folderName + "/" + deviceType + "/" + screenShot);
    }
}
