/*
 * Holds one category that Gson fills from master.json, with its id, name, path and list of
 * packages. It can be sent through a parcel, and lists of categories can be sorted by name.
 */
package com.soltador.brandee.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.soltador.brandee.model.master.Package;

import java.util.ArrayList;

/**
 * One category of master.json. Its name and path are the same lowercase word, which names its
 * folder, its string and icon resources and its folder on the content server.
 */
public class CategoryVO implements Parcelable, Comparable<CategoryVO> {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("path")
    @Expose
    private String path;
    @SerializedName("package")
    @Expose
    private ArrayList<Package> packages;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public ArrayList<Package> getPackage() {
        return packages;
    }

    /**
     * Categories sort by name.
     */
    @Override
    public int compareTo(CategoryVO categoryVO) {
        // String.compareTo is a case-sensitive comparison by char value, so "Zoo" sorts before
        // "art" (Z is 90, a is 97). A null name on either side throws NullPointerException.
        return name.compareTo(categoryVO.name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, name, path, packages must stay in step with the reads in the Parcel
        // constructor below.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.path);
        // A null package list is written as a marker that createTypedArrayList turns back into
        // null, so null survives the round trip. Each Package writes its own name and status.
        dest.writeTypedList(this.packages);
    }

    protected CategoryVO(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.path = in.readString();
        // Package.CREATOR rebuilds each element, so the element type here must match what
        // writeTypedList wrote.
        this.packages = in.createTypedArrayList(Package.CREATOR);
    }

    public static final Parcelable.Creator<CategoryVO> CREATOR = new Parcelable.Creator<CategoryVO>() {
        @Override
        public CategoryVO createFromParcel(Parcel source) {
            return new CategoryVO(source);
        }

        @Override
        public CategoryVO[] newArray(int size) {
            return new CategoryVO[size];
        }
    };
}
