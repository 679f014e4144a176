package com.soltador.brandee.view.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour field: hue runs from left to right; from the top to the middle the colour goes from
 * white to full strength, and from the middle to the bottom from full strength to black. Touching
 * and dragging reports each colour as progress; lifting the finger reports the chosen colour.
 */
public class ColorPickerView extends View {

    public interface OnColorChangeListener {
        void onColorChanged(@ColorInt int color);

        void onColorProgressChange(@ColorInt int color);
    }

    private OnColorChangeListener mListener;
    private Bitmap mField;
    private float mMarkX = -1, mMarkY = -1;
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMarkPaint.setStyle(Paint.Style.STROKE);
        mMarkPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mMarkPaint.setColor(Color.BLACK);
    }

    public void setOnColorChangedListener(OnColorChangeListener listener) {
        mListener = listener;
    }

    /**
     * The colour shown at (x, y) of a field w wide and h high.
     */
    public static int colorAt(float x, float y, int w, int h) {
        float fx = Math.min(1f, Math.max(0f, x / w));
        float fy = Math.min(1f, Math.max(0f, y / h));
        float saturation = fy < 0.5f ? fy * 2 : 1f;
        float value = fy < 0.5f ? 1f : 1f - (fy - 0.5f) * 2;
        return Color.HSVToColor(new float[]{fx * 360f, saturation, value});
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            mField = null;
            return;
        }
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = colorAt(x, y, w, h);
            }
        }
        mField = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mField != null) {
            canvas.drawBitmap(mField, 0, 0, null);
        }
        if (mMarkX >= 0) {
            canvas.drawCircle(mMarkX, mMarkY, 8 * getResources().getDisplayMetrics().density, mMarkPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
                && action != MotionEvent.ACTION_UP) {
            return true;
        }
        mMarkX = Math.min(getWidth(), Math.max(0, event.getX()));
        mMarkY = Math.min(getHeight(), Math.max(0, event.getY()));
        int color = colorAt(mMarkX, mMarkY, getWidth(), getHeight());
        invalidate();
        if (mListener != null) {
            if (action == MotionEvent.ACTION_UP) {
                mListener.onColorChanged(color);
            } else {
                mListener.onColorProgressChange(color);
            }
        }
        return true;
    }
}
