package com.soltador.brandee.model.vo;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A background image picked in BackgroundActivity: the edited bitmap and the file name it is
 * saved under. Only the file name travels in a parcel; the bitmap is saved to disk before the
 * result is sent, and the editor loads it from there by name.
 */
public class BgImageVO implements Parcelable {

    private Bitmap bitmap;
    private String fileName;

    public BgImageVO() {
    }

    protected BgImageVO(Parcel in) {
        fileName = in.readString();
    }

    public static final Creator<BgImageVO> CREATOR = new Creator<BgImageVO>() {
        @Override
        public BgImageVO createFromParcel(Parcel in) {
            return new BgImageVO(in);
        }

        @Override
        public BgImageVO[] newArray(int size) {
            return new BgImageVO[size];
        }
    };

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
    }
}
