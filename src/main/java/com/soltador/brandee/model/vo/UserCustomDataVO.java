/*
 * Carries a brand name and tag line between Android components as a Parcelable. The public
 * constructor starts both at an empty string.
 */
package com.soltador.brandee.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class UserCustomDataVO implements Parcelable {
    String BrandName;
    String TagLine;

    public UserCustomDataVO() {
        BrandName = "";
        TagLine = "";
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public String getTagLine() {
        return TagLine;
    }

    public void setTagLine(String tagLine) {
        TagLine = tagLine;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in this order and read back in the same order by the Parcel constructor;
        // changing one side alone swaps or corrupts the fields.
        dest.writeString(this.BrandName);
        dest.writeString(this.TagLine);
    }

    protected UserCustomDataVO(Parcel in) {
        this.BrandName = in.readString();
        this.TagLine = in.readString();
    }

    /**
     * Lets Android rebuild single instances and arrays from a parcel.
     */
    public static final Parcelable.Creator<UserCustomDataVO> CREATOR = new Parcelable.Creator<UserCustomDataVO>() {
        @Override
        public UserCustomDataVO createFromParcel(Parcel source) {
            return new UserCustomDataVO(source);
        }

        @Override
        public UserCustomDataVO[] newArray(int size) {
            return new UserCustomDataVO[size];
        }
    };
}
