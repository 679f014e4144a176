/*
 * Swatches sit side by side in square cells as wide as the view is high. onDraw paints a circle
 * per colour and a ring around each one equal to the selected colour. A touch that lifts inside a
 * cell selects that cell's colour through setSelectedColor.
 */
package com.soltador.brandee.view.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of colour swatches. Tapping one selects it and tells the listener; setSelectedColor
 * selects from code and tells the listener too, at once. Color.TRANSPARENT selects none.
 */
public class ColorPalette extends View {

    public interface OnColorSelectedListener {
        void onColorSelected(@ColorInt int color);
    }

    /**
     * Empty until setColors, so nothing is drawn or selectable before then.
     */
    private int[] mColors = new int[0];
    private int mSelectedColor = Color.TRANSPARENT;
    private OnColorSelectedListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPalette(Context context) {
        this(context, null);
    }

    public ColorPalette(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mRingPaint.setColor(Color.DKGRAY);
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        mListener = listener;
    }

    public void setColors(int[] colors) {
        mColors = colors;
        invalidate();
    }

    public void setSelectedColor(@ColorInt int color) {
        // The listener is called even when the colour is unchanged.
        mSelectedColor = color;
        invalidate();
        if (mListener != null) {
            mListener.onColorSelected(color);
        }
    }

    private float cellSize() {
        return getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = cellSize();
        // For a 48 px high view the fill radius is 48 × 0.4 × 0.8 = 15.36 px and the ring radius
        // 19.2 px, each centred in its cell.
        float radius = size * 0.4f;
        for (int i = 0; i < mColors.length; i++) {
            float cx = i * size + size / 2, cy = size / 2;
            mPaint.setColor(mColors[i]);
            canvas.drawCircle(cx, cy, radius * 0.8f, mPaint);
            if (mColors[i] == mSelectedColor) {
                canvas.drawCircle(cx, cy, radius, mRingPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The cell index is x divided by the cell side, truncated: x = 100 with 48 px cells
            // gives 2.
            int index = (int) (event.getX() / cellSize());
            if (index >= 0 && index < mColors.length) {
                setSelectedColor(mColors[index]);
            }
        }
        // Returning true for every event, including ACTION_DOWN, is what makes the later ACTION_UP
        // arrive here.
        return true;
    }
}
