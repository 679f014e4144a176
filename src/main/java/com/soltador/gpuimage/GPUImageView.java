package com.soltador.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Shows a picture through a filter. requestRender filters the picture again (after the filter's
 * settings changed); capture gives the filtered picture as a new bitmap of the picture's size.
 */
public class GPUImageView extends FrameLayout {

    private final GPUImage mGPUImage;
    private final ImageView mImageView;

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGPUImage = new GPUImage(context);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public GPUImage getGPUImage() {
        return mGPUImage;
    }

    public void setImage(Bitmap bitmap) {
        mGPUImage.setImage(bitmap);
        requestRender();
    }

    public void setFilter(GPUImageFilter filter) {
        mGPUImage.setFilter(filter);
        requestRender();
    }

    public void requestRender() {
        mImageView.setImageBitmap(mGPUImage.getBitmapWithFilterApplied());
    }

    public Bitmap capture() throws InterruptedException {
        return mGPUImage.getBitmapWithFilterApplied();
    }
}
