package com.soltador.pixabay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a Pixabay search. The total is the API's "totalHits", the number of images the
 * API lets a search page through.
 */
public class ResponseImage {

    @Expose
    @SerializedName("totalHits")
    private int total;

    @Expose
    @SerializedName("hits")
    private List<RequestImage> images;

    public int getTotal() {
        return total;
    }

    public List<RequestImage> getImages() {
        return images;
    }
}
