/*
 * setShape copies the given shape, and updateImage derives the drawn bitmap from it, hue-shifted
 * when the hue is not 0. onMeasure sizes the view from the zoom and the bitmap's aspect. onDraw
 * stretches the image over those bounds at the set opacity, with a dashed border while focused,
 * and rotation uses the View's own rotation. A drag moves the view by changing its FrameLayout
 * margins and, on release, records one MOVE action in UndoRedoUtil. getJSONData and setJSONData
 * save and restore the layer's properties.
 */
package com.soltador.brandee.view.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.soltador.brandee.model.enums.Action;
import com.soltador.brandee.model.vo.ActionVO;
import com.soltador.brandee.model.vo.ShapeVO;
import com.soltador.brandee.utils.UndoRedoUtil;
import com.soltador.brandee.view.generic.Constant;
import com.soltador.common.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A shape layer of the logo: the shape's image, tinted with its colour and turned by its hue,
 * drawn zoom pixels wide (the height keeps the image's proportions) at its opacity and rotation.
 * Its place in the LogoContainer is its top-left corner, kept in the FrameLayout margins; a
 * selected, unlocked shape is dragged with a finger and each drag is one MOVE action.
 */
public class LogoShapeView extends View implements ILogoView {

    static final float DEFAULT_ZOOM = 100;
    /**
     * Paint alpha runs from 0 to 255, so the default is fully opaque.
     */
    static final int DEFAULT_OPACITY = 255;

    private ShapeVO mShape;
    private Bitmap mImage;
    private float mZoom = DEFAULT_ZOOM;
    private float mRotationAngle;
    private int mOpacity = DEFAULT_OPACITY;
    private int mHue;
    private int zOrder;
    private float mZoomScaleFactor;
    private boolean isLocked;
    private boolean isEditable;
    private boolean isSelected;
    private boolean isFocused;
    private boolean isHorizontal;
    private boolean isVertical;
    private PointF mCenterPoint = new PointF();

    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mDest = new Rect();

    /**
     * Touch positions are kept as raw screen coordinates because the view itself moves during the
     * drag, which would shift view-relative coordinates under the finger; the margins at
     * ACTION_DOWN are the drag's starting point.
     */
    private int mDownRawX, mDownRawY, mStartX, mStartY;

    public LogoShapeView(Context context) {
        super(context);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mBorderPaint.setColor(Color.BLACK);
        // Dashes of 20 px with 10 px gaps for the focus border.
        mBorderPaint.setPathEffect(new DashPathEffect(new float[]{20, 10}, 0));
    }

    /**
     * Same as setRotationAngle.
     */
    public void setImageDegree(float degree) {
        setRotationAngle(degree);
    }

    /**
     * The view keeps its own copy of the shape, so the ShapeVO given here (an undo snapshot, for
     * one) is not changed by later edits of this view's shape.
     */
    public void setShape(ShapeVO shape) {
        ShapeVO copy = new ShapeVO();
        copy.category = shape.category;
        copy.packageName = shape.packageName;
        copy.name = shape.name;
        copy.color = shape.color;
        copy.isColor = shape.isColor;
        // The copy holds the same Bitmap object as the given shape; only the ShapeVO wrapper is
        // new, not the pixels.
        copy.bitmap = shape.bitmap;
        mShape = copy;
        try {
            // Its return value is not used; any exception is logged so the image is still updated
            // from whatever the copy's bitmap field holds.
            mShape.getBitmap(getContext());
        } catch (Exception e) {
            Logger.print(e);
        }
        updateImage();
    }

    /**
     * The live shape: changes to it show after the next setShape.
     */
    public ShapeVO getShape() {
        return mShape;
    }

    private void updateImage() {
        // The hue shift is always computed from the shape's own bitmap, never from the previous
        // result, so repeated setHUE calls do not stack.
        Bitmap bitmap = mShape == null ? null : mShape.bitmap;
        if (bitmap != null && mHue != 0) {
            bitmap = Constant.getHueBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), mHue);
        }
        mImage = bitmap;
        // requestLayout is needed because the view's height follows the bitmap's aspect ratio.
        requestLayout();
        invalidate();
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    public int getImageWidth() {
        return Math.round(mZoom);
    }

    public int getImageHeight() {
        Bitmap bitmap = mShape == null ? null : mShape.bitmap;
        if (bitmap == null || bitmap.getWidth() == 0) {
            return Math.round(mZoom);
        }
        // The height keeps the bitmap's aspect: a 200 × 100 bitmap at zoom 100 gives a 100 × 50 px
        // view; with no bitmap the view is square.
        return Math.round(mZoom * bitmap.getHeight() / bitmap.getWidth());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored; the size comes from zoom and the bitmap alone.
        setMeasuredDimension(getImageWidth(), getImageHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mDest.set(0, 0, getWidth(), getHeight());
        if (mImage != null) {
            mPaint.setAlpha(mOpacity);
            // A null source rectangle draws the whole bitmap, scaled to fill the view's bounds.
            canvas.drawBitmap(mImage, null, mDest, mPaint);
        }
        if (isFocused) {
            canvas.drawRect(mDest, mBorderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A locked shape is never dragged, and an unselected, non-editable one returns false so
        // the touch can go to the views beneath it.
        if (isLocked || !(isSelected || isEditable)) {
            return false;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = rawX;
                mDownRawY = rawY;
                mStartX = layoutParams.leftMargin;
                mStartY = layoutParams.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                // New margin = start margin + finger travel: a start of 40, with the finger down
                // at raw x 300 and now at 325, gives leftMargin 65.
                layoutParams.leftMargin = mStartX + rawX - mDownRawX;
                layoutParams.topMargin = mStartY + rawY - mDownRawY;
                setLayoutParams(layoutParams);
                break;
            case MotionEvent.ACTION_UP:
                // A tap that does not move the view records no undo action.
                if (layoutParams.leftMargin != mStartX || layoutParams.topMargin != mStartY) {
                    // The centre is taken from the unrotated size at the new margins.
                    mCenterPoint = new PointF(layoutParams.leftMargin + getImageWidth() / 2.0F,
                            layoutParams.topMargin + getImageHeight() / 2.0F);
                    onMove(mStartX, mStartY, layoutParams.leftMargin, layoutParams.topMargin);
                }
                break;
        }
        return true;
    }

    @Override
    public void onMove(int x1, int y1, int x2, int y2) {
        // Old and new top-left margins go into the action as {x, y} objects, named by the view's
        // tag. If building them fails, the error is logged and the action is still recorded with
        // the fields set so far.
        ActionVO actionVO = new ActionVO(Action.MOVE);
        try {
            JSONObject oldValue = new JSONObject();
            oldValue.put("x", x1);
            oldValue.put("y", y1);
            actionVO.oldValue = oldValue;

            JSONObject newValue = new JSONObject();
            newValue.put("x", x2);
            newValue.put("y", y2);
            actionVO.newValue = newValue;

            actionVO.name = getTag().toString();
        } catch (Exception e) {
            Logger.print(e);
        }
        UndoRedoUtil.didUndo = false;
        UndoRedoUtil.addAction(actionVO);
    }

    @Override
    public void setCenterPoint(PointF point) {
        mCenterPoint = point;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        if (layoutParams != null) {
            // Turns a centre into a top-left margin: centre (150, 80) with a 100 × 50 image gives
            // leftMargin 100 and topMargin 55. Without layout params only the centre is stored.
            layoutParams.leftMargin = Math.round(point.x - getImageWidth() / 2.0F);
            layoutParams.topMargin = Math.round(point.y - getImageHeight() / 2.0F);
            setLayoutParams(layoutParams);
        }
    }

    @Override
    public JSONObject getJSONData() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            jsonObject.put("id", Integer.valueOf(getTag().toString()));
            jsonObject.put("type", "shape");
            jsonObject.put("x", layoutParams.leftMargin);
            jsonObject.put("y", layoutParams.topMargin);
            jsonObject.put("zOrder", getZorder());
            // The saved angle is 360 minus the view's angle, so 30 degrees is written as 330.
            jsonObject.put("rotationAngle", 360 - getRotationAngle());
            jsonObject.put("zoom", getZoom());
            jsonObject.put("opacity", getOpacity());
            jsonObject.put("hue", getHUE());
            jsonObject.put("locked", isLocked);
            jsonObject.put("flipHorizontal", isHorizontal);
            jsonObject.put("flipVertical", isVertical);
            jsonObject.put("shape", mShape.getJSONData());
        } catch (JSONException e) {
            Logger.print(e);
            // A JSON error yields null rather than a partly filled object.
            jsonObject = null;
        }
        return jsonObject;
    }

    @Override
    public void setJSONData(JSONObject data) {
        if (data.has("id")) {
            // The tag is stored as a string, matching how getJSONData and onMove read it back with
            // toString.
            setTag(data.optString("id"));
        }
        // Missing keys fall back to the defaults, so an empty object resets rotation, zoom,
        // opacity, lock and hue.
        setZorder(data.optInt("zOrder", 0));
        setRotationAngle((float) data.optDouble("rotationAngle", 0));
        setZoom((float) data.optDouble("zoom", DEFAULT_ZOOM));
        setOpacity(data.optInt("opacity", DEFAULT_OPACITY));
        setLocked(data.optBoolean("locked", false));
        setHUE(data.optInt("hue", 0));
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        // The position is applied only when the view already has layout params and both x and y
        // are present.
        if (layoutParams != null && data.has("x") && data.has("y")) {
            layoutParams.leftMargin = data.optInt("x");
            layoutParams.topMargin = data.optInt("y");
            setLayoutParams(layoutParams);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setView(View view) {

    }

    @Override
    public float getRotationAngle() {
        return mRotationAngle;
    }

    @Override
    public void setRotationAngle(float rotation) {
        mRotationAngle = rotation;
        // View.setRotation turns the view about its pivot, which by default is its centre.
        setRotation(rotation);
        invalidate();
    }

    @Override
    public float getZoom() {
        return mZoom;
    }

    @Override
    public void setZoom(float zoom) {
        mZoom = zoom;
        // The size depends on zoom, so a new layout is requested.
        requestLayout();
        invalidate();
    }

    @Override
    public int getWave() {
        return 0;
    }

    @Override
    public void setWave(int wave) {

    }

    @Override
    public int getOpacity() {
        return mOpacity;
    }

    @Override
    public void setOpacity(int opacity) {
        mOpacity = opacity;
        invalidate();
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setFocus(boolean isClicked) {
        // Redraws only when the focus actually changes.
        if (isFocused != isClicked) {
            isFocused = isClicked;
            invalidate();
        }
    }

    @Override
    public boolean isLocked() {
        return isLocked;
    }

    @Override
    public void setLocked(boolean isLocked) {
        // Only blocks dragging; it does not redraw.
        this.isLocked = isLocked;
    }

    @Override
    public int getHUE() {
        return mHue;
    }

    @Override
    public void setHUE(int hue) {
        mHue = hue;
        updateImage();
    }

    @Override
    public float getZoomScaleFactor() {
        return mZoomScaleFactor;
    }

    @Override
    public void setZoomScaleFactor(float value) {
        mZoomScaleFactor = value;
    }

    @Override
    public void setIsSelected(boolean b) {
        // Selecting also shows the dashed border, and deselecting hides it.
        isSelected = b;
        setFocus(b);
    }

    @Override
    public boolean getFlipHorizontal() {
        return isHorizontal;
    }

    @Override
    public void setFlipHorizontal(boolean isChecked) {
        // The flip flags are only stored and written to JSON; drawing does not use them.
        isHorizontal = isChecked;
    }

    @Override
    public boolean getFlipVertical() {
        return isVertical;
    }

    @Override
    public void setFlipVertical(boolean isChecked) {
        isVertical = isChecked;
    }

    @Override
    public int getZorder() {
        return zOrder;
    }

    @Override
    public void setZorder(int zorder) {
        // Stored and saved only; this view does not reorder itself by it.
        zOrder = zorder;
    }

    @Override
    public boolean getIsWave() {
        return false;
    }

    /**
     * Text-only properties: a shape has none of them, so the getters return nothing and the
     * setters ignore their input.
     */
    @Override
    public String getTextCase() {
        return null;
    }

    @Override
    public void setTextCase(String textCase) {

    }

    @Override
    public String getJustification() {
        return null;
    }

    @Override
    public void setJustification(String justification) {

    }

    @Override
    public float getArcAngle() {
        return 0;
    }

    @Override
    public void setArcAngle(@FloatRange(from = 0, to = 720) float arcAngle) {

    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public void setText(String mText) {

    }

    @Override
    public int getTextColor() {
        return 0;
    }

    @Override
    public void setTextColor(@ColorInt int textColor) {

    }

    @Override
    public String getFont() {
        return null;
    }

    @Override
    public void setFont(String path) {

    }

    @Override
    public float getHSpace() {
        return 0;
    }

    @Override
    public void setHSpace(float hSpace) {

    }
}
