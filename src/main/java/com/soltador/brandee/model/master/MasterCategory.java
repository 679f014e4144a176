package com.soltador.brandee.model.master;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.soltador.brandee.model.vo.CategoryVO;

import java.util.ArrayList;

/**
 * Gson root of master.json: the categories, the generic one first, with ids 1..N in order.
 */
public class MasterCategory {

    @SerializedName("category")
    @Expose
    private ArrayList<CategoryVO> category;

    public ArrayList<CategoryVO> getCategory() {
        return category;
    }
}
