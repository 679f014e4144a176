/*
 * Holds every property of one logo layer, text or shape, as public fields that layer code reads
 * and writes directly. Only the shape name and the font go through setters, which normalize them.
 */
package com.soltador.brandee.model.vo;

import android.graphics.Bitmap;
import android.support.v4.text.TextDirectionHeuristicCompat;
import android.support.v4.text.TextDirectionHeuristicsCompat;

import com.soltador.brandee.model.enums.LayerType;
import com.soltador.brandee.model.enums.TextCase;
import com.soltador.brandee.model.enums.TextJustification;
import com.soltador.brandee.view.generic.Constant;

import java.io.File;

public class LayerVO {
    public int id;
    public int zOrder;
    public String layerName;
    public String fontFamilyStyle;
    public LayerType layerType;
    public String color;
    private String shapeName;
    public String text;
    public boolean isWave;
    public String packageName;

    public String category;

    public String textType;
    public int x, y;
    public int x1, y1;
    public int baselineShift;
    public String font;
    public int opacity;
    public int rotationAngle;
    public float diameter;
    public String textColor;
    public float hSpacing;
    public boolean isBold;
    public boolean isItalic;
    public boolean isColor;
    public String arcDirection;
    public int arcAngle;
    public int centerX, centerY;
    public float zoom;
    public float wave;
    public boolean isLocked;
    public boolean flipHorizontal;
    public boolean flipVertical;
    /**
     * Defaults are unchanged case, left alignment and right-to-left text direction.
     */
    public TextCase textCapitalization = TextCase.NORMAL;
    public TextJustification textJustification = TextJustification.LEFT;
    public TextDirectionHeuristicCompat textDirection = TextDirectionHeuristicsCompat.RTL;
    public Bitmap shapeBitmap;

    public String getShapeName() {
        return shapeName;
    }

    public void setShapeName(String shapeName) {
        // Stores the name without ".png", so "star.png" becomes "star"; a null name throws.
        this.shapeName = shapeName.replace(".png", "");
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        // Stores a full file path rather than the given name: "Roboto" becomes FONT_DIRECTORY, a
        // separator and "Roboto.ttf", and getFont returns that path.
        this.font = Constant.FONT_DIRECTORY + File.separator + font + ".ttf";
    }
}
