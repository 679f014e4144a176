/*
 * Places a bitmap in the view through one matrix, mMatrix, that maps bitmap pixels to view pixels.
 * fitFrame resets it to the smallest uniform scale that covers the view, centred, whenever the
 * view size or the bitmap size changes. After that, touch events post translations (one finger) or
 * scales around the pinch focus (two fingers) onto the same matrix. After each change,
 * keepFrameCovered shifts the image back so no edge of the view shows through, then applies the
 * matrix with setImageMatrix.
 */
package com.soltador.brandee.view.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The picked image inside the crop frame: it starts filling the frame (centre crop), one finger
 * pans it and two fingers zoom it (up to four times), always keeping the frame covered. Drawing
 * the view draws the image as it is placed. A new bitmap of the same size keeps the placement.
 */
public class TouchImageView extends ImageView {

    /**
     * A multiple of mMinScale, not an absolute scale: the zoom ceiling is MAX_ZOOM * mMinScale.
     */
    private static final float MAX_ZOOM = 4f;

    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private float mLastX, mLastY;
    /**
     * The scale at which the bitmap just covers the view; it stays 1 until fitFrame runs with both
     * sizes known.
     */
    private float mMinScale = 1f;
    private int mBitmapWidth, mBitmapHeight;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                // Clamps this step so the resulting scale stays between mMinScale and four times
                // it. For example, with min 0.5, current 1.8 and a gesture factor of 1.5, the step
                // is min(2.0/1.8, 1.5) ≈ 1.11, which lands exactly on 2.0.
                float factor = Math.max(mMinScale / scale, Math.min(MAX_ZOOM * mMinScale / scale, detector.getScaleFactor()));
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Compared before the stored sizes are updated below. A same-size bitmap keeps the current
        // pan and zoom, while a new size refits; null leaves zero sizes, so fitFrame returns at
        // once.
        boolean sameSize = bm != null && bm.getWidth() == mBitmapWidth && bm.getHeight() == mBitmapHeight;
        super.setImageBitmap(bm);
        mBitmapWidth = bm == null ? 0 : bm.getWidth();
        mBitmapHeight = bm == null ? 0 : bm.getHeight();
        if (!sameSize) {
            fitFrame();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitFrame();
    }

    private void fitFrame() {
        if (mBitmapWidth == 0 || mBitmapHeight == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The larger ratio makes both sides cover the view. A 2000x1000 bitmap in a 1000x800 view
        // gives max(0.5, 0.8) = 0.8, so it is drawn at 1600x800 and shifted by -300 horizontally
        // to centre it.
        mMinScale = Math.max(getWidth() / (float) mBitmapWidth, getHeight() / (float) mBitmapHeight);
        mMatrix.setScale(mMinScale, mMinScale);
        mMatrix.postTranslate((getWidth() - mBitmapWidth * mMinScale) / 2, (getHeight() - mBitmapHeight * mMinScale) / 2);
        setImageMatrix(mMatrix);
    }

    private float currentScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        // Only scales and translations are posted, so the X scale equals the uniform scale.
        return values[Matrix.MSCALE_X];
    }

    private void keepFrameCovered() {
        RectF rect = new RectF(0, 0, mBitmapWidth, mBitmapHeight);
        mMatrix.mapRect(rect);
        float dx = 0, dy = 0;
        // The image is never smaller than the view, so at most one side per axis can leave a gap,
        // and a single shift per axis closes it.
        if (rect.left > 0) dx = -rect.left;
        else if (rect.right < getWidth()) dx = getWidth() - rect.right;
        if (rect.top > 0) dy = -rect.top;
        else if (rect.bottom < getHeight()) dy = getHeight() - rect.bottom;
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fed first, so isInProgress below already reflects this event.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    keepFrameCovered();
                }
                // Updated even during a pinch, so panning resumes without a jump.
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining finger of the first two becomes the pan anchor, so the image does
                // not jump when one finger lifts.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(index);
                mLastY = event.getY(index);
                break;
        }
        return true;
    }
}
