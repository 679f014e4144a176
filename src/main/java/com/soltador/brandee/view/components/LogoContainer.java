/*
 * FrameLayout that hosts logo elements. It records every added child in viewList, tracks the
 * selected child in currentView, and manages the background as a color, transparency or an image
 * file. It implements ILogoView itself: getJSONData collects each child's JSON under a "data" key,
 * and setFont forwards to the selected child, while most other interface methods return zero,
 * false or null, or do nothing.
 */
package com.soltador.brandee.view.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.soltador.brandee.view.generic.Constant;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogoContainer extends FrameLayout implements ILogoView {
    int bgColor = Color.WHITE;
    boolean transparent = false;
    String bgFileName;
    /**
     * Children in the order they were registered; this order sets getIndex results and the order
     * of the JSON array.
     */
    ArrayList<ILogoView> viewList = new ArrayList<>();
    ILogoView currentView;

    public LogoContainer(@NonNull Context context) {
        super(context);
    }

    public LogoContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LogoContainer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * ViewGroup's other addView overloads pass through this one, so every child added to the
     * layout is also recorded in viewList. The child is attached before the type check runs.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        addViewToList(child);
    }

    private void addViewToList(View child) {
        if (!(child instanceof ILogoView)) {
            throw new IllegalArgumentException("View should implement ILogoView interface");
        }
        addLogoView((ILogoView) child);
    }

    /**
     * Skips a child already present by equals, so adding it twice keeps one entry; it can also
     * register a view without placing it in the layout.
     */
    public void addLogoView(ILogoView child) {
        if (!viewList.contains(child)) {
            viewList.add(child);
        }
    }

    /**
     * Locks and deselects every registered child; currentView is left unchanged.
     */
    public void setUnSelectAll() {
        for (ILogoView logoView : viewList) {
            logoView.setLocked(true);
            logoView.setIsSelected(false);
        }
    }

    public boolean isTransparent() {
        return transparent;
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    /**
     * The color is kept even when transparent is chosen, so getBgColor still returns it;
     * bgFileName is cleared so a color and an image file are never both recorded.
     */
    public void setBgColor(@ColorInt int bgColor, boolean isTtransparent) {
        this.bgColor = bgColor;
        this.transparent = isTtransparent;
        if (isTtransparent)
            setBackgroundColor(Color.TRANSPARENT);
        else
            setBackgroundColor(bgColor);

        invalidate();
        this.bgFileName = null;
    }

    public int getBgColor() {
        return bgColor;
    }

    /**
     * The name is stored before the existence check, so a missing file leaves bgFileName set while
     * the old background stays and a toast is shown.
     */
    public void setBackgroundImage(Context context, String file) {
        this.bgFileName = file;
        File userAppDir = Constant.getImageBackgroundDir(context);
        File bgFile = new File(userAppDir, bgFileName);
        if (!bgFile.exists()) {
            Toast.makeText(context, "File not exists", Toast.LENGTH_SHORT).show();
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(bgFile.getAbsolutePath());
        Drawable d = new BitmapDrawable(getResources(), bitmap);
        setBackground(d);
        // Loading an image turns transparency off, though bgColor keeps its previous value.
        transparent = false;
    }

    public String getBgFileName() {
        return bgFileName;
    }

    /**
     * The container has no text of its own; the text getters return 0 or null and setTextColor
     * does nothing.
     */
    public int getTextColor() {
        return 0;
    }

    public void setTextColor(@ColorInt int textColor) {

    }

    /**
     * Returns the registration position, or -1 for a view that is not registered.
     */
    public int getIndex(ILogoView view) {
        return viewList.indexOf(view);
    }

    /**
     * The container has no arc; reads give 0 and writes are ignored.
     */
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
    public String getFont() {
        return null;
    }

    /**
     * Forwards to the selected child only; this does nothing while no child is selected.
     */
    @Override
    public void setFont(String path) {
        if (currentView != null) {
            currentView.setFont(path);
        }
    }

    @Override
    public float getHSpace() {
        return 0;
    }

    @Override
    public void setHSpace(float hSpace) {

    }

    /**
     * Geometry and transform methods are no-ops on the container; getView returns null rather than
     * the container itself.
     */
    @Override
    public View getView() {
        return null;
    }

    @Override
    public void onMove(int left, int top, int right, int bottom) {

    }

    @Override
    public void setView(View view) {

    }

    @Override
    public float getRotationAngle() {
        return 0;
    }

    @Override
    public void setRotationAngle(float rotation) {

    }

    @Override
    public float getZoom() {
        return 0;
    }

    @Override
    public void setZoom(float zoom) {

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
        return 0;
    }

    @Override
    public void setOpacity(int opacity) {

    }

    /**
     * Re-selecting the current view does nothing. Otherwise only the child equal to v gets focus
     * and every other child loses it; passing null clears focus on every child.
     */
    public void setSelectedView(ILogoView v) {
        Log.d("OnSelection", "OnSelection");
        if (v != currentView) {
            currentView = v;

            for (ILogoView logoView : viewList) {
                if (logoView.equals(v)) {

                    logoView.setFocus(true);
                } else {
                    logoView.setFocus(false);
                }
            }
        }
    }

    @Override
    public void setFocus(boolean isClicked) {

    }

    /**
     * The container always reports itself as unlocked, and its own lock, hue, zoom factor, flips
     * and z-order calls have no effect.
     */
    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public void setLocked(boolean isLocked) {

    }

    @Override
    public int getHUE() {
        return 0;
    }

    @Override
    public void setHUE(int hue) {

    }

    @Override
    public float getZoomScaleFactor() {
        return 0;
    }

    @Override
    public void setZoomScaleFactor(float value) {

    }

    @Override
    public void setIsSelected(boolean b) {

    }

    @Override
    public boolean getFlipHorizontal() {
        return false;
    }

    @Override
    public void setFlipHorizontal(boolean isChecked) {

    }

    @Override
    public boolean getFlipVertical() {
        return false;
    }

    @Override
    public void setFlipVertical(boolean isChecked) {

    }

    @Override
    public int getZorder() {
        return 0;
    }

    @Override
    public void setZorder(int zorder) {

    }

    /**
     * Builds {"data": [child1, child2, ...]} in viewList order, one entry per child's getJSONData.
     * The result is null if building the object throws.
     */
    @Override
    public JSONObject getJSONData() {
        JSONArray array = new JSONArray();
        JSONObject output = null;
        for (ILogoView view : viewList) {
            JSONObject obj = view.getJSONData();
            array.put(obj);
        }
        try {
            output = new JSONObject();
            output.put("data", array);
        } catch (JSONException e) {
            e.printStackTrace();
            output = null;
        }

        return output;
    }

    /**
     * Import is not handled here, so loading JSON into the container leaves it unchanged.
     */
    @Override
    public void setJSONData(JSONObject data) {

    }

    @Override
    public boolean getIsWave() {
        return false;
    }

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

    /**
     * The container keeps no center point; the call is ignored.
     */
    @Override
    public void setCenterPoint(PointF v) {

    }
}
