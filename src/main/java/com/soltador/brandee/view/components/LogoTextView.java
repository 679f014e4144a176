/*
 * A single line of logo text that is drawn along a path, either straight or bent into a circular
 * arc, and can be dragged, rotated and scaled by touch. Property setters for text, font, size,
 * spacing, case and arc angle all end in onPropertyChanged, which measures the text and rebuilds
 * the path through setArcAngle, leaving the unscaled size in boundWidth and boundHeight.
 * transformDraw then rotates and scales that box into four corner points and places the view
 * around mCenterPoint through adjustLayout. onDraw shifts the canvas by xTranslate and yTranslate,
 * draws the text on the path and, while focused, adds dashed corner marks and the control
 * drawable. getJSONData and setJSONData save and restore the state, and each finished drag is
 * recorded as a MOVE action in UndoRedoUtil.
 */
package com.soltador.brandee.view.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.soltador.brandee.R;
import com.soltador.brandee.model.enums.Action;
import com.soltador.brandee.model.enums.ArcDirection;
import com.soltador.brandee.model.enums.TextCase;
import com.soltador.brandee.model.enums.TextJustification;
import com.soltador.brandee.model.enums.TextType;
import com.soltador.brandee.model.vo.ActionVO;
import com.soltador.brandee.model.vo.FontVO;
import com.soltador.brandee.model.vo.TextPropertyVO;
import com.soltador.brandee.utils.LogoUtils;
import com.soltador.brandee.utils.UndoRedoUtil;
import com.soltador.brandee.view.generic.Constant;
import com.soltador.common.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ILogoView so an editor can handle it through the same focus, selection, JSON and undo
 * calls as its other logo elements.
 */
public class LogoTextView extends View implements ILogoView {

    /**
     * These start as dp counts and are turned into pixels, or replaced by styled attributes, in
     * obtainStyledAttributes before the border paint reads them.
     */
    private int framePadding = DEFAULT_FRAME_PADDING;
    private int frameColor = DEFAULT_FRAME_COLOR;
    private int frameWidth = DEFAULT_FRAME_WIDTH;
    /**
     * Reused on every focused draw; drawBorders resets it before adding the corner strokes.
     */
    private Path mBorderPath;

    /**
     * Unscaled size of the text shape in pixels, written by calculateTextWidthHeight and
     * setArcAngle. onMeasure reports it, and transformDraw multiplies it by mScale.
     */
    private float boundHeight = 0;
    private float boundWidth = 0;
    private float[] pos;
    private int point;
    Matrix matrix = new Matrix();
    /**
     * Read by setDiameter, which turns a diameter into an arc angle only when textType is not ARC.
     * arcDirection then chooses between an angle below and an angle above 360.
     */
    private TextType textType;
    private ArcDirection arcDirection;
    private double diameter;

    /**
     * Called on each ACTION_DOWN that this view handles, with getId() as the argument.
     */
    public interface OnEditableChange {

        void onEdit(int viewId);

    }

    /**
     * Holds a single listener; each call replaces the one set before.
     */
    public void setListener(OnEditableChange editableChange) {
        onEditableChange = editableChange;
    }

    private OnEditableChange onEditableChange;
    private Paint mBorderPaint;
    /**
     * The control drawable to rotate and scale the view.
     */
    private Drawable controlDrawable;

    /**
     * The left-top point of the view.
     */
    private Point mLTPoint;

    /**
     * The right-top point of the view.
     */
    private Point mRTPoint;

    /**
     * The right-bottom point of the view.
     */
    private Point mRBPoint;

    /**
     * The left-bottom point of the view.
     */
    private Point mLBPoint;

    /**
     * Width of the control drawable.
     */
    private int mDrawableWidth;

    /**
     * Height of the control drawable.
     */
    private int mDrawableHeight;

    /**
     * Width of the view.
     */
    private int mViewWidth;

    /**
     * Height of the view.
     */
    private int mViewHeight;

    /**
     * Whether need to show the control drawable.
     */
    private boolean isShowControl;

    /**
     * The current location of the control drawable.
     */
    private int controlLocation;

    /**
     * The degree to rotate the view.
     */
    private float mDegree;

    /**
     * The scale number of the view.
     */
    private float mScale;

    /**
     * The control point to draw the control drawable.
     */
    private Point mControlPoint;

    /**
     * Use the control point1 to judge the status is rotating or scaling.
     */
    private Point mControlPoint1;

    /**
     * The current hue of the view.
     */
    private int mHue;

    /**
     * Describe the current padding left of the view.
     */
    private int mViewPaddingLeft;

    /**
     * Describe the current padding top of the view.
     */
    private int mViewPaddingTop;

    /**
     * Length of the corner border lines.
     */
    private static final int BORDER_LINE_SIZE = 25;

    private static final int DY = 30;

    /**
     * Last path accepted by setFontPath. The lookups in setFont end up here too.
     */
    private String fontPath;

    public static final String NON_BREAKING_SPACE = "";

    /**
     * Status constant for doing nothing.
     */
    public static final int STATUS_INIT = 0;

    /**
     * Status constant for dragging.
     */
    public static final int STATUS_DRAG = 1;

    /**
     * Status constant for rotating and zooming.
     */
    public static final int STATUS_ROTATE_ZOOM = 2;

    /**
     * Status constant for deleting.
     */
    public static final int STATUS_DELETE = 3;

    /**
     * Current status, default to be doing nothing.
     */
    private int mStatus;

    /**
     * Whether current view is updated.
     */
    private boolean isUpdated;

    /**
     * The previous touch point while moving.
     */
    private PointF mPreMovePointF;

    /**
     * The current touch point while moving.
     */
    private PointF mCurMovePointF;

    /**
     * The center point of the view.
     */
    private PointF mCenterPoint;


    /**
     * Control drawable is shown to the left-top corner.
     */
    public static final int LEFT_TOP = 0;

    /**
     * Control drawable is shown to the right-top corner.
     */
    public static final int RIGHT_TOP = 1;

    /**
     * Control drawable is shown to the right-bottom corner.
     */
    public static final int RIGHT_BOTTOM = 2;

    /**
     * Control drawable is shown to the left-bottom corner.
     */
    public static final int LEFT_BOTTOM = 3;

    /**
     * Default height offset of the control drawable.
     */
    public static final int HEIGHT_OFFSET = 0;

    /**
     * Default width offset of the control drawable.
     */
    public static final int WIDTH_OFFSET = 0;

    /**
     * Default scale of the view.
     */
    public static final float DEFAULT_SCALE = 1;

    /**
     * Max scale of the view.
     */
    public static final float MAX_SCALE = 4;

    /**
     * Min scale of the view.
     */
    public static final float MIN_SCALE = 0.1f;

    /**
     * Default degree of the view to rotate.
     */
    public static final float DEFAULT_DEGREE = 0;

    /**
     * Default location of the control drawable.
     */
    public static final int DEFAULT_CONTROL_LOCATION = RIGHT_TOP;

    /**
     * Default locking status of the view.
     */
    public static final boolean DEFAULT_EDITABLE = true;

    /**
     * Default padding for the frame paint.
     */
    public static final int DEFAULT_FRAME_PADDING = 2;

    /**
     * Default color for the frame paint.
     */
    public static final int DEFAULT_FRAME_COLOR = Color.BLACK;

    /**
     * Default width for the frame paint.
     */
    public static final int DEFAULT_FRAME_WIDTH = 4;

    /**
     * Default width for the image drawable.
     */
    public static final int DEFAULT_OTHER_DRAWABLE_WIDTH = 50;

    /**
     * Default height for the image drawable.
     */
    public static final int DEFAULT_OTHER_DRAWABLE_HEIGHT = 50;

    /**
     * Char array to be used to convert small caps text
     */
    private static char[] smallCaps = {};


    /**
     * Offset between the raw touch point and the layout margins at ACTION_DOWN. Subtracting it on
     * each move keeps the view under the finger without a jump, e.g. raw x 500 at margin 420 gives
     * 80, so a finger at 530 puts the margin at 450.
     */
    int _xDelta;
    int _yDelta;
    int initX, initY;

    /**
     * Replaces each lowercase ASCII letter c with smallCaps[c - 'a'], so the table is read at
     * positions 0 to 25 in a-to-z order. Every other character, including uppercase and accented
     * letters, passes through unchanged.
     */
    private static String getSmallCapsString(String string) {
        char[] test = string.toCharArray();

        for (int i = 0; i < test.length; i++) {
            // Only 'a' to 'z' pass this test, which keeps the index inside 0 to 25.
            if ((int) test[i] >= (int)'a' && (int)test[i] <= (int)'z') {
                test[i] = smallCaps[test[i]-'a'];
            }
        }

        return String.valueOf(test);
    }

    /**
     * Default text size of the textView.
     */
    static final float DEFAULT_FONT_SIZE = 40;

    /**
     * Default text color of the textView.
     */
    static final int DEFAULT_TEXT_COLOR = Color.BLACK;

    /**
     * Default zoom of the textView.
     */
    static final int DEFAULT_ZOOM = 10;

    /**
     * Fallback letter spacing when setJSONData finds no hSpacing entry.
     */
    static final float DEFAULT_H_SPACE = 1;

    private static final float H_SPACE_DELTA = 0.08f ;

    static final int DEFAULT_OPACITY = 255;

    static final int DEFAULT_WAVE = 4;

    static final int DEFAULT_ROTATION = 360;

    /**
     * The arc angle is stored offset by this value. setArcAngle subtracts it, so 360 draws a
     * straight line, 420 a 60-degree arc with the middle lowest, and 300 a 60-degree arc with the
     * middle highest.
     */
    static final int DEFAULT_ARC_ANGLE = 360;

    /**
     * When true, onPropertyChanged calls setWave instead of setArcAngle; setArcAngle clears it
     * again.
     */
    private boolean isWave = false;

    /**
     * Set only in the branch of setArcAngle for angles below 360, and cleared at the start of each
     * call.
     */
    private boolean isNegative;
    private float fontSize = DEFAULT_FONT_SIZE;

    /**
     * Within this class these values, and the italic and bold flags, are read only by their
     * getters and getJSONData. They do not change what is drawn.
     */
    String textTemplate;
    String textDir;
    private DisplayMetrics metrics;
    private Double baselineShift;
    double centerX;
    double centerY;

    String fontFamily;

    boolean isItalic;
    boolean isBold;

    /**
     * The text as given, or the four-space placeholder. `text` is the drawn form derived from it,
     * so case and spacing changes always start again from this value.
     */
    private String originalTxt;
    /**
     * Paint alpha from 0 to 255, kept apart from the color so setTextColor can apply it again.
     */
    private int mAlpha = DEFAULT_OPACITY;
    /**
     * Set by the flip setters: 0 when the flip flag is true, 180 when it is false.
     */
    private float rotationY = 0;
    private float rotationX = 0;
    private boolean isHorizontal;
    private boolean isVertical;

    /**
     * Only stored and returned through the ILogoView zoom-scale methods.
     */
    private float mScaleFactor;
    /**
     * Screen width in pixels divided by 320, set only in the pre-Lollipop spacing path.
     */
    private float pxScale = 1 ;

    private int zOrder;


    private boolean isLocked = false;

    private static final double SCALEFACTOR = 300d;

    /**
     * The string actually drawn and measured. It can differ from originalTxt after setTextCase or
     * the pre-Lollipop spacing path.
     */
    private String text;
    /**
     * Last value passed to setArcAngle, still including the 360 offset. onPropertyChanged replays
     * it.
     */
    private float angle;
    /**
     * The path the text follows; setArcAngle resets and rebuilds it on every call.
     */
    private Path mPath;

    /**
     * True when the arc angle is above 360, which selects the arc whose middle is lowest.
     */
    private boolean top;

    /**
     * Holds the typeface, size, color, alpha, alignment and letter spacing. All measuring goes
     * through it, so each change to it must be followed by onPropertyChanged for the bounds to
     * stay right.
     */
    private TextPaint mPaint;

    private String fontName;

    String justification;

    /**
     * The order matters: styled attributes come first because the border paint uses the frame
     * values, and mPath and mPaint must exist before setText, which measures text and rebuilds the
     * path.
     */
    @SuppressLint("NewApi")
    public LogoTextView(Context context) {
        super(context);

        // With a null attribute set, each value falls back to its default.
        obtainStyledAttributes(null);

        mBorderPath = new Path();

        mPath = new Path();
        mPreMovePointF = new PointF();
        mCurMovePointF = new PointF();
        mCenterPoint = new PointF();

        mControlPoint = new Point();
        textType = TextType.ARC;
        arcDirection = ArcDirection.STRAIGHT;
        angle = DEFAULT_ARC_ANGLE;


        mPaint = new TextPaint();
        mPaint.setAntiAlias(true);
        mPaint.setTypeface(Typeface.SERIF);

        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTextSize(fontSize);

        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(frameColor);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(frameWidth);

        // Dash pattern of 20 px drawn and 10 px skipped for the corner marks.
        float[] values=new float[]{20,10};
        DashPathEffect effects = new DashPathEffect(values,0);
        mBorderPaint.setPathEffect(effects);

        // Starts focused, so the first draw already shows the corner marks.
        isFocused = true;

        // Stores the four-space placeholder so text is never null, then measures it and builds the
        // first path before any draw.
        setText(null);

        // A click gives focus back; onTouchEvent ignores touches while the view is unfocused.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocus(true);
            }
        });

        // If this block does not run, mDrawableWidth and mDrawableHeight stay 0. JudgeStatus then
        // tests the distance against a radius of 0, so every touch counts as a drag.
        if (isShowControl) {
            if (controlDrawable == null) {
                controlDrawable = getContext().getResources().getDrawable(R.drawable.sticker_rotate_resize);
            }

            mDrawableWidth = controlDrawable.getIntrinsicWidth();
            mDrawableHeight = controlDrawable.getIntrinsicHeight();
        }

        // Computes the corner points and places the view once the first measurements exist.
        transformDraw();
    }

    /**
     * Returns sin(2π·pos/width)·max, truncated toward zero. For example, width 100 and max 10 give
     * 10 at pos 25, 0 at pos 50 and -10 at pos 75.
     */
    static int getNormalizedSine(int pos, int max, int width) {
        double piDouble = 2 * Math.PI;
        double factor = piDouble / width;
        return (int) (Math.sin(pos * factor) * max);
    }

    /**
     * Converts the dp defaults to pixels with the display density, so density 3 turns padding 2
     * and width 4 into 6 and 12 px. Styled SingleTouchView attributes then override them, and any
     * missing attribute keeps the converted value.
     */
    private void obtainStyledAttributes(AttributeSet attrs) {

        metrics = getContext().getResources().getDisplayMetrics();

        framePadding = DEFAULT_FRAME_PADDING;
        framePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, framePadding, metrics);
        frameWidth = DEFAULT_FRAME_WIDTH;
        frameWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, frameWidth, metrics);

        TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.SingleTouchView);

        framePadding = mTypedArray.getDimensionPixelSize(
                R.styleable.SingleTouchView_frame_padding, framePadding);

        frameWidth = mTypedArray.getDimensionPixelSize(R.styleable.SingleTouchView_frame_width, frameWidth);

        frameColor = mTypedArray.getColor(R.styleable.SingleTouchView_frame_color,
                DEFAULT_FRAME_COLOR);

        // Starting scale, multiplied into the box in transformDraw; the rotate handle later
        // replaces it.
        mScale = mTypedArray.getFloat(R.styleable.SingleTouchView_scale_num, DEFAULT_SCALE);

        mDegree = mTypedArray.getFloat(R.styleable.SingleTouchView_rotate_degree, DEFAULT_DEGREE);

        controlDrawable = mTypedArray.getDrawable(R.styleable.SingleTouchView_control_drawable);

        controlLocation = mTypedArray.getInt(R.styleable.SingleTouchView_control_location,
                DEFAULT_CONTROL_LOCATION);

        // Returns the typed array to the system; it must not be read after this.
        mTypedArray.recycle();

    }

    /**
     * Builds x,y pairs in one flat array, two floats per glyph. x starts at 0 and grows by each
     * glyph's width plus hSpace, and y is the same for all: widths 10 and 12 with hSpace 2 give x
     * values 0 and 12.
     */
    private float[] buildTextPositions(String txt, float y, Paint paint) {

        float[] widths = new float[txt.length()];
        // The count returned, not the string length, sizes the result.
        int n = paint.getTextWidths(txt, widths);

        float[] pos = new float[n*2];

        float x = 0;
        for (int i = 0; i < n; i++) {
            pos[i*2 + 0] = x;
            pos[i*2 + 1] = y;
            x += widths[i] + hSpace;
        }

        return pos;
    }


    /**
     * Offsets along and away from the path for drawTextOnPath, and the canvas shift in onDraw.
     * setArcAngle sets all four, and computeRect subtracts the shift from the corner points.
     */
    float vOffset = 0;
    float hOffset = 0;

    float xTranslate = 0;
    float yTranslate = 0;
    

    @Override
    protected void onDraw(Canvas canvas) {
        setDrawingCacheQuality(DRAWING_CACHE_QUALITY_HIGH);
        canvas.drawColor(Color.TRANSPARENT);
        // Everything drawn after this, corner marks and handle included, is shifted. computeRect
        // takes xTranslate and yTranslate off the corner points to make up for it.
        canvas.translate(xTranslate, yTranslate);

        // Glyph baselines follow mPath from its start. hOffset and vOffset are 0 in every branch
        // of setArcAngle.
        canvas.drawTextOnPath(text, mPath, hOffset, vOffset, mPaint);
        Log.d("BrandeeText ","Text: " + text + " xTranslate: " + xTranslate + " yTranslate: " + yTranslate +" hOffset:" + hOffset + " vOffset:" +  vOffset);

        if (isFocused) {

            // Corner points come from the last computeRect, so they match the current scale and
            // degree.
            drawBorders(canvas);
            if (controlDrawable != null) {
                // Centres the handle on mControlPoint, which computeRect sets to the right-bottom
                // corner.
                controlDrawable.setBounds(mControlPoint.x
                                - mDrawableWidth / 2, mControlPoint.y
                                - mDrawableHeight / 2,
                        mControlPoint.x + mDrawableWidth / 2, mControlPoint.y
                                + mDrawableHeight / 2);

                controlDrawable.draw(canvas);
            }
        }
        
        // Recomputes the corners and calls layout() after every draw, so the frame follows
        // mCenterPoint and the current scale and degree.
        transformDraw();
    }

    private float textWidth;
    private float textHeight;


    /**
     * Ignores the parent's constraints and reports the unscaled bounds truncated to int;
     * adjustLayout later calls layout() with the rotated, scaled size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension((int)boundWidth,(int)boundHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    private boolean isFocused;

    /**
     * Redraws only when the value really changes.
     */
    @Override
    public void setFocus(boolean focus){
        if(isFocused != focus){
            isFocused = focus;
            invalidate();
        }
    }
    
    @Override
    public boolean isFocused(){
        return  isFocused;
    }

    /**
     * Maps the placeholder back to an empty string, so callers and the saved JSON never see the
     * four spaces.
     */
    @Override
    public String getText() {
        return originalTxt.equals(TEMPLATE)? "" : originalTxt;
    }

    /**
     * Four spaces give an empty view a real width to measure, draw a frame around and touch.
     */
    private static final String TEMPLATE = "    ";

    /**
     * Resets the drawn text to the raw input, so any case transform is dropped here; setJSONData
     * calls setTextCase after setText, so a loaded case is applied to the new text.
     */
    @Override
    public void setText(String text) {
        this.originalTxt =  TextUtils.isEmpty(text) ? TEMPLATE : text;
        this.text = originalTxt;
        // Both branches end in onPropertyChanged, since setHSpace calls it too; with non-zero
        // spacing the spacing is first applied again to the new text.
        if(hSpace == 0) onPropertyChanged();
        else setHSpace(hSpace);
        transformDraw();
    }

    @Override
    public float getArcAngle() {
        return angle;
    }

    /**
     * Treats the measured text width as an arc length and bends it over the angle above or below
     * 360, storing the path, the canvas shift and the bounds. For an arc, textHeight must already
     * be current, which onPropertyChanged ensures by measuring first.
     */
    @Override
    public void setArcAngle( float progress) {
        isWave = false;
        angle = progress;
        float _angle = progress - DEFAULT_ARC_ANGLE;
        // Above 360 selects the arc whose middle is lowest, below 360 the one whose middle is
        // highest.
        top = _angle > 0 ? true : false;
        mPath.reset();
        isNegative = false;
        Rect r = new Rect();
        // r.bottom is how far the ink reaches below the baseline; the translations below use it to
        // keep descenders inside the view.
        mPaint.getTextBounds(text, 0, text.length(), r);
        textWidth = 0 + mPaint.measureText(text);
        boundWidth = textWidth;
        if (!text.equals(text.toUpperCase())) {

        }
        // Straight line: the path runs from (0,0) to (textWidth,0). For example, textHeight 30,
        // r.bottom 7 and padding 6 give a yTranslate of 29, so the baseline sits that far below
        // the top.
        if (_angle == 0) {
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            calculateTextWidthHeight();
            mPath.moveTo(0, 0);
            mPath.lineTo(textWidth, 0);
            xTranslate = framePadding;
            // The straight-branch numbers above come from this line.
            yTranslate = textHeight - r.bottom + framePadding ;
            vOffset = 0;
            hOffset = 0;
        } else {
            _angle = Math.abs(_angle);
            // Multiplying by 180/π makes radius = width ÷ angle in radians, the usual arc-length
            // rule. Width 314 at 60 degrees gives a radius of about 300.
            float con = (float) (textWidth * 180 / Math.PI);

            float radius = con / _angle;
            float halfTextWidth = textWidth / (float) 2;

            // Sagitta and chord of the arc: for radius 300 at 60 degrees, height = 300·(1−cos 30°)
            // ≈ 40 and width = 2·300·sin 30° = 300.
            float height = Math.abs(radius * (float) (1 - Math.cos(Math.toRadians((_angle / 2)))));
            float width = Math.abs(2 * radius * (float) (Math.sin(Math.toRadians(_angle / 2))));

            // The constant converts degrees to radians. Capping the angle at 180 makes wide arcs
            // use the full diameter as width, and 2·textHeight leaves room for the glyphs on both
            // sides.
            double WIDTH = (2 * radius * Math.sin((_angle < 180 ? _angle : 180) * 0.017453292519943295D / 2)) + 2 * textHeight;
            double HEIGHT = (radius * (1 - Math.cos((_angle) * 0.017453292519943295D / 2))) + 2 * textHeight;

            boundWidth = (float) WIDTH;
            boundHeight = (float) HEIGHT;

            // Horizontal centre of the circle, so the arc sits in the middle of the bounds.
            float textCenter = (float) WIDTH / 2;

            // Middle-lowest arc: the lowest point of the circle is at y 0 and the ends rise to
            // -height. yTranslate adds height plus the glyph height above the baseline to bring
            // them into view.
            if (top) {


                Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
                float offset = textHeight - r.bottom;
                mPath.moveTo(0, 0);
                vOffset = 0;
                hOffset = 0;
                // Trims the bounds by the ink height above the baseline, and the circle centre
                // moves with them.
                boundWidth = (float) WIDTH - offset;
                boundHeight = (float) HEIGHT - offset;
                
                textCenter = (float) ((WIDTH - offset) / 2);

                xTranslate = framePadding / 2;
                yTranslate = framePadding + height + offset ;

                // Circle of radius r centred at (textCenter, -r), so its lowest point touches y 0.
                RectF oval = new RectF((textCenter - radius), - 2*radius, (radius + textCenter), 0);
                // On Android 90 degrees is the bottom of the circle and positive sweeps go
                // clockwise. Starting at 90+a/2 and sweeping -a runs left to right through the
                // bottom, e.g. from 120 to 60 for a 60-degree arc.
                mPath.addArc(oval, 90 + (_angle / 2), -_angle);
            } else {
                isNegative = true;
                mPath.moveTo(0, 0);
                xTranslate = framePadding;
                // Angles above 100 degrees get 20 extra pixels down.
                if(_angle > 100){
                    yTranslate = textHeight + r.bottom + framePadding + 20 ;
                }else {
                    yTranslate = textHeight + r.bottom + framePadding ;
                }
                vOffset = 0;
                hOffset = 0;

                // Circle centred at (textCenter, r), so its top point touches y 0.
                RectF oval = new RectF((textCenter - radius), - 0, (radius + textCenter), 2 * radius);
                // 270 is the top of the circle; starting at 270−a/2 and sweeping +a clockwise runs
                // left to right over the top, e.g. from 240 to 300 for 60 degrees.
                mPath.addArc(oval, 270 - (_angle / 2), _angle);
            }
            requestLayout();
        }
        invalidate();
    }

    /**
     * The single recompute point for every text, font, size, spacing and case change: it measures
     * first, then replays the current shape, which overwrites the bounds again.
     */
    private void onPropertyChanged() {
        // Must run before setArcAngle, whose arc branch reads textHeight without measuring it.
        calculateTextWidthHeight();
        if(isWave){
            setWave(wave);
        }else {
            setArcAngle(angle);
        }
        requestLayout();
    }

    private void calculateTextWidthHeight() {
        Rect r = new Rect();
        mPaint.getTextBounds(text, 0, text.length(), r);
        // Width is the advance width truncated to whole pixels, while height below is the tight
        // ink box, so the two measure different things.
        textWidth = 0 + (int) mPaint.measureText(text);
        // Ink top is negative above the baseline: top -28 and bottom 7 give 35.
        textHeight = r.bottom - r.top;
        boundWidth = textWidth;
        boundHeight = textHeight;
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        Logger.printD("TEXT " + text + " TextHeight: " +textHeight + " Rect H: " + r.height() + " Font A D Diff: " + (fontMetrics.descent-fontMetrics.ascent)
                + " FONT PROPERTY: " + fontMetrics.top + ", " + fontMetrics.ascent +", " + fontMetrics.descent + ", "+ fontMetrics.bottom  + ", " +
                fontMetrics.leading+ ", " );
    }

    @Override
    public String getFont() {
        return fontName;
    }

    /**
     * A value containing "/" is taken as a file path. Otherwise it is looked up by name, and the
     * lookup already applies a match before setFontPath runs again with the same path. With no
     * match, null is passed and setFontPath returns at once.
     */
    @Override
    public void setFont(String font) {
        fontName = font;
        if (font != null) {
            if (font.contains("/")) {
                setFontPath(font);
            } else {
                // fontName was set to the raw argument above; setFontPath replaces it with the
                // file-name part when it succeeds.
                setFontPath(getFontPathFromName(font));
            }
        }
    }

    /**
     * Unlike setFont, this leaves fontName and fontPath unchanged, so getJSONData still reports
     * the previous font.
     */
    public void setFontFromAssets(Context context, String fontName){
        Typeface tf = Typeface.createFromAsset(context.getAssets(), fontName);
        mPaint.setTypeface(tf);
        onPropertyChanged();
        invalidate();
    }

    /**
     * Builds the path under Constant.FONT_DIRECTORY. Any exception while loading switches to the
     * bundled Roboto-Regular asset, and in both cases the text is measured again.
     */
    public void setFontFromFile(Context context, String fontName) {
        try {
            this.fontName = fontName;
            String fontPath = Constant.FONT_DIRECTORY + File.separator + fontName;

            if(new File(fontPath +"").exists()){
                fontPath = fontPath + "";
                this.fontName = this.fontName + "";
            }else if(new File(fontPath +"".toUpperCase()).exists()){
                fontPath = fontPath + "".toUpperCase();
                this.fontName = this.fontName + "".toUpperCase();
            }else if(new File(fontPath +"").exists()){
                fontPath = fontPath + "";
                this.fontName = this.fontName + "";
            }else if(new File(fontPath +"".toUpperCase()).exists()){
                fontPath = fontPath + "".toUpperCase();
                this.fontName = this.fontName + "".toUpperCase();
            }

            Log.d("FontPath", fontPath + " FontPath");
            // Throws for a missing or unreadable file, which sends control to the fallback below.
            Typeface tf = Typeface.createFromFile(fontPath);
            mPaint.setTypeface(tf);
        } catch (Exception e) {
            e.printStackTrace();
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf" );
            mPaint.setTypeface(tf);
        }
        onPropertyChanged();
        invalidate();
    }

    /**
     * Loads the typeface from the path held in the value object; fontName and fontPath are not
     * updated.
     */
    public void setFontFromFiles(TextPropertyVO textPropertyVO, String fontName) {

        Typeface tf = Typeface.createFromFile(textPropertyVO.getFont());
        mPaint.setTypeface(tf);

        onPropertyChanged();
        invalidate();
    }

    public String getFontPath(){
        return fontPath;
    }

    /**
     * Empty or null paths change nothing. A path that fails to load keeps the old typeface but
     * still records the new path and name and measures again.
     */
    public void setFontPath(String fontPath) {
        if(TextUtils.isEmpty(fontPath)) return;;
        this.fontPath = fontPath;

        int index = fontPath.lastIndexOf(File.separator);
        // Keeps only the last segment, e.g. "/fonts/Lato.ttf" becomes "Lato.ttf"; getJSONData
        // later strips the extension.
        this.fontName = fontPath.substring(index+1,fontPath.length());
        Log.d("FontName$$$",this.fontName);
        try{
            Typeface f = Typeface.createFromFile(fontPath);
            mPaint.setTypeface(f);
        }catch (Exception e){
            e.printStackTrace();
        }

        onPropertyChanged();
        invalidate();
    }

    @Override
    public float getZoom() {
        return fontSize;
    }

    /**
     * The zoom value is the paint's text size in pixels. Because letter spacing on API 21 and up
     * is stored in ems, spacing set at size 40 with hSpace 4 (0.1 em) grows to 8 px after
     * setZoom(80).
     */
    @Override
    public void setZoom(float size) {
        this.fontSize = size;
        mPaint.setTextSize(fontSize);
        onPropertyChanged();
    }

    @Override
    public int getWave() {
        return wave;
    }

    /**
     * Initial value, changed only through getWave and setWave.
     */
    private int wave = 8;

    @Override
    public void setWave(int progress) {
    }

    @Override
    public float getRotationAngle() {
        return rotationAngle;
    }

    private float rotationAngle = 0;

    /**
     * Uses View.setRotation, which turns the whole view and is separate from mDegree, the angle
     * the rotate handle changes to move the corner points. getJSONData writes 360 minus this
     * value.
     */
    @Override
    public void setRotationAngle(float degree) {
        rotationAngle = degree;
        setRotation(degree);
        invalidate();
    }

    @Override
    public int getTextColor() {
        return mPaint.getColor();
    }

    @Override
    public void setTextColor(int color) {
        mPaint.setColor(color);
        // setColor also replaces the alpha with the color's own, so the stored opacity is applied
        // again afterwards.
        mPaint.setAlpha(getOpacity());
        invalidate();
    }

    @Override
    public float getHSpace() {
        return hSpace;
    }


    /**
     * Letter spacing in pixels, always rounded to a whole number by setHSpace.
     */
    private float hSpace = 0;

    @Override
    @SuppressLint("NewApi")
    public void setHSpace(float spacing) {

        {
            try {
                // Rounds first, so 2.6 is stored as 3 and getHSpace returns the rounded value.
                hSpace = (Math.round(spacing));
                if(!isInEditMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    // Letter spacing is supported by the paint from API 21

                    float value = hSpace / (fontSize);
                    // Paint letter spacing is in ems, so the pixel value is divided by the current
                    // size: 4 px at size 40 gives 0.1.
                    mPaint.setLetterSpacing(value);
                    Logger.printD("Space: " + spacing + " Font Size:" + fontSize + " value:" +value);

                } else {

                    // Older versions: spacing through scaled spans

                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    // For example, a 1080-pixel-wide screen gives 3.375.
                    pxScale = displayMetrics.widthPixels / 320f;
                    DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
                    // Converts the requested pixels to density-independent units, e.g. 6 px at
                    // density 3 gives 2.
                    float sp = spacing / metrics.density;
                    StringBuilder unSpacedTxt = new StringBuilder(originalTxt.toString().replaceAll("(.)", ""));
                    float nonBreakingSpace = mPaint.measureText(NON_BREAKING_SPACE);
                    Logger.printD("nonBreakingSpace = " + nonBreakingSpace);
                    float scale = (sp * pxScale) / nonBreakingSpace;
                    Logger.printD("scale = " + scale);
                    SpannableString finalText = new SpannableString(unSpacedTxt);

                    if (unSpacedTxt.length() > 1) {
                        for (int index = 0; index < unSpacedTxt.length(); index+=2) {
                            finalText.setSpan(new ScaleXSpan(scale), index, index+1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                    }
                    text = finalText.toString();
                }
            } catch (java.lang.NoSuchMethodError ignored) {

                ignored.printStackTrace();
            }

        }

        // Runs after either path so the bounds and path match the new spacing.
        onPropertyChanged();
        invalidate();
    }

    @Override
    public int getOpacity() {
        return mAlpha;
    }

    /**
     * Expects a 0 to 255 paint alpha; a later setTextColor applies it again.
     */
    @Override
    public void setOpacity(int opacity) {
        mAlpha = opacity;
        mPaint.setAlpha(mAlpha);
        invalidate();
    }


    /**
     * The bounds are worked out again from mCenterPoint and the rotated size plus the handle size,
     * as adjustLayout does outside a drag. Centre (200,150) with a 120×60 size gives left 140, top
     * 120, right 260 and bottom 180. A JSONException makes the result null.
     */
    @Override
    public JSONObject getJSONData() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // The view's tag must hold a number as text; anything else throws
            // NumberFormatException, which the JSONException handler does not catch.
            jsonObject.put("", Integer.valueOf((String) getTag().toString()));
            jsonObject.put("flipVertical", isVertical);
            jsonObject.put("flipHorizontal", isHorizontal);

            // Padding
            int actualWidth = mViewWidth + mDrawableWidth;
            // Adds the handle size so half a handle can hang over each edge.
            int actualHeight = mViewHeight + mDrawableHeight;
            int newPaddingLeft = (int) (mCenterPoint.x - actualWidth / 2);
            int newPaddingTop = (int) (mCenterPoint.y - actualHeight / 2);

            if (mViewPaddingLeft != newPaddingLeft
                    || mViewPaddingTop != newPaddingTop) {
                mViewPaddingLeft = newPaddingLeft;
                mViewPaddingTop = newPaddingTop;
            }
            int left = newPaddingLeft;
            int top = newPaddingTop;
            int right = newPaddingLeft + actualWidth;
            int bottom = newPaddingTop + actualHeight;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)getLayoutParams();

            jsonObject.put("zOrder", getZorder());
            jsonObject.put("", left);
            jsonObject.put("", top);
            jsonObject.put("", right);
            jsonObject.put("", bottom);
            // Saved as 360 minus the view rotation.
            jsonObject.put("rotationAngle", 360-getRotationAngle());
            jsonObject.put("opacity", getOpacity());
            jsonObject.put("", getHUE());
            jsonObject.put("locked", isLocked);
            jsonObject.put("type", "text");
            jsonObject.put("textType", getTextType());
            jsonObject.put("textTemplate", getTextTemplate());
            jsonObject.put("arcDirection", getArcDirection());
            jsonObject.put("centerX", getCenterX());
            jsonObject.put("centerY", getCenterY());
            jsonObject.put("diameter", getDiameter());
            jsonObject.put("baselineShift", getBaselineShift());
            jsonObject.put("hSpacing", getHSpace());


            jsonObject.put("wave", getWave());
            jsonObject.put("isWave", isWave);

            // Masks off the alpha so only the RGB part of the color is formatted; opacity is saved
            // on its own.
            jsonObject.put("textColor", String.format("", (0xFFFFFF & getTextColor())));
            jsonObject.put("arcAngle", getArcAngle());

            String fontTxt = getFont();
            // Strips the extension at the last dot: "Lato.ttf" becomes "Lato", and "a.b.ttf"
            // becomes "a.b".
            if(fontTxt != null && fontTxt.contains(".")) fontTxt = fontTxt.substring(0,fontTxt.lastIndexOf("."));

            jsonObject.put("font", fontTxt);
            jsonObject.put("text", getText());
            jsonObject.put("isItalic", isItalic());
            jsonObject.put("isBold", isBold());
            jsonObject.put("fontFamilyStyle", getFontFamily());
            // These prefixes are removed again by setJSONData before the enum lookups.
            jsonObject.put("textCapitalization", "TextCase." + getTextCase());
            jsonObject.put("textJustification", "Justification." + getJustification());
            jsonObject.put("textDirection", getTextDir());
            jsonObject.put("zoom", getZoom());

        } catch (JSONException e) {
            Logger.print(e);
            jsonObject = null;
        }

        return jsonObject;
    }

    /**
     * The order of the calls matters. Text comes first, since setText resets the case; zoom comes
     * before spacing, because em spacing divides by the size; type and direction come before
     * setDiameter, which for types other than ARC replaces the loaded arc angle. Any exception
     * stops the remaining steps and is only logged.
     */
    @Override
    public void setJSONData(JSONObject jsonObject)
    {
        try {
            setTag(jsonObject.optString("", null));

            Logger.print(""+getTag());

            // A missing text gives null, which setText turns into the placeholder.
            setText(jsonObject.optString("text", null));
            // The default builds "#" plus the hex of opaque black, an #AARRGGBB form that
            // Color.parseColor accepts.
            setTextColor(Color.parseColor(jsonObject.optString("textColor", "#" + Integer.toHexString(DEFAULT_TEXT_COLOR))));
            // optInt truncates a fractional saved zoom, e.g. 40.7 becomes 40.
            setZoom(jsonObject.optInt("zoom", DEFAULT_ZOOM));
            setRotationAngle(Float.parseFloat(jsonObject.optString("rotationAngle", "" + DEFAULT_ROTATION)));
            setOpacity(jsonObject.optInt("opacity", DEFAULT_OPACITY));
            // A missing key yields an empty string, which setJustification skips. An unknown name
            // throws from the enum lookup and ends the load in the outer catch.
            setJustification(jsonObject.optString("textJustification").replace("Justification.", ""));
            setTextCase(jsonObject.optString("textCapitalization").replace("TextCase.", ""));
            // Unknown or missing names fall back to ARC here and to STRAIGHT for the direction.
            setTextType(jsonObject.optString("textType"));
            setArcDirection(jsonObject.optString("arcDirection"));
            // The double is read and passed to setHSpace, which rounds it to whole pixels.
            setHSpace(Float.parseFloat(jsonObject.optDouble("hSpacing", DEFAULT_H_SPACE)+""));

            // For a wave entry setArcAngle is not called, so the path keeps the shape built by the
            // earlier setters.
            if(jsonObject.optBoolean("isWave")){
                setWave(jsonObject.optInt("wave", DEFAULT_WAVE));
            }else {
                setArcAngle(Float.parseFloat(jsonObject.optString("arcAngle", "" +DEFAULT_ARC_ANGLE)));
            }


            // A missing diameter reads as NaN; it is used only when the text type is not ARC.
            setDiameter(jsonObject.optDouble("diameter"));
            setLocked(jsonObject.optBoolean("locked", false));
            setFlipHorizontal(jsonObject.optBoolean("flipHorizontal", false));
            setFlipVertical(jsonObject.optBoolean("flipVertical", false));

            setZorder(jsonObject.optInt("zOrder", 0));
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)getLayoutParams();

            // Margins are applied only while the view has layout params; getInt throws for a
            // missing key, and the outer catch absorbs it after everything else has been applied.
            if(layoutParams != null) {
                layoutParams.leftMargin = (jsonObject.getInt(""));
                layoutParams.topMargin = (jsonObject.getInt(""));
                setLayoutParams(layoutParams);
            }

        } catch (Exception e) {
            Logger.print(e);
        }
    }

    /**
     * Puts the centre point into the margins, matching adjustLayout's drag branch, which treats
     * the margins as the centre and subtracts half the size. Throws if the view has no FrameLayout
     * params.
     */
    public void setInitialDownTouchLayoutParams(){

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        float centerX = mCenterPoint.x;
        float centerY = mCenterPoint.y;
        layoutParams.leftMargin = (int) centerX;
        layoutParams.topMargin = (int) centerY;
        setLayoutParams(layoutParams);
    }


    public String getTextTemplate() {
        return textTemplate;
    }

    public void setTextTemplate(String textTemplate) {
        this.textTemplate = textTemplate;
    }

    public String getTextDir() {
        return textDir;
    }

    public void setTextDir(String textDir) {
        this.textDir = textDir;
    }

    public Double getBaselineShift() {
        return baselineShift;
    }

    public void setBaselineShift(Double baselineShift) {
        this.baselineShift = baselineShift;
    }

    public double getCenterX() {
        return centerX;
    }

    public void setCenterX(double centerX) {
        this.centerX = centerX;
    }

    public double getCenterY() {
        return centerY;
    }

    public void setCenterY(double centerY) {
        this.centerY = centerY;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    /**
     * Compares names without regard to case, and the first match wins. A match is also applied at
     * once through setFontPath; null comes back when nothing matches or the name is null.
     */
    private String getFontPathFromName(String fontName) {
        ArrayList<FontVO> fontVOs = LogoUtils.getFontList(getContext());

        if(fontName != null) {
            for(FontVO fontVO: fontVOs) {
                // Font list entries must have a non-null name, since equalsIgnoreCase is called on
                // it.
                if(fontVO.name.equalsIgnoreCase(fontName)) {
                    setFontPath(fontVO.path);
                    return fontVO.path;
                }
            }
        }
        return null;
    }

    @Override
    public float getZoomScaleFactor() {
        return mScaleFactor;
    }

    @Override
    public void setZoomScaleFactor(float factor) {
        mScaleFactor = factor;
    }

    @Override
    public boolean getIsWave() {
        return isWave;
    }


    private TextCase mTextCase = TextCase.NORMAL;

    @Override
    public String getTextCase() {
        return mTextCase.name();
    }

    /**
     * Each call starts again from originalTxt, so going from ALLCAPS back to NORMAL restores the
     * original letters. An unknown name throws before any field changes, leaving the case and text
     * as they were.
     */
    @Override
    public void setTextCase(String textCase) {
        try {
            mTextCase = TextCase.valueOf(textCase);
            text = originalTxt;
            if (mTextCase == TextCase.NORMAL) {
                // the text as it was given
            } else if (mTextCase == TextCase.SMALLCAPS) {
                // On API 21 and up small caps go through the paint's font feature settings and the
                // text is left as is; older versions swap the letters through getSmallCapsString.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mPaint.setFontFeatureSettings("");
                } else {
                    text = getSmallCapsString(text);
                }
            } else if (mTextCase == TextCase.ALLCAPS) {
                text = text.toUpperCase();
            }
            onPropertyChanged();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        invalidate();
    }

    @Override
    public String getJustification() {
        return justification;
    }

    /**
     * The string is stored even when empty, but only a non-empty one changes the paint; an unknown
     * name throws IllegalArgumentException, which is not caught here.
     */
    @Override
    public void setJustification(String justification) {
        this.justification = justification;
        if (!TextUtils.isEmpty(justification)) {
            TextJustification align = TextJustification.valueOf(justification);
            switch (align) {
                case LEFT:
                    mPaint.setTextAlign(Paint.Align.LEFT);
                    break;
                case CENTER:
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    break;
                case RIGHT:
                    mPaint.setTextAlign(Paint.Align.RIGHT);
                    break;
            }
        }
        invalidate();
    }

    /**
     * Records a MOVE action with old and new x,y in JSON and the view's tag as its name. The
     * action is added even when building it fails part way, and didUndo is cleared first.
     */
    @Override
    public void onMove(int x1,  int y1, int x2, int y2){
        ActionVO actionVO = new ActionVO(Action.MOVE);
        try {
            Log.d("OnMove", "OldX : " + x1 + " OldY : " + y1 + " CurrentX : " + x2 + " currentY : " + y2);

            JSONObject oldValue = new JSONObject();
            oldValue.put("", x1);
            oldValue.put("", y1);
            actionVO.oldValue = oldValue;

            JSONObject newValue = new JSONObject();
            newValue.put("", x2);
            newValue.put("", y2);
            actionVO.newValue = newValue;

            actionVO.name = getTag().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared before the new action is added.
        UndoRedoUtil.didUndo=false;
        UndoRedoUtil.addAction(actionVO);
    }

    @Override
    public boolean isLocked() {
        return isLocked;
    }

    @Override
    public void setLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }

    @Override
    public int getHUE() {
        return mHue;
    }

    @Override
    public void setHUE(int hue) {
        mHue = hue  ;
    }

    @Override
    public boolean getFlipHorizontal() {
        return isHorizontal;
    }

    /**
     * Only the flag and rotationY change here; nothing is redrawn.
     */
    @Override
    public void setFlipHorizontal(boolean isHorizontal) {
        this.isHorizontal = isHorizontal;
        rotationY =  isHorizontal ? 0 : 180 ;
    }

    @Override
    public boolean getFlipVertical() {
        return isVertical;
    }

    /**
     * Only the flag and rotationX change here; nothing is redrawn.
     */
    @Override
    public void setFlipVertical(boolean isVertical) {
        this.isVertical = isVertical ;
        rotationX =  isVertical ? 0 : 180 ;
    }

    @Override
    public int getZorder() {
        return zOrder;
    }

    @Override
    public void setZorder(int zOrder) {
        this.zOrder = zOrder ;
    }

    /**
     * Selection and focus are kept equal, so selecting also shows the corner marks and handle.
     */
    @Override
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
        setFocus(isSelected);
        invalidate();
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Unscaled shape size, before mScale and rotation are applied.
     */
    public float getShapeHeight() {
        return boundHeight;
    }

    public float getShapeWidth() {
        return boundWidth;
    }

    private boolean isSelected;

    public boolean isItalic() {
        return isItalic;
    }

    public void setItalic(boolean italic) {
        isItalic = italic;
    }

    public boolean isBold() {
        return isBold;
    }

    public void setBold(boolean bold) {
        isBold = bold;
    }

    /**
     * A locked or unfocused view returns false so the touch goes on to other handlers. Otherwise a
     * down picks drag or rotate/zoom, moves apply it, and an up ends it, recording an undo step
     * only for a drag.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Locked views ignore every touch.
        if(isLocked) return false;

        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();

        Log.d("OnTouch Text", "OnTouch Text");


        // Unfocused views return false without handling anything.
        if(!isFocused) return false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) getLayoutParams();
                // Raw screen coordinates and parent margins differ by a fixed offset, so this
                // difference moves the margins correctly during the drag.
                _xDelta = X - lParams.leftMargin;
                _yDelta = Y - lParams.topMargin;
                initX = lParams.leftMargin;
                initY = lParams.topMargin;
                startX = initX;
                startY = initY;
                startCenterX = (int) this.mCenterPoint.x;
                startCenterY = (int) this.mCenterPoint.y;
                // Adds the view's left and top in the parent so the touch is in the same space as
                // mCenterPoint.
                mPreMovePointF.set(event.getX() + mViewPaddingLeft, event.getY()
                        + mViewPaddingTop);
                // Hits inside the handle radius start rotate/zoom; anything else starts a drag.
                mStatus = JudgeStatus(event.getX(), event.getY());
                if (mStatus == STATUS_DELETE) {
                    removeViews();
                }

                // Fires on every down, before any movement.
                if(onEditableChange != null){
                    onEditableChange.onEdit(getId());
                }

                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // The new position is the final margin pair; the old one is the centre saved at
                // the down event.
                if(mStatus ==  STATUS_DRAG)onMove( startCenterX, startCenterY, X - _xDelta, Y - _yDelta);
                mStatus = STATUS_INIT;
                break;
            case MotionEvent.ACTION_MOVE:
                isUpdated = true;
                mCurMovePointF.set(event.getX() + mViewPaddingLeft, event.getY()
                        + mViewPaddingTop);
                if (mStatus == STATUS_ROTATE_ZOOM) {
                    // if in zooming or rotating mode
                    // Zoom
                    
                    int icon_x2 = (int) (textWidth / 2);
                    int icon_y2= (int) (textHeight / 2);
                    // Half the text diagonal is the distance that counts as scale 1. For text
                    // 200×60 it is about 104.4, so a finger 209 px from the centre gives a scale
                    // of about 2.0, then clamped to 0.1–4.
                    float cent2out = (float) Math.sqrt(icon_x2 * icon_x2 + icon_y2 * icon_y2);
                    // mScale is replaced, not multiplied: the finger's distance gives the absolute
                    // scale.
                    float scale = distance4PointF(mCenterPoint, mCurMovePointF) / cent2out;
                    // to deal with the min distance limit of pinch out
                    if (scale <= MIN_SCALE) {
                        scale = MIN_SCALE;
                    } else if (scale >= MAX_SCALE) {
                        // to deal with the max distance limit of pinch out
                        scale = MAX_SCALE;
                    }
                    
                    // Rotate
                    double a = distance4PointF(mCenterPoint, mPreMovePointF);
                    double b = distance4PointF(mPreMovePointF, mCurMovePointF);
                    double c = distance4PointF(mCenterPoint, mCurMovePointF);
                    // Law of cosines on the triangle of centre, previous point and current point
                    // gives the angle turned at the centre since the last move.
                    double cosb = (a * a + c * c - b * b) / (2 * a * c);
                    // Rounding can push the value just above 1, where acos would return NaN.
                    if (cosb >= 1) {
                        cosb = 1f;
                    }
                    double radian = Math.acos(cosb);
                    float newDegree = (float) radianToDegree(radian);
                    
                    // Calculate Clockwise or Counterclockwise
                    PointF centerToProMove = new PointF(
                            (mPreMovePointF.x - mCenterPoint.x),
                            (mPreMovePointF.y - mCenterPoint.y));
                    PointF centerToCurMove = new PointF(
                            (mCurMovePointF.x - mCenterPoint.x),
                            (mCurMovePointF.y - mCenterPoint.y));
                    
                    // The sign of the 2D cross product gives the direction; on Android's y-down
                    // screen a negative value means counter-clockwise, so the angle is negated.
                    if (centerToProMove.x * centerToCurMove.y - centerToProMove.y
                            * centerToCurMove.x < 0) {
                        newDegree = -newDegree;
                    }
                    
                    // The degree builds up from each small step, unlike the scale.
                    mDegree += newDegree;
                    mScale = scale;
                    
                    transformDraw();
                } else if (mStatus == STATUS_DRAG) {

                    // Moves the centre by the finger's change in parent coordinates, so
                    // mCenterPoint keeps up with the margins set below.
                    mCenterPoint.x += mCurMovePointF.x - mPreMovePointF.x;
                    mCenterPoint.y += mCurMovePointF.y - mPreMovePointF.y;

                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)getLayoutParams();
                    layoutParams.leftMargin = X - _xDelta;
                    layoutParams.topMargin = Y - _yDelta;
                    setLayoutParams(layoutParams);

                    // While dragging, adjustLayout places the view from these margins rather than
                    // from mCenterPoint.
                    adjustLayout();

                    initX = layoutParams.leftMargin;
                    initY = layoutParams.topMargin;
                }

                // The current point becomes the base for the next move's change.
                mPreMovePointF.set(mCurMovePointF);
                break;
        }
        return true;
    }


    /**
     * Keeps the given object itself, so later drags change the caller's PointF too.
     */
    @Override
    public void setCenterPoint(PointF adjustedPointF){
        mCenterPoint = adjustedPointF;
        adjustLayout();
    }

    @Override
    public void setView(View textLayout) {

    }

    @Override
    public View getView() {
        return null;
    }

    /**
     * Compute the width, height, center of the bitmap according to the degree
     * and scale number.
     */
    private void transformDraw() {

        // Builds the unrotated box with the frame padding around the scaled bounds: bounds 200×50
        // at scale 1.5 with padding 6 give (-6,-6) to (306,81).
        int left = -framePadding;
        int top = -framePadding;
        int right = (int) (boundWidth * mScale) + framePadding;
        int bottom = (int) (boundHeight * mScale) + framePadding;

        computeRect(left, top, right, bottom, mDegree);
        
        adjustLayout();
    }

    /**
     * Places the view with layout() directly. Its size is the rotated box plus the handle size,
     * centred on the margins while dragging and on mCenterPoint otherwise; a later layout pass by
     * the parent can override it.
     */
    private void adjustLayout() {
        // Padding
        int actualWidth = mViewWidth + mDrawableWidth;
        int actualHeight = mViewHeight + mDrawableHeight;
        int newPaddingLeft, newPaddingTop;

        // If the layout params are missing or are not FrameLayout params, the catch below places
        // the view from mCenterPoint.
        try{
            if(mStatus == STATUS_DRAG){
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)getLayoutParams();
                newPaddingLeft = layoutParams.leftMargin - actualWidth / 2;
                newPaddingTop = layoutParams.topMargin - actualHeight / 2;
            }else{
                // Centre (300,200) with size 312×87 gives left 144 and top 157, since the halves
                // are rounded down by int division.
                newPaddingLeft = (int) (mCenterPoint.x - actualWidth / 2);
                newPaddingTop = (int) (mCenterPoint.y - actualHeight / 2);
            }
        }catch (Exception e){
            newPaddingLeft = (int) (mCenterPoint.x - actualWidth / 2);
            newPaddingTop = (int) (mCenterPoint.y - actualHeight / 2);
        }


        // Remembers the placement so touch events can turn local points into parent coordinates.
        if (mViewPaddingLeft != newPaddingLeft
                || mViewPaddingTop != newPaddingTop) {
            mViewPaddingLeft = newPaddingLeft;
            mViewPaddingTop = newPaddingTop;
        }


        int left = newPaddingLeft;
        int top = newPaddingTop;
        int right = newPaddingLeft + actualWidth;
        int bottom = newPaddingTop + actualHeight;
        
        layout(left, top, right, bottom);

        Log.d("Brandee Text:","Left: " + left + " Top:" + top + " Right:" + right + " Bottom:" + bottom);
    }

    /**
     * Compute the position of the left-top, right-top, right-bottom, left-bottom point
     * after the rotation.
     *
     * @param left    bitmap left
     * @param top     bitmap top
     * @param right   bitmap right
     * @param bottom  bitmap bottom
     * @param degrees the degree to rotate
     */
    private void computeRect(int left, int top, int right, int bottom, float degrees) {

        // Rotates the four corners about the box centre, takes the upright box around them as the
        // view size, then shifts the corners so that box starts at half a handle from the origin,
        // less the canvas shift onDraw applies.
        Logger.printD("computeRect Text:", text +" Left: " + left + " Top:" + top + " Right:" + right + " Bottom:" + bottom);

        // Before rotating
        Point lt = new Point(left, top);
        Point rt = new Point(right, top);
        Point rb = new Point(right, bottom);
        Point lb = new Point(left, bottom);
        // Integer division truncates, so odd sizes put the centre up to half a pixel off.
        Point cp = new Point((left + right) / 2, (top + bottom) / 2);

        // After rotating
        mLTPoint = obtainRotationPoint(cp, lt, degrees);
        mRTPoint = obtainRotationPoint(cp, rt, degrees);
        mRBPoint = obtainRotationPoint(cp, rb, degrees);
        mLBPoint = obtainRotationPoint(cp, lb, degrees);

        int MaxCoordinateX = getMaxValue(mLTPoint.x, mRTPoint.x, mRBPoint.x, mLBPoint.x);
        int MinCoordinateX = getMinValue(mLTPoint.x, mRTPoint.x, mRBPoint.x, mLBPoint.x);
        mViewWidth = MaxCoordinateX - MinCoordinateX;

        int MaxCoordinateY = getMaxValue(mLTPoint.y, mRTPoint.y, mRBPoint.y, mLBPoint.y);
        int MinCoordinateY = getMinValue(mLTPoint.y, mRTPoint.y, mRBPoint.y, mLBPoint.y);
        mViewHeight = MaxCoordinateY - MinCoordinateY;

        Point viewCenterPoint = new Point((MaxCoordinateX + MinCoordinateX) / 2, (MaxCoordinateY + MinCoordinateY) / 2);
        // Moves the smallest rotated x and y to 0: x from 30 to 70 gives width 40 and centre 50,
        // so the offset is 20 − 50 = −30.
        offsetX = mViewWidth / 2 - viewCenterPoint.x;
        offsetY = mViewHeight / 2 - viewCenterPoint.y;

        final int centerX = mDrawableWidth / 2;
        final int centerY = mDrawableHeight / 2;

        mLTPoint.x += offsetX + centerX - xTranslate;
        mRTPoint.x += offsetX + centerX - xTranslate;
        mRBPoint.x += offsetX + centerX - xTranslate;
        mLBPoint.x += offsetX + centerX - xTranslate;

        mLTPoint.y += offsetY + centerY - yTranslate;
        mRTPoint.y += offsetY + centerY - yTranslate;
        mRBPoint.y += offsetY + centerY - yTranslate;
        mLBPoint.y += offsetY + centerY - yTranslate;

        mControlPoint = LocationToPoint(RIGHT_BOTTOM);
        mControlPoint1 = LocationToPoint(LEFT_TOP);
    }

    private int offsetX;
    private int offsetY;

    /**
     * Returns the corner Point object itself, not a copy.
     */
    private Point LocationToPoint(int location) {
        Point point = null;
        switch (location) {
            case LEFT_TOP:
                point = mLTPoint;
                break;
            case RIGHT_TOP:
                point = mRTPoint;
                break;
            case RIGHT_BOTTOM:
                point = mRBPoint;
                break;
            case LEFT_BOTTOM:
                point = mLBPoint;
                break;
            default:
                point = mLTPoint;
                break;
        }
        return point;
    }

    /**
     * Get max value from an array.
     *
     * @param array original array
     * @return the max value
     */
    public int getMaxValue(Integer... array) {
        // Sorts the given values through a list view of the varargs array, then takes the last;
        // every value must be non-null.
        List list = Arrays.asList(array);
        Collections.sort(list);
        return (int) list.get(list.size() - 1);

    }

    /**
     * Get min value from an array.
     *
     * @param array original array
     * @return the min value
     */
    public int getMinValue(Integer... array) {
        List list = Arrays.asList(array);
        Collections.sort(list);
        return (int) list.get(0);
    }

    /**
     * Obtain the rotation point.
     *
     * @param centerPoint position of center
     * @param sourcePoint source Point
     * @param degrees     the degree to rotate
     * @return the rotation point
     */
    private static Point obtainRotationPoint(Point centerPoint,
                                             Point sourcePoint, float degrees) {
        // Describe the distance of the source Point to center
        Point disPoint = new Point();
        // Offset of the point from the centre, turned below into a distance and an angle.
        disPoint.x = sourcePoint.x - centerPoint.x;
        disPoint.y = sourcePoint.y - centerPoint.y;

        // Describe the rotation angle of the source Point
        double originRadian = 0;
        // To describe the degree that original point has rotated .
        double originDegree = 0;
        // To describe the rotation point
        Point resultPoint = new Point();
        // To describe the distance from the source point to center.
        double distance = Math.sqrt(disPoint.x * disPoint.x + disPoint.y * disPoint.y);
        if (disPoint.x == 0 && disPoint.y == 0) {
            return centerPoint;
        }
        // Each quadrant adds its own base angle to an asin, so the angle comes out between 0 and
        // 2π, measured clockwise on screen from +x.
        if (disPoint.x >= 0 && disPoint.y >= 0) {
            originRadian = Math.asin(disPoint.y / distance);
        }

        if (disPoint.x < 0 && disPoint.y >= 0) {
            originRadian = Math.PI / 2 + Math.asin(Math.abs(disPoint.x) / distance);
        }

        if (disPoint.x < 0 && disPoint.y < 0) {
            originRadian = Math.PI + Math.asin(Math.abs(disPoint.y) / distance);
        }

        if (disPoint.x >= 0 && disPoint.y < 0) {
            originRadian = Math.PI * 3 / 2
                    + Math.asin(disPoint.x / distance);
        }

        originDegree = radianToDegree(originRadian);

        // if rotate an angle
        double resultRadian = degreeToRadian(originDegree + degrees);

        // Compute the x of changed point
        resultPoint.x = (int) Math.round(distance * Math.cos(resultRadian));
        resultPoint.y = (int) Math.round(distance * Math.sin(resultRadian));

        resultPoint.x += centerPoint.x;
        resultPoint.y += centerPoint.y;
        return resultPoint;
    }

    /**
     * Convert radian to degree.
     *
     * @param radian radian of the angle
     * @return angle of degree
     */
    public static double radianToDegree(double radian) {
        return radian * 180 / Math.PI;
    }

    /**
     * Convert degree to radian.
     *
     * @param degree degree of the angle
     * @return angle of radian
     */
    public static double degreeToRadian(double degree) {
        return degree * Math.PI / 180;
    }

    /**
     * Judge current status.
     *
     * @param x x-coordinate position of the judge point
     * @param y y-coordinate position of the judge point
     * @return status
     */
    private int JudgeStatus(float x, float y) {

        // Only the distance to the right-bottom control point decides the status; it is compared
        // against half the smaller handle side.
        PointF touchPoint = new PointF(x, y);
        PointF touchPoint1 = new PointF(x, y);
        PointF controlPointF = new PointF(mControlPoint);
        PointF closePointF = new PointF(mControlPoint1);

        float distanceToControl = distance4PointF(touchPoint, controlPointF);
        float distance2CLose = distance4PointF(touchPoint1, closePointF);


        return distanceToControl < Math.min(mDrawableWidth / 2, mDrawableHeight / 2) ? STATUS_ROTATE_ZOOM : STATUS_DRAG;
    }


    /**
     * Calculate the distance of two given point.
     *
     * @param pf1 first point
     * @param pf2 second point
     * @return distance of the two point
     */
    private float distance4PointF(PointF pf1, PointF pf2) {
        float disX = pf2.x - pf1.x;
        float disY = pf2.y - pf1.y;
        return (float) Math.sqrt(disX * disX + disY * disY);
    }

    /**
     * Called when the close button is pressed.
     */
    private void removeViews() {
        System.out.println("close btn pressed.");
        // The parent must be a FrameLayout, or the cast throws ClassCastException.
        FrameLayout parent = (FrameLayout) getParent();
        parent.removeView(this);
    }

    public float getTextWidth() {
        return textWidth;
    }

    public float getTextHeight() {
        return textHeight;
    }

    public String getTextType(){

        return textType.name();
    }

    public void setTextType(String textType){

        try{
            this.textType = TextType.valueOf(textType);
        }catch (IllegalArgumentException e){
            this.textType = TextType.ARC;
        }

    }

    public String getArcDirection(){
        return arcDirection.name();
    }

    public void setArcDirection(String arcDirection){

        try{
            this.arcDirection = ArcDirection.valueOf(arcDirection);
        }catch (IllegalArgumentException e){
            this.arcDirection = ArcDirection.STRAIGHT;
        }

    }

    public double getDiameter() {
        return diameter;
    }

    /**
     * Only types other than ARC derive an angle: text width ÷ circumference × 360. Width 314 over
     * diameter 200 (circumference ≈ 628) gives 180, so DOWN calls setArcAngle(180) and any other
     * direction setArcAngle(540).
     */
    public void setDiameter(double diameter) {
        this.diameter = diameter;
        if(textType != TextType.ARC){
            Rect r = new Rect();
            mPaint.getTextBounds(text, 0, text.length(), r);
            textWidth = 0 + (int) mPaint.measureText(text);
            float angle = (float)(textWidth * 360 / (2* Math.PI * diameter / 2 ));
            if(arcDirection == ArcDirection.DOWN){
                setArcAngle(DEFAULT_ARC_ANGLE-angle);
            }else {
                setArcAngle(DEFAULT_ARC_ANGLE+angle);
            }
        }

    }

    int startX;
    int startY;

    int startCenterX;
    int startCenterY;

    /**
     * Draws two 25-px strokes at each rotated corner along the screen axes, not along the rotated
     * edges; with the 20-on, 10-off dash, each stroke shows one 20-px dash and then a 5-px gap.
     */
    private void drawBorders(Canvas canvas) {
        mBorderPath.reset();

        //TOP-LEFT
        mBorderPath.moveTo(mLTPoint.x, mLTPoint.y);
        mBorderPath.lineTo(mLTPoint.x + BORDER_LINE_SIZE, mLTPoint.y);

        //TOP-LEFT
        mBorderPath.moveTo(mLTPoint.x, mLTPoint.y);
        mBorderPath.lineTo(mLTPoint.x, mLTPoint.y + BORDER_LINE_SIZE);

        //TOP-RIGHT
        mBorderPath.moveTo(mRTPoint.x, mRTPoint.y);
        mBorderPath.lineTo(mRTPoint.x - BORDER_LINE_SIZE, mRTPoint.y);

        //TOP-RIGHT
        mBorderPath.moveTo(mRTPoint.x, mRTPoint.y);
        mBorderPath.lineTo(mRTPoint.x, mRTPoint.y + BORDER_LINE_SIZE);

        //BOTTOM-RIGHT
        mBorderPath.moveTo(mRBPoint.x, mRBPoint.y);
        mBorderPath.lineTo(mRBPoint.x - BORDER_LINE_SIZE, mRBPoint.y);

        //BOTTOM-RIGHT
        mBorderPath.moveTo(mRBPoint.x, mRBPoint.y);
        mBorderPath.lineTo(mRBPoint.x, mRBPoint.y - BORDER_LINE_SIZE);

        //BOTTOM-LEFT
        mBorderPath.moveTo(mLBPoint.x, mLBPoint.y);
        mBorderPath.lineTo(mLBPoint.x + BORDER_LINE_SIZE, mLBPoint.y);

        //BOTTOM-LEFT
        mBorderPath.moveTo(mLBPoint.x, mLBPoint.y);
        mBorderPath.lineTo(mLBPoint.x, mLBPoint.y - BORDER_LINE_SIZE);

        canvas.drawPath(mBorderPath, mBorderPaint);

    }

}
