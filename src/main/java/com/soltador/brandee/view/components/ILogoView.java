/*
 * Contract for an element of the logo canvas. It covers layout and placement (view, move, center
 * point, z-order), transforms (rotation, zoom and its scale factor, horizontal and vertical flips,
 * arc angle), look (hue, opacity, wave), text properties (content, color, font path, case,
 * justification, spacing), selection, focus and lock state, and JSON export and import.
 * LogoContainer both implements it and holds a list of its children through it.
 */
package com.soltador.brandee.view.components;

import android.graphics.PointF;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.view.View;

import org.json.JSONObject;

public interface ILogoView {

    View getView();

    void onMove(int left, int top, int right, int bottom);

    void setView(View view);

    float getRotationAngle();

    void setRotationAngle(float rotation);

    float getZoom();

    void setZoom(float zoom);

    int getWave();

    void setWave(int wave);

    int getOpacity();

    void setOpacity(int opacity);

    boolean isSelected();

    void setFocus(boolean isClicked);

    boolean isLocked();

    void setLocked(boolean isLocked);

    int getHUE();

    void setHUE(int hue);

    float getZoomScaleFactor();

    void setZoomScaleFactor(float value);

    void setIsSelected(boolean b);

    boolean getFlipHorizontal();

    void setFlipHorizontal(boolean isChecked);

    boolean getFlipVertical();

    void setFlipVertical(boolean isChecked);

    int getZorder();

    void setZorder(int zorder);

    /**
     * LogoContainer gathers each child's result from this method into its own export.
     */
    JSONObject getJSONData();

    void setJSONData(JSONObject data);

    Object getTag();

    void setTag(Object object);

    boolean getIsWave();

    String getTextCase();

    void setTextCase(String textCase);

    String getJustification();

    void setJustification(String justification);

    void setCenterPoint(PointF v);

    float getArcAngle();

    /**
     * The annotation limits the arc to 0 through 720 degrees.
     */
    void setArcAngle(@FloatRange(from=0,to=720) float arcAngle);

    String getText();

    void setText(String mText);

    int getTextColor();

    void setTextColor(@ColorInt int textColor);

    String getFont();

    void setFont(String path);

    float getHSpace();

    void setHSpace(float hSpace);

}
