package com.soltador.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Holds a picture and a filter, and gives the picture with the filter applied.
 */
public class GPUImage {

    private Bitmap mImage;
    private GPUImageFilter mFilter = new GPUImageFilter();

    public GPUImage(Context context) {
    }

    public void setImage(Bitmap bitmap) {
        mImage = bitmap;
    }

    public void setFilter(GPUImageFilter filter) {
        mFilter = filter;
    }

    /**
     * Drops the picture.
     */
    public void deleteImage() {
        mImage = null;
    }

    /**
     * A new bitmap of the picture's size with the filter applied, or null without a picture.
     */
    public Bitmap getBitmapWithFilterApplied() {
        if (mImage == null) {
            return null;
        }
        int width = mImage.getWidth();
        int height = mImage.getHeight();
        int[] pixels = new int[width * height];
        mImage.getPixels(pixels, 0, width, 0, 0, width, height);
        mFilter.apply(pixels, width, height);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
