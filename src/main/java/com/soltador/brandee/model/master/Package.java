/*
 * Holds one package entry that Gson fills from master.json and that can travel between components
 * as a Parcelable. Both fields are strings, written and read back in the same order.
 */
package com.soltador.brandee.model.master;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One package of a category in master.json: its zip's file name and its status, the string form
 * of a Constant.PackageStatus number.
 */
public class Package implements Parcelable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("status")
    @Expose
    private String status;

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Status is the only field with a setter; the name stays as Gson or the parcel set it.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (name, then status) must match the reads in the Parcel constructor, or
        // the two values arrive swapped.
        dest.writeString(this.name);
        dest.writeString(this.status);
    }

    protected Package(Parcel in) {
        this.name = in.readString();
        this.status = in.readString();
    }

    /**
     * Used by CategoryVO to rebuild its typed package list from a parcel.
     */
    public static final Parcelable.Creator<Package> CREATOR = new Parcelable.Creator<Package>() {
        @Override
        public Package createFromParcel(Parcel source) {
            return new Package(source);
        }

        @Override
        public Package[] newArray(int size) {
            return new Package[size];
        }
    };
}
