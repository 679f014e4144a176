package com.soltador.pixabay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One image ("hit") of a Pixabay search: its id and the addresses of its small preview and of its
 * larger web-format picture.
 */
public class RequestImage {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("previewURL")
    private String previewURL;

    @Expose
    @SerializedName("webformatURL")
    private String webformatURL;

    public int getId() {
        return id;
    }

    public String getPreviewURL() {
        return previewURL;
    }

    public String getWebformatURL() {
        return webformatURL;
    }
}
