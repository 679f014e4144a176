/*
 * A custom View that draws one line of text along a Path, either straight or bent into a circular
 * arc, and lets the user drag, rotate and scale it with one finger. The font, spacing, case and
 * text setters change the TextPaint or the drawn string and then call onPropertyChanged, which
 * measures the text and rebuilds the path through setArcAngle, updating boundWidth and
 * boundHeight. transformDraw turns those bounds, mScale and mDegree into a Matrix and four rotated
 * frame corners, and adjustLayout lays the view out around mCenterPoint. onDraw paints the text
 * through that matrix and, while focused, the corner marks and control drawable. State round-trips
 * through getJSONData and setJSONData, and finished drags are pushed to UndoRedoUtil.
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

public class BrandeeTextView extends View implements ILogoView {

	// placeholder text used when the view has no text
	private final static String TEMPLATE = "    ";

	/**
	 * Lookup table used by getSmallCapsString, indexed by a lowercase letter's offset from 'a'.
	 */
	private static char[] smallCaps = {};
	private Double baselineShift;
	double centerX;
	double centerY;
	private DisplayMetrics metrics;
	String fontFamily;
	String textTemplate;
	String textDir;
	private String fontName;
	boolean isItalic;
	boolean isBold;

	/**
	 * Offset between the raw touch point and mCenterPoint at ACTION_DOWN; ACTION_UP subtracts it
	 * from the raw up position to get the new center reported to onMove.
	 */
	int _xDelta;
	int _yDelta;
	/**
	 * Offsets passed to drawTextOnPath; every branch of setArcAngle sets both to 0.
	 */
	float vOffset,hOffset;
	/**
	 * Canvas shift chosen by setArcAngle that moves the text path inside the frame padding;
	 * computeRect subtracts the same values from the corner points because onDraw translates by
	 * them before drawing the frame.
	 */
	float xTranslate,yTranslate;
	/**
	 * Scale, rotate and translate built by transformDraw and concatenated in onDraw, so only the
	 * text is transformed by it.
	 */
	Matrix matrix;
	/**
	 * Center at ACTION_DOWN, used as the old position of the undo move action.
	 */
	int startCenterX;
	int startCenterY;
	String justification;

	private String fontPath;
	private boolean isNegative;
	private boolean top;
	private TextPaint mPaint;
	private Paint mBorderPaint;
	private boolean isFocused;
	/**
	 * The text as given, or TEMPLATE when empty; text is derived from it by case and spacing
	 * changes, so those changes can be redone from here without stacking.
	 */
	private String originalTxt;
	private float fontSize;
	/**
	 * The string that is actually measured and drawn.
	 */
	private String text;
	private int mAlpha;
	private Path mPath;

	/**
	 * Arc setting in degrees where 360 means a straight line; setArcAngle bends the text by the
	 * difference from 360, above 360 for the top branch and below it for the bottom branch.
	 */
	private float angle;
	private int framePadding;
	private int frameColor;
	private int frameWidth;
	/**
	 * Unscaled content size from setArcAngle or calculateTextWidthHeight; onMeasure reports it and
	 * transformDraw scales it by mScale.
	 */
	private float boundHeight;
	private float boundWidth;
	private int wave;
	private float textWidth;
	private TextCase mTextCase;
	private float textHeight;
	/**
	 * Letter spacing in whole pixels, rounded by setHSpace.
	 */
	private float hSpace;
	private float rotationAngle;
	private float pxScale;
	private boolean isWave;



	private float[] pos;

	private boolean isHorizontal;

	private boolean isVertical;

	private float rotationY;

	private float rotationX;

	private Drawable controlDrawable;

	private boolean isShowControl;

	private boolean isSelected;

	private int zOrder;

	private boolean isLocked;

	private int mHue;

	private boolean isUpdated = false;

	/**
	 * The view's center in parent coordinates; dragging moves it in place and adjustLayout lays
	 * the view out around it.
	 */
	private PointF mCenterPoint = new PointF();

	/**
	 * Previous touch point in parent coordinates, made from the local event position plus the
	 * view's current left and top.
	 */
	private PointF mPreMovePointF = new PointF();

	private PointF mCurMovePointF = new PointF();

	/**
	 * Size of the axis-aligned box around the rotated, padded frame, written by computeRect.
	 */
	private int mViewWidth;

	private int mViewHeight;

	/**
	 * Intrinsic size of the control drawable, or 0 if none was loaded; adjustLayout adds it to the
	 * view size so a handle on a corner stays inside the view.
	 */
	private int mDrawableWidth;

	private int mDrawableHeight;

	/**
	 * Current left and top of the view inside its parent, as last set by adjustLayout or
	 * getJSONData; touch handling adds them to local positions.
	 */
	private int mViewPaddingLeft;

	private int mViewPaddingTop;

	private int controlLocation = DEFAULT_CONTROL_LOCATION;

	/**
	 * Rotated frame corners in the view's local, pre-translate coordinates, rebuilt by each
	 * computeRect and used for the frame marks and the control handle.
	 */
	private Point mLTPoint;

	private Point mRTPoint;

	private Point mRBPoint;

	private Point mLBPoint;

	// position of the rotate/zoom control
	private Point mControlPoint = new Point();

	/**
	 * Set to the rotated left-top corner by computeRect.
	 */
	private Point mControlPoint1;//Close Button

	// view scale
	private float mScale = DEFAULT_SCALE;

	/**
	 * Gesture mode chosen at ACTION_DOWN by JudgeStatus and reset to STATUS_INIT on up.
	 */
	private int mStatus = STATUS_INIT;

	// view rotation
	private float mDegree = DEFAULT_DEGREE;

	private TextType textType = TextType.ARC;

	private ArcDirection arcDirection = ArcDirection.STRAIGHT;

	// offest between transformed coordinate and original coordinate
	private int offsetX;

	private int offsetY;

	/**
	 * Called with this view's id on every ACTION_DOWN handled while the view is focused.
	 */
	public interface OnEditableChange {
		void onEdit(int viewId);
	}

	/**
	 * left-top point
	 */
	public static final int LEFT_TOP = 0;
	/**
	 * right-top point
	 */
	public static final int RIGHT_TOP = 1;

	/**
	 * right-bottom point
	 */
	public static final int RIGHT_BOTTOM = 2;

	/**
	 * left-bottom point
	 */
	public static final int LEFT_BOTTOM = 3;

	/**
	 * Bounds that the rotate-zoom gesture clamps mScale to.
	 */
	public static final float MAX_SCALE = 4.0f;

	public static final float MIN_SCALE = 0.1f;

	public static final int DEFAULT_FRAME_WIDTH = 4;

	public static final int HEIGHT_OFFSET = 0;

	public static final int WIDTH_OFFSET = 0;

	/**
	 * Delete status
	 */
	public static final int STATUS_DELETE = 3;
	/**
	 * Rotate and Scale status
	 */
	public static final int STATUS_ROTATE_ZOOM = 2;
	/**
	 * Drag status
	 */
	public static final int STATUS_DRAG = 1;
	/**
	 * doing nothing
	 */
	public static final int STATUS_INIT = 0;

	public static final String NON_BREAKING_SPACE = "";


	/**
	 * SCALE FACTOR
	 */
	private float mScaleFactor;
	private int point;
	private double diameter;
	static final float DEFAULT_FONT_SIZE = 40;
	static final float DEFAULT_H_SPACE = 1;
	static final int DEFAULT_OPACITY = 255;
	static final int DEFAULT_TEXT_COLOR = Color.BLACK;
	static final int DEFAULT_WAVE = 4;
	/**
	 * Font size used by setJSONData when the JSON has no zoom value.
	 */
	static final int DEFAULT_ZOOM = 10;
	public static final int DEFAULT_OTHER_DRAWABLE_WIDTH = 50;
	public static final int DEFAULT_OTHER_DRAWABLE_HEIGHT = 50;
	public static final int DEFAULT_FRAME_PADDING = 8;
	public static final int DEFAULT_FRAME_COLOR = Color.BLACK;
	/**
	 * The arc angle that means straight text; also the fallback rotationAngle when reading JSON.
	 */
	static final int DEFAULT_ROTATION = 360;
	private static final double SCALEFACTOR = 300;

	public static final float DEFAULT_SCALE = 1.0f;

	public static final float DEFAULT_DEGREE = 0;
	public static final int DEFAULT_CONTROL_LOCATION = RIGHT_TOP;

	private static final String TAG = "BrandeeText ";
	public static final boolean DEFAULT_EDITABLE = true;


	/**
	 * Samples a sine wave with one full period every width units and amplitude max, truncated
	 * toward zero; for pos 5, width 20 and max 8 the phase is pi/2 and the result is 8.
	 */
	static int getNormalizedSine(int pos, int max, int width) {
		double wav = 2 * Math.PI / width;
		return (int) (Math.sin(pos * wav) * max);
	}

	public static double radianToDegree(double radian) {
		return radian * 180 / Math.PI;
	}

	/**
	 * Works on a copied char array, so the argument is unchanged; only ASCII a to z are replaced,
	 * and digits, capitals and other characters pass through.
	 */
	private static String getSmallCapsString(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] >= 'a' && chars[i] <= 'z') {
				chars[i] = smallCaps[chars[i] - 'a'];
			}
		}
		return String.valueOf(chars);
	}

	private OnEditableChange onEditableChange;

	@SuppressLint("NewApi")
	public BrandeeTextView(Context context) {
		// init must run first because the paint's text size below comes from the fontSize it sets.
		super(context);
		init(null);
		// matrix and mPaint must exist before setText, since setText runs onPropertyChanged, which
		// measures with mPaint, and transformDraw, which writes into matrix.
		matrix = new Matrix();

		mPaint = new TextPaint();
		mPaint.setAntiAlias(true); //font-smoothing
		mPaint.setTypeface(Typeface.SERIF);
		mPaint.setTextAlign(Paint.Align.LEFT);

		mPaint.setTextSize(fontSize);
		mBorderPaint = new Paint();
		mBorderPaint.setAntiAlias(true);
		mBorderPaint.setColor(frameColor);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(frameWidth);
		// Dash pattern for the frame: 20 px drawn, then 10 px skipped.
		float[] intervals = new float[] {2.0f*10,1.0f*10};
		float phase = 0;
		DashPathEffect dashPathEffect = new DashPathEffect(intervals, phase);
		mBorderPaint.setPathEffect(dashPathEffect);
		// The view starts focused, so its frame shows until setFocus(false) is called.
		isFocused = true;
		// A null text becomes TEMPLATE, so the first measurement and path use a non-empty string.
		setText(null);
		// Unfocused touches fall through to View's default handling in onTouchEvent, so a tap ends
		// up here and focuses the view.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BrandeeTextView.this.setFocus(true);
			}
		});
		// Only with isShowControl set does it fall back to the bundled rotate and resize drawable
		// and record its size; otherwise mDrawableWidth and mDrawableHeight stay 0.
		if(this.isShowControl) {
			if(controlDrawable == null) {
				controlDrawable = getContext().getResources().getDrawable(R.drawable.sticker_rotate_resize);
			}
			mDrawableWidth = controlDrawable.getIntrinsicWidth();
			mDrawableHeight = controlDrawable.getIntrinsicHeight();
		}
		transformDraw();
	}
	/**
	 * Sets defaults, converts the padding and stroke defaults from dp to pixels, then lets styled
	 * attributes override them; with null attrs the array carries no XML values and the defaults
	 * are read back. For example 8 dp at density 2 gives 16 px of padding.
	 */
	private void init(AttributeSet attrs) {
		fontSize = DEFAULT_FONT_SIZE;
		mAlpha = DEFAULT_OPACITY;
		framePadding = DEFAULT_FRAME_PADDING;
		frameColor = DEFAULT_FRAME_COLOR;
		frameWidth = DEFAULT_FRAME_WIDTH;
		mPath = new Path();
		mTextCase = TextCase.NORMAL;
		boundHeight = 0;
		boundWidth = 0;
		angle = 360;
		mTextCase = TextCase.NORMAL;
		hSpace = 0;
		rotationAngle = 0;
		pxScale = 1;
		wave = 8; //default wave height
		isWave = false;

		metrics = getContext().getResources().getDisplayMetrics();
		framePadding = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_FRAME_PADDING, metrics));
		frameWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_FRAME_WIDTH, metrics));
		TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SingleTouchView);
		framePadding = mTypedArray.getDimensionPixelSize(R.styleable.SingleTouchView_frame_padding, framePadding);
		frameWidth = mTypedArray.getDimensionPixelSize(R.styleable.SingleTouchView_frame_width, frameWidth);
		frameColor = mTypedArray.getColor(R.styleable.SingleTouchView_frame_color, DEFAULT_FRAME_COLOR);
		mScale = mTypedArray.getFloat(R.styleable.SingleTouchView_scale_num, DEFAULT_SCALE);
		mDegree = mTypedArray.getFloat(R.styleable.SingleTouchView_rotate_degree, DEFAULT_DEGREE);
		controlDrawable = mTypedArray.getDrawable(R.styleable.SingleTouchView_control_drawable);
		controlLocation = mTypedArray.getInt(R.styleable.SingleTouchView_control_location, DEFAULT_CONTROL_LOCATION);
		mTypedArray.recycle();
	}

	/**
	 * Returns interleaved x, y pairs, one per reported glyph width, with x advancing by the glyph
	 * width plus hSpace and y fixed; widths 10 and 12 with hSpace 2 give 0, y, 12, y.
	 */
	private float[] buildTextPositions(String string, float y, Paint paint) {
		final float[] widths = new float[string.length()];
		int n = paint.getTextWidths(string, widths);
		float pos[] = new float[2 * n];

		float tmp = 0;

		for (int i = 0; i < n; i++) {

			pos[2 * i + 0] = tmp;
			pos[2 * i + 1] = y;
			tmp += widths[i] + hSpace;

		}

		return pos;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		     this.setDrawingCacheQuality(DRAWING_CACHE_QUALITY_HIGH);
			 canvas.drawColor(Color.TRANSPARENT);

			 // the text takes the scale and rotation of its frame: the matrix places the frame's inner box
			 canvas.save();
			 canvas.concat(matrix);
			 canvas.translate(xTranslate - framePadding, yTranslate - framePadding);
			 canvas.drawTextOnPath(this.text ,mPath , hOffset ,vOffset, mPaint);
			 // Restoring drops the matrix, so the frame and control are drawn in view coordinates
			 // from the corner points computeRect produced.
			 canvas.restore();

			 // computeRect subtracted xTranslate and yTranslate from the corners, and this
			 // translate adds them back.
			 canvas.translate(xTranslate,yTranslate);
			 Log.d(TAG, "Text: "+ text  + " xTranslate: "+ xTranslate+ " yTranslate: "+yTranslate+" hOffset:"+hOffset+" vOffset:"+hOffset);

			 if(isFocused){

				 drawBorders(canvas);

				if(controlDrawable != null) {
					controlDrawable.setBounds(mControlPoint.x - mDrawableWidth / 2,
							mControlPoint.y - mDrawableHeight / 2,
							mControlPoint.x + mDrawableWidth / 2,
							mControlPoint.y + mDrawableHeight / 2);
					controlDrawable.draw(canvas);
				}
			 }
			 // Recomputes the matrix, corners and layout from the current bounds, scale and degree
			 // after each draw.
			 transformDraw();

	 }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The measure spec is replaced by the unscaled bounds; the real position and size come
		// from the layout call in adjustLayout.
		setMeasuredDimension((int) boundWidth, (int) boundHeight);

	}

	@Override
	protected void onLayout 	(final boolean changed, final int left, final int top, final int right,final int bottom) {
		super.onLayout(changed,left,top,right,bottom);

	}

	@Override
	public void setFocus(boolean isEdit) {
		// Only a change in focus triggers a redraw.
		if (isFocused != isEdit) {
			isFocused = isEdit;
			invalidate();
		}
	}

	@Override
	public boolean isFocused(){
		return this.isFocused;
	}

	@Override
	public String getText() {
		// Maps the placeholder back to an empty string, so callers never see TEMPLATE.
		return originalTxt.equals(TEMPLATE)? "" : originalTxt;
	}

	@Override
	public void setText(String value) {
		this.originalTxt = TextUtils.isEmpty(value)? TEMPLATE:value;

		text = originalTxt;
		// With no spacing the text is just remeasured; with spacing, setHSpace re-derives the
		// drawn string and paint spacing and then remeasures by itself.
		if(hSpace == 0)
		{
			onPropertyChanged();
		}
		else
		{
			setHSpace(hSpace);
		}
		transformDraw();
	}

	@Override
	public float getArcAngle() {
		return this.angle;
	}

	/**
	 * Builds the text path. For a straight line it runs from 0,0 to the text width; otherwise the
	 * radius is chosen so that an arc of |angle minus 360| degrees is exactly textWidth long. For
	 * width 314 and 90 degrees, radius is 314 * 180 / (pi * 90), about 200, and a quarter circle
	 * of radius 200 is about 314 long.
	 */
	@Override
	public void setArcAngle(float progress) {
		isWave = false; //reset flag
		angle = progress;
		float _angle = progress - DEFAULT_ROTATION;
		top = _angle > 0;
		mPath.reset();
		isNegative = false;
		Rect rect = new Rect();

		// rect holds the ink bounds relative to the baseline; rect.bottom is how far glyphs drop
		// below it.
		mPaint.getTextBounds(text, 0, text.length(), rect);
		textWidth = mPaint.measureText(this.text) + 0;

		boundWidth = textWidth;
		if(!text.equals(text.toUpperCase())) { //not all are uppercase
		}
		if (_angle == 0) {
			// Straight text: yTranslate puts the baseline so the glyph tops land at the padding.
			// With textHeight 40, rect.bottom 8 and padding 16, yTranslate is 48 and the tops, 32
			// above the baseline, sit at 16.
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			calculateTextWidthHeight();
			mPath.moveTo(0, 0);
			mPath.lineTo(textWidth, 0);
			xTranslate = (float) framePadding;
			yTranslate = textHeight - rect.bottom+framePadding	;
			vOffset = 0;
			hOffset =0;
		} else {

			_angle = Math.abs(_angle);

			// con / _angle is textWidth divided by the angle in radians, the radius giving that
			// arc length.
			float con = (float) (textWidth * 180 / Math.PI);
			float radius = con/ _angle;
			float halfTextWidth = textWidth / 2;
			// height is the sagitta, the depth of the arc below its chord, and width is the chord;
			// for radius 200 at 90 degrees they are about 58.6 and 283.
			float height = Math.abs((float) (1 - Math.cos(Math.toRadians(_angle / 2))) * radius);
			float width = (float) Math.abs(2 * radius * Math.sin(Math.toRadians(_angle / 2)));
			double chordLen = 0;
			// Past 180 degrees the widest extent of the arc is the full diameter, so the frame
			// width uses 2 * radius instead of the chord.
			if(_angle < 180) {//minor segment
				chordLen = 2 * radius * Math.sin((_angle* (Math.PI/180)) / 2);
			} else {//major segment
				chordLen = 2 * radius * Math.sin((180* (Math.PI/180)) / 2);
			}
			// The frame leaves one text height of room on each side of the chord and adds one text
			// height above and below the sagitta, so glyphs standing off the path stay inside.
			double frameWidth = chordLen + (2 * textHeight);
			double frameHeight = radius * (1 - Math.cos((_angle* (Math.PI/180)) / 2)) + (2 * textHeight);
			boundWidth = (float) (frameWidth);
			boundHeight = (float) (frameHeight);
			float textCenter = (float) frameWidth / 2;
			if (top) {
				// Top branch: the circle's lowest point touches y=0 and the path runs from angle
				// 90 + half to 90 - half, left to right along the bottom of the circle, so the
				// middle of the text is lowest; yTranslate moves it down by the sagitta so the
				// raised ends stay inside.
				Paint.FontMetrics fm = mPaint.getFontMetrics();


				float offSet = textHeight-rect.bottom;
				mPath.moveTo(0, 0);
				vOffset = 0;
				hOffset = 0;
				boundWidth = (float) frameWidth-offSet;
				boundHeight = (float) frameHeight-offSet;
				textCenter = (float) ((frameWidth-offSet) / 2);

				xTranslate = (float) (framePadding/2);
				yTranslate = (float)framePadding+height+offSet;

				RectF oval = new RectF(textCenter - radius, -2 * radius, textCenter + radius, 0);
				mPath.addArc(oval, (float) (90 + (_angle / 2)), -_angle);

			} else {
				// Bottom branch: the circle's highest point touches y=0 and the path sweeps
				// clockwise across the top of the circle, so the middle of the text is highest.
				isNegative = true;
				mPath.moveTo(0,0);
				xTranslate = (float)framePadding;

				if(_angle>100)
					yTranslate = textHeight+rect.bottom+ framePadding+20;
				else
					yTranslate = textHeight+rect.bottom+ framePadding;
				vOffset =  0;
				hOffset =  0;
				RectF oval = new RectF(textCenter - radius, 0, textCenter + radius, 2 * radius);


				mPath.addArc(oval, 270 - (_angle / 2), _angle);

			}
			// Only the arc branches request a layout here; the straight branch relies on
			// onPropertyChanged's own requestLayout.
			requestLayout();

		}

		invalidate();
	}
	/**
	 * calculateTextWidthHeight has to run first because the arc branches of setArcAngle read
	 * textHeight without measuring it again.
	 */
	private void onPropertyChanged() {
		
		calculateTextWidthHeight();
		
		if(isWave){
			setWave(wave);
		}else{
			setArcAngle(angle);
		}	
		requestLayout();
	}
	/**
	 * textWidth is the advance width truncated to an int, which includes letter spacing, while
	 * textHeight is the ink height; ink top -32 and bottom 8 give 40.
	 */
	private void calculateTextWidthHeight() {
		
		Rect rect = new Rect();
		mPaint.getTextBounds(text, 0, text.length(), rect);
		textWidth = (int) mPaint.measureText(this.text) + 0;

		textHeight = rect.bottom - rect.top;
		
		boundWidth = textWidth;
		
		boundHeight = textHeight;
		
		Paint.FontMetrics fm =  mPaint.getFontMetrics();
		Logger.printD("TEXT " +text +" TextHeight: " +textHeight+" Rect H: "+rect.height() +" Font A D Diff: "+(fm.descent-fm.ascent)+" FONT PROPERTY: "+fm.top+", "+fm.ascent+", "+fm.descent+", "+fm.bottom+", "+fm.leading+", ");
	}

	@Override
		public String getFont() {
			return fontName;
		}

		/**
		 * A value containing a slash is used as a file path, any other value is looked up by name
		 * in the font list, and null only clears fontName.
		 */
		@Override
		public void setFont(String value) {
			this.fontName = value;

			if (value != null) {
				if (value.contains("/")) {
					setFontPath(value);
				} else {
					// getFontPathFromName already applies a matching font itself; with no match it
					// returns null, which setFontPath ignores.
					String fonPath = getFontPathFromName(value);
					setFontPath(fonPath);
				}
			}
		}
		
		public void setFontFromAssets(Context context,String fontName){
			Typeface tf = Typeface.createFromAsset(context.getAssets(), fontName);
			mPaint.setTypeface(tf);
			onPropertyChanged();
			invalidate();
			
		}
		/**
		 * Loads a font file from Constant.FONT_DIRECTORY; any failure loading it falls back to the
		 * bundled Roboto asset. The text is remeasured in both cases.
		 */
		public void setFontFromFile(Context context,String fontPath){
			try {
				this.fontName = fontPath;
				String fontPath2 = Constant.FONT_DIRECTORY + File.separator + fontPath;
				if (new File(fontPath2 + "").exists()) {
					fontPath2 = fontPath2 + "";
					fontName = fontName + "";
				} else if (new File(fontPath2 + "".toUpperCase()).exists()) {
					fontPath2 = fontPath2 + "".toUpperCase();
					fontName = fontName + "".toUpperCase();
				} else if (new File(fontPath2 + "").exists()) {
					fontPath2 = fontPath2 + "";
					fontName = fontName + "";
				} else if (new File(fontPath2 + "".toUpperCase()).exists()) {
					fontPath2 = fontPath2 + "".toUpperCase();
					fontName = fontName + "".toUpperCase();
				}
				Log.d("FontPath", fontPath2 +" FontPath");
				Typeface typeface = Typeface.createFromFile(fontPath2);
				mPaint.setTypeface(typeface);
			} catch (Exception e) {
				e.printStackTrace();
				Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
				mPaint.setTypeface(tf);
			}
			onPropertyChanged();
			invalidate();

		}

	/**
	 * Takes the font path from the property object and remeasures with the new typeface.
	 */
	public void setFontFromFiles(TextPropertyVO textPropertyVO,String fontName){
		Typeface typeface = Typeface.createFromFile(textPropertyVO.getFont());
		mPaint.setTypeface(typeface);
		onPropertyChanged();
		invalidate();

	}

	public String getFontPath() {
			return fontPath;
	}

	// Set Font File
	public void setFontPath(String value) {
		if (!TextUtils.isEmpty(value)) {
			this.fontPath = value;
			int index = value.lastIndexOf(File.separator);
			fontName = value.substring(index + 1, value.length());
			Log.d("FontName$$$", fontName);
			Typeface font = Typeface.createFromFile(value);
			mPaint.setTypeface(font);
			onPropertyChanged();
			invalidate();
		}
	}

	@Override
		public float getZoom() {
			return fontSize;
		}

		/**
		 * The zoom value is the font size in pixels. The view keeps its center: the old center is
		 * taken from the margins and the old text size, then the margins are moved so the
		 * remeasured text is centered on it. leftMargin 100 with width 80 gives center 140, so a
		 * new width of 120 moves leftMargin to 80.
		 */
		@Override
		public void setZoom(float progress) {
			fontSize = progress;
	        mPaint.setTextSize(fontSize);
	        FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) getLayoutParams() ; 
	        
	        // Without layout params only the paint's text size changes; the text is not
	        // remeasured.
	        if(lParams != null){
	           int lastCenterPointX =(int) (lParams.leftMargin + textWidth/2);
	           int lastCenterPointY =(int) (lParams.topMargin + textHeight/2);
	            
			onPropertyChanged();
	           //After Text size is changed Set Layout Params
	            float xTransform = lastCenterPointX-textWidth/2;
	            float yTransform = lastCenterPointY-textHeight/2;
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
				layoutParams.leftMargin = (int) xTransform;
				layoutParams.topMargin = (int) yTransform;
				setLayoutParams(layoutParams);
				invalidate();
	        }
		}

		@Override
		public int getWave() {
			return wave;
		}
		@Override
		public void setWave(int progress) {
		}



		@Override
		public float getRotationAngle() {
			return rotationAngle;
		}

		/**
		 * Uses the View's own rotation property, separate from mDegree, which the touch gesture
		 * changes.
		 */
		@Override
		public void setRotationAngle(float degree) {
			rotationAngle = degree;
			setRotation(degree);
			invalidate();
		}

		// Set Text Color
		@Override
		public  int getTextColor(){
			return mPaint.getColor();
		}
		@Override
		public void setTextColor(int value){
			// setColor also replaces the alpha with the color's alpha, so the stored opacity is
			// applied again afterwards.
			this.mPaint.setColor(value);
			mPaint.setAlpha(getOpacity());
			invalidate();
		}
		
		
		@Override
		public float getHSpace() {
			return hSpace;
		}

		@SuppressLint("NewApi")
		@Override
		public void setHSpace(float value) {
			boolean oldVer = false;
			try {
				hSpace = (float) Math.round(value);
				if(isInEditMode() || android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
					oldVer = true;
				}
				if (!oldVer) {
					float letterWidth = hSpace;
					float lSpace = letterWidth / fontSize;
					mPaint.setLetterSpacing(lSpace);
					Logger.printD("Space: " + value + " Font Size:" + fontSize + " value:" + lSpace);
				} else {
					DisplayMetrics metrics = getResources().getDisplayMetrics();
					// widthPixels / 320 is integer division before the float assignment, so 1080
					// px gives 3, not 3.375.
					pxScale = metrics.widthPixels / 320;
					float density = Resources.getSystem().getDisplayMetrics().density;
					float spacing = value / density;
					StringBuilder spaceBuilder = new StringBuilder(originalTxt.toString().replaceAll("(.)", ""));
					float nonBreakingSpace = mPaint.measureText(NON_BREAKING_SPACE);
					Logger.printD("nonBreakingSpace = " + nonBreakingSpace);
					float scale = (pxScale * spacing) / nonBreakingSpace;

					Logger.printD("scale = " + scale);
					SpannableString finalText = new SpannableString(spaceBuilder);
					if(spaceBuilder.length() > 1) {
						for (int i = 0; i < spaceBuilder.length(); i = i + 2) {
							finalText.setSpan(new ScaleXSpan(scale), i, i + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
						}
					}
					this.text = finalText.toString();
				}
			} catch(NoSuchMethodError e) {
				e.printStackTrace();
			}
            onPropertyChanged();
	        invalidate();
		}


		@Override
		public int getOpacity() {
			return mAlpha;
		}

		/**
		 * Alpha on the 0 to 255 scale used by Paint.
		 */
		@Override
		public void setOpacity(int alpha) {
			mAlpha = alpha;
			mPaint.setAlpha(mAlpha);
			invalidate();
		}
		/**
		 * Serializes the view. The left and top are recomputed from mCenterPoint and the rotated
		 * size the same way adjustLayout does, and the rotation is stored as 360 minus the View
		 * rotation. getTag() must hold an integer string here, because only JSONException is
		 * caught; on that exception the method returns null.
		 */
		@Override
		public JSONObject getJSONData() {
			JSONObject object = null;
			try {
				object = new JSONObject();
				object.put("", Integer.valueOf(this.getTag().toString()));
				object.put("flipVertical", this.isVertical);
				object.put("flipHorizontal", this.isHorizontal);
				int width = this.mViewWidth + this.mDrawableWidth;
				int height = this.mViewHeight + this.mDrawableHeight;
				int left = (int) (this.mCenterPoint.x - width / 2);
				int top = (int) (this.mCenterPoint.y - height / 2);
				if (mViewPaddingLeft != left || mViewPaddingTop != top) {
					this.mViewPaddingLeft = left;
					this.mViewPaddingTop = top;
				}
				int right = left + width;
				int bottom = top + height;
				//set json value
				object.put("", left);
				//Z order
				object.put("zOrder", getZorder());
				object.put("", top);
				object.put("", right);
				object.put("", bottom);
				//Rotation Angle
				object.put("rotationAngle", (360 - getRotationAngle()));
				object.put("opacity", this.getOpacity());
				object.put("", this.getHUE());
				object.put("locked", this.isLocked);
				object.put("type", "text");
				object.put("textType", this.getTextType());
				object.put("textTemplate", this.getTextTemplate());
				object.put("arcDirection", this.getArcDirection());
				object.put("centerX", this.getCenterX());
				object.put("centerY", this.getCenterY());
				object.put("diameter", this.getDiameter());
				object.put("baselineShift",this.getBaselineShift());
				object.put("hSpacing",this.getHSpace());
				
				object.put("wave",this.getWave());
				object.put("isWave",this.isWave);
				// The color is masked to its RGB bits, so the alpha is not saved; opacity is
				// stored separately.
				object.put("textColor", String.format("", 0xFFFFFF & getTextColor()));
				
				//arcAngle				
				object.put("arcAngle", getArcAngle());
				String fontName = getFont();
				// The extension is stripped from the font name, so "Foo.ttf" is saved as "Foo".
				if(fontName != null && fontName.contains(".")) {
					fontName = fontName.substring(0,fontName.lastIndexOf("."));//Removing .
				}
				object.put("font", fontName);
				object.put("text", this.getText());
				object.put("isItalic", this.isItalic());
				object.put("isBold", this.isBold());
				object.put("fontFamilyStyle", getFontFamily());
				object.put("textCapitalization", "TextCase."+getTextCase());
				object.put("textJustification","Justification."+getJustification());
				object.put("textDirection", this.getTextDir());
				object.put("zoom", getZoom());
			} catch (final JSONException e) {
				Logger.print(e);
				return null;
			}
			return object;
		}

		/**
		 * Applies saved state in a fixed order. Text comes first so every later measurement uses
		 * it, and size and spacing come before the arc so the path is built from final metrics.
		 * setDiameter runs after the arc and, for non-ARC types, replaces the angle. Any exception
		 * stops the remaining steps and is only logged.
		 */
		@Override
		public void setJSONData(JSONObject object) {
			try {
				setTag(object.optString("", null));
				Logger.print("" + getTag());
				setText(object.optString("text", null));
				// The fallback string is "#" plus the hex of opaque black, "#ff000000", which
				// Color.parseColor accepts.
				this.setTextColor(Color.parseColor(object.optString("textColor", "#" + Integer.toHexString(DEFAULT_TEXT_COLOR))));
				this.setZoom(object.optInt("zoom", DEFAULT_ZOOM));
				this.setRotationAngle(Float.parseFloat(object.optString("rotationAngle", DEFAULT_ROTATION + "")));
				this.setOpacity(object.optInt("opacity", DEFAULT_OPACITY));
				
				// optString returns an empty string when a key is missing; setJustification then
				// only stores it, and setTextCase catches the failed enum lookup.
				this.setJustification(object.optString("textJustification").replace("Justification.", ""));
				setTextCase(object.optString("textCapitalization").replace("TextCase.", ""));
				setTextType(object.optString("textType"));
				setArcDirection(object.optString("arcDirection"));
				this.setHSpace(Float.parseFloat(""+object.optDouble("hSpacing",DEFAULT_H_SPACE)));
				
				// Wave and arc are exclusive: only one of them is restored.
				if(object.optBoolean("isWave")) {
					this.setWave(object.optInt("wave", DEFAULT_WAVE));
				} else {
					this.setArcAngle(Float.parseFloat(object.optString("arcAngle",DEFAULT_ROTATION+"")));
				}
				this.setDiameter(object.optDouble("diameter"));
				this.setLocked(object.optBoolean("locked",false));
				this.setFlipHorizontal(object.optBoolean("flipHorizontal",false));
				this.setFlipVertical(object.optBoolean("flipVertical",false));
				this.setZorder(object.optInt("zOrder",0));
				
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.getLayoutParams();
				if(layoutParams != null) {
					// Layout margins are applied only when the view already has FrameLayout
					// params.
					layoutParams.leftMargin = object.getInt("");
					layoutParams.topMargin = object.getInt("");
					this.setLayoutParams(layoutParams);
				}
			} catch (Exception e) {
				Logger.print(e);
			}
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
	 * Case-insensitive search of the font list; the first match is applied through setFontPath and
	 * its path returned, otherwise null.
	 */
	private String getFontPathFromName(String fontName){
		ArrayList<FontVO> fontPaths = LogoUtils.getFontList(getContext());
		if(fontName != null){
			for (FontVO fontVO : fontPaths) 
			{
				if(fontVO.name.equalsIgnoreCase(fontName)){
					setFontPath(fontVO.path);
					return fontVO.path;
				}
			}	
		}	
		return null;
	}
	
	@Override
	public float getZoomScaleFactor(){
		return this.mScaleFactor;
	}
	
	@Override
	public void setZoomScaleFactor(float mScaleFactor){
		this.mScaleFactor = mScaleFactor;
	}
	
	@Override
	public boolean getIsWave(){
		return isWave;
	}
	@Override
	public String getTextCase() {
		return mTextCase.name();
	}

	/**
	 * Each call starts again from originalTxt so case changes do not stack. An unknown name throws
	 * before anything is assigned, so the case and drawn text stay as they were and only a redraw
	 * happens.
	 */
	@Override
	public void setTextCase(String value) {
		try {
			this.mTextCase = TextCase.valueOf(value);
			text = originalTxt;
			if(mTextCase == TextCase.NORMAL) {
				// the text as it was given
			} else if(mTextCase == TextCase.SMALLCAPS) {
			// Lollipop and later change the paint's font feature settings; older versions
			// substitute characters through getSmallCapsString.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				mPaint.setFontFeatureSettings("");
			} else {
				this.text = getSmallCapsString(this.text);
			}
		}else if(mTextCase == TextCase.ALLCAPS){
				text = this.text.toUpperCase();
			}
			onPropertyChanged();
		} catch (IllegalArgumentException exception) {
			exception.printStackTrace();
		}
		invalidate();
	}

	@Override
	public String getJustification() {
		return justification;
	}

	/**
	 * A non-empty value must be a TextJustification name; the enum lookup is not guarded here,
	 * unlike in setTextCase. Alignment only changes the paint and does not remeasure the text.
	 */
	@Override
	public void setJustification(String justification) {
		this.justification = justification;
		if(!TextUtils.isEmpty(justification)) {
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
	 * Records a move from the old center to the new one as an undo action; didUndo is cleared
	 * before the action is added. If building the JSON or reading the tag fails, the action is
	 * still added with whatever was set.
	 */
	@Override
    public void onMove(int oldX, int oldY, int x, int y){
		ActionVO action = new ActionVO(Action.MOVE);
        try {
	         JSONObject oldValue = new JSONObject();
	         oldValue.put("", oldX);
	         oldValue.put("", oldY);
	         action.oldValue = oldValue;
	         
	         JSONObject newValue = new JSONObject();
	         newValue.put("", x);
	         newValue.put("", y);
	         action.newValue = newValue;
	         action.name = getTag().toString();
        } catch (Exception e) {
			e.printStackTrace();
		}
        UndoRedoUtil.didUndo = false;
        UndoRedoUtil.addAction(action);
    }
	
	@Override
	public boolean isLocked(){
		return this.isLocked;
	}

	@Override
	public void setLocked(boolean isLocked) {
		this.isLocked = isLocked;
		
	}

	@Override
	public int getHUE() {
		return this.mHue;
	}

	@Override
	public void setHUE(int hue) {
		this.mHue = hue;
	}

	@Override
	public boolean getFlipHorizontal() {
		return this.isHorizontal;
	}

	/**
	 * rotationY is 0 when flipped and 180 when not; it is only stored here.
	 */
	@Override
	public void setFlipHorizontal(boolean value) {
		this.isHorizontal = value;
		rotationY = this.isHorizontal?0:180;
	}

	@Override
	public boolean getFlipVertical() {
		return this.isVertical;
	}

	/**
	 * rotationX follows the same rule for the vertical flip.
	 */
	@Override
	public void setFlipVertical(boolean value) {
		this.isVertical = value;
		rotationX = this.isVertical?0:180;
	}

	@Override
	public int getZorder() {
		
		return zOrder;
	}


	@Override
	public void setZorder(int zOder) {
		
		this.zOrder = zOder;
	}

	/**
	 * Selection and focus are kept together, so selecting a view also shows its frame.
	 */
	@Override
	public void setIsSelected(boolean isEditable) {
		this.isSelected = isEditable;
		setFocus(isEditable);
		invalidate();
	}

	@Override
	public boolean isSelected() {

		return this.isSelected;
	}

	
	/**
	 * Both shape getters return the unscaled bounds, not the on-screen size after mScale.
	 */
	public float getShapeHeight() {
		
		return boundHeight;
	}

	public float getShapeWidth() {
		
		return boundWidth;
	}

	public void setListener(OnEditableChange listener) {
		this.onEditableChange = listener;
	}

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
	 * Locked views ignore touches and unfocused ones get default View handling. Otherwise every
	 * event is consumed: down picks drag or rotate-zoom, move applies it and up records a finished
	 * drag for undo. Raw screen coordinates are used for the undo deltas, and local positions plus
	 * the view's left and top serve as parent coordinates for the gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isLocked)
			return false;
		final int X = (int) event.getRawX();
		final int Y = (int) event.getRawY();
		Log.d("OnTouch Text","OnTouch Text");
		if(!isFocused)
			return super.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) this.getLayoutParams();
			this._xDelta = (int)(X - mCenterPoint.x);
			this._yDelta = (int)(Y - mCenterPoint.y);
			startCenterX = (int) mCenterPoint.x;
			startCenterY = (int) mCenterPoint.y;
			mPreMovePointF.set(event.getX()+mViewPaddingLeft, event.getY()+mViewPaddingTop);
            // JudgeStatus compares the local touch point with the control points, which are also
            // in local coordinates.
            mStatus = JudgeStatus(event.getX(),event.getY());
            if (mStatus == STATUS_DELETE) {
				removeViews();
			}
			if(onEditableChange != null){
				onEditableChange.onEdit(getId());
			}
			break;
		case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
            // Only drags are recorded; the new center is the raw up point minus the down offset.
            if (mStatus == STATUS_DRAG){
	           onMove(startCenterX, startCenterY, X - _xDelta, Y- _yDelta);
            }
            mStatus = STATUS_INIT;
            break;
        case MotionEvent.ACTION_MOVE:
           isUpdated = true;
            mCurMovePointF.set(event.getX()+mViewPaddingLeft, event.getY()+mViewPaddingTop);
            // Scale is the finger's distance from the center over half the text diagonal. For text
            // 200 by 40 the half diagonal is about 102, so a finger 204 px away gives scale 2,
            // clamped to 0.1 through 4.
            if (mStatus == STATUS_ROTATE_ZOOM) {
                int du_x = (int) (textWidth / 2);
                int du_y = (int) (textHeight / 2);
                float distance_bitmapCenter_2_imgBorder = (float) Math.sqrt(du_x * du_x + du_y * du_y);
                float distance_bitmapCenter_2_触控点 = distance4PointF(mCenterPoint, mCurMovePointF);
                float newScale = distance_bitmapCenter_2_触控点/ distance_bitmapCenter_2_imgBorder;
                if (newScale <= MIN_SCALE) {
                    newScale = MIN_SCALE;
                }else if(newScale >= MAX_SCALE){
                	newScale = MAX_SCALE;
                }
                
                // The turn between the previous and current points comes from the law of cosines
                // on the triangle center, previous, current.
                double deltaX1 = distance4PointF(mCenterPoint, mPreMovePointF);
                double deltaX2 = distance4PointF(mPreMovePointF, mCurMovePointF);
                double deltaX3 = distance4PointF(mCenterPoint, mCurMovePointF);
                double deltaX = (deltaX1 * deltaX1 + deltaX3 * deltaX3 - deltaX2 * deltaX2) / (2 * deltaX1 * deltaX3);
                // Rounding can push the cosine just past 1, which would make acos return NaN.
                if (deltaX >= 1.0) {
                    deltaX = 1.0;
                }
                double radian = Math.acos(deltaX);
                float newDegree = (float) radianToDegree(radian);
                PointF center2curPointVector = new PointF(mPreMovePointF.x - mCenterPoint.x, mPreMovePointF.y- mCenterPoint.y);
                PointF center2nextPointVector = new PointF(mCurMovePointF.x - mCenterPoint.x, mCurMovePointF.y - mCenterPoint.y);
                // The sign of the 2D cross product tells the turn direction; a negative value
                // makes the angle negative.
                float xMult = center2curPointVector.x * center2nextPointVector.y - center2curPointVector.y* center2nextPointVector.x;
                if (xMult < 0) {
                    newDegree = -newDegree;
                }
                this.mDegree += newDegree;
                this.mScale = newScale;
                transformDraw();
            } else if (mStatus == STATUS_DRAG){
                // This is the same object as mCenterPoint, so the center moves in place.
                PointF curCenterPointF = mCenterPoint;
                curCenterPointF.x += (mCurMovePointF.x - mPreMovePointF.x);
                curCenterPointF.y += (mCurMovePointF.y - mPreMovePointF.y);
                System.out.println(this+"move = "+mCenterPoint);
                adjustLayout();
            } 
            // The previous point advances on every move, so each step only applies the change
            // since the last event.
            this.mPreMovePointF.set(this.mCurMovePointF);
            break;
		}
		return true;
	}
	
	/**
	 * Stores the caller's PointF itself, so later drags move the caller's object too.
	 */
	@Override
	public void setCenterPoint(PointF mCenterPoint) {
		this.mCenterPoint = mCenterPoint;
		transformDraw();
	}
	
	@Override
	public void setView(View v) {
	}
	
	@Override
	public View getView() {
		return null;
	}
	
	/**
	 * computeRect must run before the matrix is built because it sets offsetX and offsetY. The
	 * matrix scales the text, rotates it about the center of the scaled box, then shifts it by the
	 * rotation offset and half the control drawable.
	 */
	private void transformDraw() {
		int boundW=( int )(boundWidth * mScale);
		int boundH=( int )(boundHeight * mScale);
		computeRect(-framePadding, -framePadding, boundW+framePadding, boundH+framePadding, mDegree);
		matrix.setScale(mScale, mScale);
		// The modulo keeps the angle's sign, so negative turns stay negative.
		this.matrix.postRotate(mDegree % 360, boundW/2, boundH/2);
		matrix.postTranslate(offsetX+mDrawableWidth/2, offsetY+mDrawableHeight/2);
		adjustLayout();
	}

    /**
     * Lays the view out as the rotated box plus the control drawable size, centered on
     * mCenterPoint; width 200, drawable 50 and center x 300 give left 175 and right 425.
     */
    private void adjustLayout() {
    	int width = mViewWidth + mDrawableWidth;
        int height = mViewHeight + mDrawableHeight;
        int left = (int) (mCenterPoint.x - width / 2);
        int top = (int) (mCenterPoint.y - height / 2);
        
        if (mViewPaddingLeft != left || mViewPaddingTop != top) {
            mViewPaddingLeft = left;
            mViewPaddingTop = top;
        }

        int right = left + width;
        int bottom = top + height;
        // Calls layout directly instead of going through the parent's layout pass.
        layout(left, top, right, bottom);
    }
	
	 /**
     * calculate control point's position and view 's size after rotating and zooming the view
     * 
     * @param left
     * 			  left of the view
     * @param top
     *            top of the view
     * @param right
     *            right of the view
     * @param bottom
     *            bottom of the view
     * @param degree
     *            new degree of the view
     */
    private void computeRect(int left, int top, int right, int bottom, float degree) {

		Logger.printD("computeRect Text:" ,text+" Left: "+left +" Top:"+top+" Right:"+right+" Bottom:"+bottom);
        Point lt = new Point(left, top);
        Point rt = new Point(right, top);
        Point rb = new Point(right, bottom);
        Point lb = new Point(left, bottom);
        // Each corner is rotated about the center of the padded box.
        Point cp = new Point((left+right)/2, (top+bottom)/2);
        this.mLTPoint = obtainRotationPoint(cp, lt, degree);
        this.mRTPoint = obtainRotationPoint(cp, rt, degree);
        this.mRBPoint = obtainRotationPoint(cp, rb, degree);
        this.mLBPoint = obtainRotationPoint(cp, lb, degree);
        int maxX = getMaxValue(mLTPoint.x, mRTPoint.x, mRBPoint.x, mLBPoint.x);
        int minX = getMinValue(mLTPoint.x, mRTPoint.x, mRBPoint.x, mLBPoint.x);
        // The view size is the axis-aligned box around the rotated corners.
        mViewWidth = maxX - minX;

        int maxY = getMaxValue(mLTPoint.y, mRTPoint.y, mRBPoint.y, mLBPoint.y);
        int minY = getMinValue(mLTPoint.y, mRTPoint.y, mRBPoint.y, mLBPoint.y);
        mViewHeight = maxY - minY;
        Point viewCenterPoint = new Point((maxX+minX)/2, (maxY+minY)/2);
        // the relative offset between the original point and the drawing position after rotating
        offsetX = mViewWidth/2-viewCenterPoint.x;
        offsetY = mViewHeight/2-viewCenterPoint.y;

        int mCDrawableW = mDrawableWidth/2;
        int mCDrawableH = mDrawableHeight/2;
        // Moves the corners into the view's space by adding the offset and half the control
        // drawable; xTranslate is subtracted because onDraw translates by it before drawing the
        // frame.
        this.mLTPoint.x = (int) (this.mLTPoint.x + (offsetX+mCDrawableW-xTranslate));
        this.mRTPoint.x = (int) (this.mRTPoint.x + (offsetX+mCDrawableW-xTranslate));
        this.mRBPoint.x = (int) (this.mRBPoint.x + (offsetX+mCDrawableW-xTranslate));
        this.mLBPoint.x = (int) (this.mLBPoint.x + (offsetX+mCDrawableW-xTranslate));

        this.mLTPoint.y = (int) (this.mLTPoint.y + (offsetY+mCDrawableH-yTranslate));
        this.mRTPoint.y = (int) (this.mRTPoint.y + (offsetY+mCDrawableH-yTranslate));
        this.mRBPoint.y = (int) (this.mRBPoint.y + (offsetY+mCDrawableH-yTranslate));
        this.mLBPoint.y = (int) (this.mLBPoint.y + (offsetY+mCDrawableH-yTranslate));

        // The rotate-zoom handle sits on the rotated right-bottom corner.
        mControlPoint = LocationToPoint(RIGHT_BOTTOM);
        mControlPoint1 = LocationToPoint(LEFT_TOP);
    }
    /**
     * An unknown location falls back to the left-top corner.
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
        }
        if(point == null)
            point = mLTPoint;
        return point;
    }
    
    /**
     * get the maximum value
     * @param array
     *          array of number
     */
    public int getMaxValue(Integer ...array ){
        // Arrays.asList is backed by the varargs array, so sorting reorders that array; with no
        // arguments the get throws.
        List<Integer> list = Arrays.asList(array);
        Collections.sort(list);
        return list.get(list.size() - 1);
    }
    
    /**
    * get the minimum value
    * @param array
    *          array of number
    */
   public int getMinValue(Integer ...array ){
       // Same sorting approach as getMaxValue; the first element is the minimum.
       List<Integer> list = Arrays.asList(array);
       Collections.sort(list);
       return list.get(0);
   }

   /**
    * get the new position after rotating the view
    * 
    * @param center
    *            center point of the rotation
    * @param source
    *            original point before rotating
    * @param degree
    *            new degree of the view after rotating
    * @return the position of the original point after rotating
    */
    private static Point obtainRotationPoint(Point center, Point source, float degree) {
        // Finds the point's angle about the center, adds degree and converts back with rounding.
        // Angles run from the +x axis toward +y, which points down on screen; the four branches
        // handle one quadrant each. For offset (-3, 4) the second branch gives asin(3/5) + pi/2,
        // about 126.9 degrees.
        Point disPoint = new Point();
        disPoint.x = source.x - center.x;
        disPoint.y = source.y - center.y;
        double originRadian = 0; // original position of the point 
        // 原始位置，以中点为原点
        Point resultPoint = new Point();
        // a^2 + b^2 = c^2
        double disSourceCenter = Math.sqrt(disPoint.x * disPoint.x + disPoint.y * disPoint.y);
        double disX = Math.abs(disPoint.x);
        double disY = disPoint.y;
        // When source equals center the center object itself is returned, not a copy.
        if(disPoint.x != 0 || disPoint.y !=0){
            if(disPoint.x >= 0 && disPoint.y >= 0){//1
                originRadian = Math.asin(disY / disSourceCenter);
            }else if(disPoint.x < 0 && disPoint.y >= 0){//2
                originRadian = Math.asin(disX / disSourceCenter) + Math.PI/2;
            }else if(disPoint.x < 0 && disPoint.y < 0){//3
                originRadian = Math.asin(Math.abs(disY) / disSourceCenter) + Math.PI;
            }else if(disPoint.x >= 0 && disPoint.y < 0){//4
                originRadian = Math.asin(disPoint.x / disSourceCenter) + Math.PI*3/2 ;
            }
            
            // converse radian to degree
            double originDegree = radianToDegree(originRadian);
            // rotate to the destination position
            double resultDegree = originDegree + degree;
            // converse degree to radian
            
            double resultRadian = degreeToRadian(resultDegree);
            // compute the point coordinate after ratating the original position
            resultPoint.x = (int) Math.round(disSourceCenter* Math.cos(resultRadian));
            resultPoint.y = (int) Math.round(disSourceCenter* Math.sin(resultRadian));
            resultPoint.x += center.x;
            resultPoint.y += center.y;
            center = resultPoint;
        }
        return center;
    }
    
    public static double degreeToRadian(double degree) {
        return Math.PI * degree / 180d;
    }
    
    /**
     * Returns rotate-zoom when the touch is within half the smaller control drawable dimension of
     * the right-bottom handle, and drag otherwise; with a zero-size drawable the threshold is 0,
     * so every touch drags.
     */
    private int JudgeStatus(float x,float y) {
        PointF touchPointF = new PointF(x, y);
        PointF touchPointF2 = new PointF(x,y);
        PointF mControlPointF = new PointF(mControlPoint);
        PointF mControlPointF2= new PointF(mControlPoint1);
        float distance2DeleteImage = distance4PointF(touchPointF, mControlPointF);
        float distance2TransformImage = distance4PointF(touchPointF2,mControlPointF2);
        if (distance2DeleteImage < Math.min(mDrawableWidth/2, mDrawableHeight/2)) {
            return STATUS_ROTATE_ZOOM; //If touch is near the rotate icon else drag
        } else {
            return STATUS_DRAG;
        }
    }
    private float distance4PointF(PointF pf1, PointF pf2) {
        float disX = pf2.x - pf1.x;
        float disY = pf2.y - pf1.y;
        return (float) Math.sqrt(disX*disX+disY*disY);
    }
    
    /**
     * The parent must be a FrameLayout, or the cast throws.
     */
    private void removeViews() {
        System.out.println("close btn pressed.");
        FrameLayout parent = (FrameLayout) this.getParent();
        parent.removeView(this);
    }

	public float getTextWidth() {
		return textWidth;
	}

	public float getTextHeight() {
		return textHeight;
	}

	public String getTextType() {
		return textType.name();
	}

	/**
	 * Any name that is not a TextType constant falls back to ARC.
	 */
	public void setTextType(String textType) {
		try {
			this.textType = TextType.valueOf(textType);
		}catch(IllegalArgumentException iae) {
			this.textType = TextType.ARC;
		}
	}

	public String getArcDirection() {
		return arcDirection.name();
	}

	/**
	 * Any name that is not an ArcDirection constant falls back to STRAIGHT.
	 */
	public void setArcDirection(String arcDirection) {
		try {
			this.arcDirection = ArcDirection.valueOf(arcDirection);
		}catch (IllegalArgumentException iae) {
			this.arcDirection = ArcDirection.STRAIGHT;
		}
	}

	public double getDiameter() {
		return diameter;
	}

	/**
	 * For non-ARC types the diameter is turned into an arc angle: text width over circumference,
	 * times 360. Width 314 and diameter 200 give 180 degrees, so DOWN sets 180 (bottom branch) and
	 * other directions set 540 (top branch). setArcAngle then derives radius 100, half the given
	 * diameter.
	 */
	public void setDiameter(double diameter) {
		this.diameter = diameter;
		if(this.textType != TextType.ARC) {
            Rect rect = new Rect();
			mPaint.getTextBounds(text, 0, text.length(), rect);
			textWidth = (int) mPaint.measureText(this.text) + 0;
			float angle = (float) (360 *(textWidth) / (2*diameter/2 * Math.PI));
			if(this.arcDirection == ArcDirection.DOWN) {
				this.setArcAngle(DEFAULT_ROTATION - angle);
			} else {
				this.setArcAngle(DEFAULT_ROTATION + angle);
			}
		}
	}
	private static final int DY = 30;
	private static final float H_SPACE_DELTA = 0.08f;
	/**
	 * Length in pixels of each arm of the corner marks.
	 */
	private static final int BORDER_LINE_SIZE = 25;
	private Path mBorderPath = new Path();
	
	/**
	 * Draws an L-shaped mark at each rotated corner with arms along the screen axes, not along the
	 * rotated edges. Each arm starts with its own moveTo, so the dashed paint strokes separate
	 * short lines.
	 */
	private void drawBorders(Canvas canvas) {
        mBorderPath.reset();
        mBorderPath.moveTo(mLTPoint.x, mLTPoint.y);
        mBorderPath.lineTo(mLTPoint.x+BORDER_LINE_SIZE, mLTPoint.y);
        mBorderPath.moveTo(mLTPoint.x, mLTPoint.y);
        mBorderPath.lineTo(mLTPoint.x, mLTPoint.y + BORDER_LINE_SIZE);

        mBorderPath.moveTo(mRTPoint.x, mRTPoint.y);
        mBorderPath.lineTo(mRTPoint.x-BORDER_LINE_SIZE, mRTPoint.y);
        mBorderPath.moveTo(mRTPoint.x, mRTPoint.y);
        mBorderPath.lineTo(mRTPoint.x, mRTPoint.y + BORDER_LINE_SIZE);

        mBorderPath.moveTo(mRBPoint.x, mRBPoint.y);
        mBorderPath.lineTo(mRBPoint.x-BORDER_LINE_SIZE, mRBPoint.y);
        mBorderPath.moveTo(mRBPoint.x, mRBPoint.y);
        mBorderPath.lineTo(mRBPoint.x, mRBPoint.y -BORDER_LINE_SIZE);

        mBorderPath.moveTo(mLBPoint.x, mLBPoint.y);
        mBorderPath.lineTo(mLBPoint.x+BORDER_LINE_SIZE, mLBPoint.y);
        mBorderPath.moveTo(mLBPoint.x, mLBPoint.y);
        mBorderPath.lineTo(mLBPoint.x, mLBPoint.y -BORDER_LINE_SIZE);

        canvas.drawPath(mBorderPath, mBorderPaint);
    }
}
