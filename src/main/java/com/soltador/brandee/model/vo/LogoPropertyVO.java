/*
 * Holds a logo's header values, read from JSON by Gson through the annotated keys, plus its layer
 * list and source JSON. getUpdateHeaderValues writes the header back under the same keys, so a
 * header read and written again keeps its key names. data and logoJson carry no @SerializedName
 * and are left out of that header.
 */
package com.soltador.brandee.model.vo;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoPropertyVO {
    @SerializedName("layers")
    @Expose
    private int layers;
    @SerializedName("height")
    @Expose
    private int height;
    @SerializedName("width")
    @Expose
    private int width;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("bgColor")
    @Expose
    private String bgColor;
    @SerializedName("version")
    @Expose
    private String version;
    @SerializedName("platform")
    @Expose
    private String platform;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * The key keeps this spelling in both the Gson mapping and getUpdateHeaderValues; renaming
     * only one side breaks the round trip.
     */
    @SerializedName("isTransperant")
    @Expose
    private boolean isTransperant;
    @SerializedName("store")
    @Expose
    private String store;
    @SerializedName("logoId")
    @Expose
    private String logoId;
    @SerializedName("bgImage")
    @Expose
    private String bgImage;

    /**
     * With a plain Gson instance, as in TestSampleLogoInteractorImpl, this is filled from a "data"
     * key by field name.
     */
    private List<TextPropertyVO> data;
    private JSONObject logoJson;

    public JSONObject getLogoJson() {
        return logoJson;
    }

    public void setLogoJson(JSONObject logoJson) {
        this.logoJson = logoJson;
    }

    /**
     * Builds a new JSONObject from the current getters on each call. org.json's put drops a key
     * whose value is null, so unset strings such as title do not appear, while the ints and the
     * boolean are written even if never set, as 0 or false. If a put throws, the partly filled
     * object is returned.
     */
    public JSONObject getUpdateHeaderValues() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("layers", getLayers());
            jsonObject.put("height", getHeight());
            jsonObject.put("width", getWidth());
            jsonObject.put("title", getTitle());
            jsonObject.put("bgColor", getBgColor());
            jsonObject.put("version", getVersion());
            jsonObject.put("platform", getPlatform());
            jsonObject.put("type", getType());
            jsonObject.put("isTransperant", isIsTransperant());
            jsonObject.put("store", getStore());
            jsonObject.put("logoId", getLogoId());
            // TextUtils.isEmpty treats null and "" alike, so either one leaves bgImage out.
            if (!TextUtils.isEmpty(getBgImage())
            ) {
                jsonObject.put("bgImage", getBgImage());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String getLogoId() {
        return logoId;
    }

    public void setLogoId(String logoId) {
        this.logoId = logoId;
    }

    public int getLayers() {
        return layers;
    }

    public void setLayers(int layers) {
        this.layers = layers;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isIsTransperant() {
        return isTransperant;
    }

    public void setIsTransperant(boolean isTransperant) {
        this.isTransperant = isTransperant;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public List<TextPropertyVO> getData() {
        return data;
    }

    public void setData(List<TextPropertyVO> data) {
        this.data = data;
    }

    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }
}
