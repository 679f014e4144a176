/*
 * Horizontal seek bar drawn on a canvas whose thumb position is kept as a fraction from 0 to 1 and
 * mapped to a value between absoluteMinValue and absoluteMaxValue. Touches hit-test the thumb,
 * then move it through trackTouchEvent, screenToNormalized and setNormalizedValue. Start, change
 * and stop are reported to the OnSeekBarChangeListener with the mapped value. onDraw paints a
 * track, a colored segment from the position of value 0 to the thumb, a center marker and a round
 * thumb, using one static Paint shared by every instance. setProgress moves the thumb from code
 * without calling the listener.
 */
package com.soltador.brandee.view.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.soltador.brandee.R;

public class CustomSeekBar extends View {

    /**
     * Initial value of mActivePointerId before any pointer has gone down.
     */
    public final static int INVALID_POINTER_ID = 255;
    public final static int ACTION_POINTER_INDEX_MASK = 0x0000ff00;
    public final static int ACTION_POINTER_INDEX_SHIFT = 8;
    private static final int DEFAULT_BACKGROUND_COLOR = 0xFF888888;
    private static final int DEFAULT_RANGE_COLOR = Color.argb(0xFF, 0x33, 0xb5, 0xe5);
    /**
     * Static, so every instance and every draw step shares this Paint; each step sets the color it
     * needs first, and drawThumb removes its shader afterwards so later track drawing is not
     * tinted.
     */
    private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static final float DEFAULT_MIN_VALUE = -100f;
    private static final float DEFAULT_MAX_VALUE = 100f;
    final RectF rect = new RectF();
    /**
     * Pixel diameter of the drawn thumb circle, read from a dimension resource; this is separate
     * from the bitmap size used for hit-testing and padding.
     */
    float thumbSize;
    private final Bitmap thumbImage;
    private final float thumbWidth;
    private final float thumbHalfWidth;
    private final float thumbHalfHeight;
    private final float lineHeight;
    private final float padding;
    /**
     * Value range the normalized fraction maps onto; with the defaults of -100 and 100 a fraction
     * of 0.5 means 0.
     */
    private double absoluteMinValue, absoluteMaxValue;
    private int defaultBackgroundColor;
    private int defaultRangeColor;

    /**
     * Thumb position as a fraction of the usable track width, kept within 0 to 1 by
     * screenToNormalized and setProgress.
     */
    private double normalizedThumbValue = 0;

    private int mActivePointerId = INVALID_POINTER_ID;

    /**
     * X of the latest down (or of the pointer that took over), used to measure travel against
     * scaledTouchSlop.
     */
    private float mDownMotionX;
    private int scaledTouchSlop;
    private boolean isThumbPressed, isDragging;
    private OnSeekBarChangeListener listener;

    public CustomSeekBar(Context context) {
        this(context, null);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomSeekBar, defStyleAttr, 0);

        // thumb image
        Drawable thumbImageDrawable = a.getDrawable(R.styleable.CustomSeekBar_seekBarThumb);


        if (thumbImageDrawable == null)
            thumbImageDrawable = getResources().getDrawable(R.drawable.seek_thumb_normal);

        // The drawable must be a BitmapDrawable, because the bitmap's size drives thumbWidth,
        // padding, lineHeight and the measured height; any other drawable type fails this cast.
        thumbImage = ((BitmapDrawable) thumbImageDrawable).getBitmap();
        // pressed thumb image
        Drawable thumbImagePressedDrawable = a.getDrawable(R.styleable.CustomSeekBar_seekBarThumbPressed);

        if (thumbImagePressedDrawable == null) {
            getResources().getDrawable(R.drawable.seek_thumb_pressed);
        }


        absoluteMinValue = a.getFloat(R.styleable.CustomSeekBar_seekBarMinValue, DEFAULT_MIN_VALUE);
        absoluteMaxValue = a.getFloat(R.styleable.CustomSeekBar_seekBarMaxValue, DEFAULT_MAX_VALUE);
        defaultBackgroundColor = a.getColor(R.styleable.CustomSeekBar_seekBarBackgroundColor, DEFAULT_BACKGROUND_COLOR);
        defaultRangeColor = a.getColor(R.styleable.CustomSeekBar_seekBarRangeColor, DEFAULT_RANGE_COLOR);
        a.recycle();

        thumbWidth = thumbImage.getWidth();
        thumbHalfWidth = 0.5f * thumbWidth;
        thumbHalfHeight = 0.5f * thumbImage.getHeight();
        // The track thickness follows the thumb bitmap: a 60 px tall bitmap gives a half height of
        // 30 and a line of 9 px.
        lineHeight = 0.3f * thumbHalfHeight;

        // Inset at each end of the track: an 80 px wide thumb bitmap gives 40 - 20 = 20 px, so
        // normalized 0 and 1 sit 20 px in from the view edges.
        padding = (thumbHalfWidth-20);

        setFocusable(true);
        setFocusableInTouchMode(true);
        // Minimum horizontal travel, in pixels for this device, before a move counts as a drag.
        scaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        thumbSize = getResources().getDimensionPixelSize(R.dimen.seekbar_thumb_size);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Only replaces the range: the stored fraction stays the same, so the thumb keeps its screen
     * position while the value it reports changes.
     */
    public void setAbsoluteMinMaxValue(double absoluteMinValue, double absoluteMaxValue) {
        this.absoluteMinValue = absoluteMinValue;
        this.absoluteMaxValue = absoluteMaxValue;
    }

    /**
     * Width is the parent's offered size, or 200 when unconstrained; height is the thumb bitmap
     * height minus 50, capped by the offered size. For example, a 120 px bitmap gives 70.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Try for a width based on our minimum
        int minw = 200;
        int w;
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            w = minw;
        } else {
            w = MeasureSpec.getSize(widthMeasureSpec);
        }

        int minh = thumbImage.getHeight() - 50;
        int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? minh : Math.min(minh,
                MeasureSpec.getSize(heightMeasureSpec));

        setMeasuredDimension(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;

        int pointerIndex;

        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                // The last pointer in the event becomes the one tracked for the whole gesture.
                mActivePointerId = event.getPointerId(event.getPointerCount() - 1);
                pointerIndex = event.findPointerIndex(mActivePointerId);
                mDownMotionX = event.getX(pointerIndex);

                // The gesture is taken only if it starts within thumbHalfWidth of the thumb
                // center; otherwise the base View handles it and its result is returned.
                isThumbPressed = evalPressedThumb(mDownMotionX);


                if (!isThumbPressed)
                    return super.onTouchEvent(event);

                setPressed(true);
                invalidate();
                // A press on the thumb starts tracking at once, which sets isDragging, and the
                // thumb jumps to the exact touch x.
                onStartTrackingTouch();
                trackTouchEvent(event);
                // Keeps a scrolling parent from taking over the gesture once the thumb is grabbed.
                attemptClaimDrag();

                break;
            case MotionEvent.ACTION_MOVE:
                if (isThumbPressed) {
                    if (isDragging) {
                        trackTouchEvent(event);
                    } else {

                        // Start dragging once the touch slop is exceeded
                        pointerIndex = event.findPointerIndex(mActivePointerId);
                        final float x = event.getX(pointerIndex);

                        if (Math.abs(x - mDownMotionX) > scaledTouchSlop) {
                            setPressed(true);
                            invalidate();
                            onStartTrackingTouch();
                            trackTouchEvent(event);
                            attemptClaimDrag();
                        }
                    }
                    // The listener hears the mapped value on every move while the thumb is held,
                    // even if the position did not change.
                    if (listener != null)
                        listener.onSeekBarValueChange(this, normalizedToValue(normalizedThumbValue));
                }
                break;

            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    trackTouchEvent(event);
                    onStopTrackingTouch();
                    setPressed(false);
                } else {
                    // Touch up when we never crossed the touch slop threshold
                    // should be interpreted as a tap-seek to that location.
                    onStartTrackingTouch();
                    trackTouchEvent(event);
                    onStopTrackingTouch();
                }

                isThumbPressed = false;
                invalidate();


                if (listener != null)
                    listener.onSeekBarValueChange(this, normalizedToValue(normalizedThumbValue));
                break;
            // A new finger becomes the active pointer and resets the drag origin, so the thumb
            // follows the most recent finger.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = event.getPointerCount() - 1;
                mDownMotionX = event.getX(index);
                mActivePointerId = event.getPointerId(index);
                invalidate();
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(event);
                invalidate();
                break;
            // Cancel ends tracking without moving the thumb, so it stays where the last move left
            // it.
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {

                    onStopTrackingTouch();
                    setPressed(false);
                }
                isThumbPressed = false;
                invalidate();
                break;
        }

        // Every event that reaches here is reported as consumed, so the rest of the gesture keeps
        // arriving.
        return true;
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        // Reads the index of the pointer going up from the upper byte of the action, as
        // MotionEvent encodes it.
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == mActivePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mDownMotionX = ev.getX(newPointerIndex);
            mActivePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    private void attemptClaimDrag() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Moves the thumb to the position of the active pointer.
     *
     * @param event
     */
    private void trackTouchEvent(MotionEvent event) {

        final int pointerIndex = event.findPointerIndex(mActivePointerId);
        final float x = event.getX(pointerIndex);

        // Chain from screen to model: pixel x becomes a fraction, the fraction is stored, and a
        // redraw is requested.
        setNormalizedValue(screenToNormalized(x));
    }

    private double screenToNormalized(float screenCoord) {
        int width = getWidth();
        double result = 0;
        // A view no wider than both paddings has no usable track, so every touch maps to 0.
        if (width <= 2 * padding) {
            // prevent division by zero, simply return 0.
        } else {
            // Example: width 400 and padding 20 give a track of 360; x = 210 gives 190 / 360,
            // about 0.528, which is then clamped into 0 to 1.
            result = (screenCoord - padding) / (width - 2 * padding);
        }
        return Math.min(1, Math.max(0, result));
    }

    /**
     * Converts a normalized value to a value in the value space between absolute minimum and maximum.
     */
    private double normalizedToValue(double normalized) {
        // Example: with -100 and 100, a fraction of 0.528 maps to -100 + 0.528 * 200, about 5.6.
        return absoluteMinValue + normalized * (absoluteMaxValue - absoluteMinValue);
    }

    private double valueToNormalized(double value) {
        if (0 == absoluteMaxValue - absoluteMinValue) {
            // prevent division by zero, simply return 0.
            return 0d;
        }
        // Inverse of normalizedToValue; the result is not clamped here, so callers such as
        // setProgress clamp it.
        return (value - absoluteMinValue) / (absoluteMaxValue - absoluteMinValue);
    }

    /**
     * Sets the normalized thumb value.
     */
    private void setNormalizedValue(double value) {
        // Only the lower bound is applied here; touch input is already within 0 to 1 from
        // screenToNormalized.
        normalizedThumbValue = Math.max(0, value);
        invalidate();
    }

    /**
     * Sets the thumb to the given value.
     */
    public void setProgress(double value) {
        // Values outside the range pin the thumb to an end: with -100 to 100, a value of 150 gives
        // 1.25, which is clamped to 1.
        double newThumbValue = valueToNormalized(value);

        if (newThumbValue > 1)
            newThumbValue = 1;
        else if (newThumbValue < 0)
            newThumbValue = 0;

        normalizedThumbValue = newThumbValue;
        invalidate();
    }

    /**
     * This is called when the user has started touching this widget.
     */
    void onStartTrackingTouch() {
        // isDragging set here is what makes later moves call trackTouchEvent directly and makes
        // ACTION_UP take the drag branch.
        isDragging = true;

        if (listener != null)
            listener.onSeekBarStartTracking(this, normalizedToValue(normalizedThumbValue));
    }

    /**
     * This is called when the user either releases his touch or the touch is canceled.
     */
    void onStopTrackingTouch() {
        isDragging = false;

        if (listener != null)
            listener.onSeekBarStopTracking(this, normalizedToValue(normalizedThumbValue));
    }

    /**
     * Checks whether the touch is on the thumb.
     */
    private boolean evalPressedThumb(float touchX) {
        return isInThumbRange(touchX, normalizedThumbValue);
    }

    private boolean isInThumbRange(float touchX, double normalizedThumbValue) {
        // The hit area is the bitmap's half width on either side of the thumb center, whatever
        // thumbSize draws.
        return Math.abs(touchX - normalizedToScreen(normalizedThumbValue)) <= thumbHalfWidth;
    }

    private float normalizedToScreen(double normalizedCoord) {
        // Inverse of screenToNormalized: with padding 20 and width 400, a fraction of 0.5 lands at
        // 20 + 0.5 * 360 = 200.
        return (float) (padding + normalizedCoord * (getWidth() - 2 * padding));
    }

    /**
     * Draws the widget on the given canvas.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw seek bar background line
        rect.set(padding, (getHeight() - lineHeight) * 0.5f, getWidth() - padding, (getHeight() + lineHeight) * 0.5f);

        paint.setColor(defaultBackgroundColor);
        canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, paint);


        // draw seek bar active range line

        if (normalizedToScreen(valueToNormalized(0)) < normalizedToScreen(normalizedThumbValue)) {
            rect.left = normalizedToScreen(valueToNormalized(0));
            rect.right = normalizedToScreen(normalizedThumbValue);
        } else {
            rect.right = normalizedToScreen(valueToNormalized(0));
            rect.left = normalizedToScreen(normalizedThumbValue);
        }

        paint.setColor(defaultRangeColor);
        canvas.drawRect(rect, paint);

        // Marker 6 px wide just right of the horizontal center, 16 px taller than the track, drawn
        // in the range color; it is placed at the view center, not at the position of value 0.
        canvas.drawRect(getWidth() / 2 - 2, (getHeight() - lineHeight - 16f) * 0.5f, getWidth() / 2 + 4, (getHeight() + lineHeight + 16f) * 0.5f, paint);

        drawThumb(normalizedToScreen(normalizedThumbValue), isThumbPressed, canvas);
    }

    private void drawThumb(float screenCoord, boolean pressed, Canvas canvas) {
        float radius = thumbSize / 2;

        if (pressed) {
            // TRANSPARENT with alpha raised to 25 yields a faint dark halo 15 px beyond the thumb
            // radius; alpha is restored to full so later draws are opaque.
            paint.setColor(Color.TRANSPARENT);
            paint.setAlpha(25);
            canvas.drawCircle(screenCoord, getHeight() * 0.5f, radius + 15f, paint);
            paint.setAlpha(0xff);
        }
        // Both gradient ends are the same color, so the thumb is a solid fill; the shader is
        // cleared after drawing because the Paint is shared.
        paint.setShader(new LinearGradient(0, 0, 50, 50, 0xff2ebe35, 0xff2ebe35, Shader.TileMode.CLAMP));

        canvas.drawCircle(screenCoord, getHeight() * 0.5f, radius, paint);
        paint.setShader(null);
    }


    /**
     * A callback that get notified when value of the range has changed
     */
    public interface OnSeekBarChangeListener {
        public void onSeekBarValueChange(CustomSeekBar bar, double value);

        public void onSeekBarStartTracking(CustomSeekBar bar, double value);

        public void onSeekBarStopTracking(CustomSeekBar bar, double value);
    }

    /**
     * Converts a value to its percent of the range: with -100 to 100, a value of 50 gives 150 /
     * 200 * 100 = 75.
     */
    public double getPercentageValue(double value) {
        return (value - absoluteMinValue) / (absoluteMaxValue - absoluteMinValue) * 100;
    }

}
