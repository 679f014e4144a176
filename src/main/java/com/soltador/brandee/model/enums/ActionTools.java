/*
 * Describes the editing tools shown in the UI: each has a label string resource, an icon drawable
 * (0 for BLUR and BRIGHTNESS), a slider range and a unit suffix. The static builders pick which
 * tools appear for shapes and for text, in display order, and getFormattedText turns a slider
 * value into the label shown beside it.
 */
package com.soltador.brandee.model.enums;

import com.soltador.brandee.R;

import java.util.ArrayList;

public enum ActionTools {
    EDIT(R.string.action_edit, R.drawable.tool_edit, 0, 0, ""),
    FONT(R.string.action_font, R.drawable.tool_fonts, 0, 0, ""),
    RESIZE(R.string.action_resize, R.drawable.tool_resize, 0, 400, "%"),
    ROTATE(R.string.action_rotate, R.drawable.tool_rotate, 0, 360, "°"),
    ARC(R.string.action_arc, R.drawable.tool_arc, -360, 360, "°"),
    OPACITY(R.string.action_opacity, R.drawable.tool_opacity, 0, 255, "%"),
    LETTER_SPACE(R.string.action_letter_space, R.drawable.tool_hspace, -50, 50, ""),
    COLOR(R.string.action_color, R.drawable.tool_color, 0, 0, ""),
    HUE(R.string.action_hue, R.drawable.icon_hue, -180, 180, ""),
    BLUR(R.string.action_blur, 0, 0, 100, "%"),
    BRIGHTNESS(R.string.action_brightness, 0, -100, 100, "%");

    int mToolName, mResourceId, progressMax, progressMin;
    String postfix;

    /**
     * Arguments come as min then max; tools such as EDIT, FONT or COLOR get a range of 0 to 0.
     */
    ActionTools(int toolName, int resourceId, int min, int max, String postfix) {
        mToolName = toolName;
        mResourceId = resourceId;
        progressMax = max;
        progressMin = min;
        this.postfix = postfix;
    }

    /**
     * Each call returns a new list, so a caller may change it without affecting later calls.
     */
    public static ArrayList<ActionTools> getShapesToolsList() {
        ArrayList<ActionTools> mShapeActionList = new ArrayList<>();
        mShapeActionList.add(COLOR);
        mShapeActionList.add(RESIZE);
        mShapeActionList.add(ROTATE);
        mShapeActionList.add(OPACITY);
        return mShapeActionList;
    }

    public static ArrayList<ActionTools> getTextToolsList() {
        ArrayList<ActionTools> mTextActionList = new ArrayList<>();
        mTextActionList.add(EDIT);
        mTextActionList.add(FONT);
        mTextActionList.add(COLOR);
        mTextActionList.add(RESIZE);
        mTextActionList.add(ROTATE);
        mTextActionList.add(ARC);
        mTextActionList.add(OPACITY);
        mTextActionList.add(LETTER_SPACE);
        return mTextActionList;
    }

    public int getToolName() {
        return mToolName;
    }

    public int getResourceId() {
        return mResourceId;
    }

    public int getProgressMax() {
        return progressMax;
    }

    public int getProgressMin() {
        return progressMin;
    }

    /**
     * OPACITY and RESIZE show the value as a truncated percent of their max: opacity 128 gives
     * (int)(128/255*100) = 50, so "50%", and resize 200 of 400 also gives "50%". Every other tool
     * appends its suffix to the raw value, e.g. ROTATE 90 gives "90°".
     */
    public String getFormattedText(int value) {
        if (this == OPACITY || this == RESIZE)
            return (int) (value / (float) getProgressMax() * 100) + postfix;
        else
            return value + postfix;
    }
}
