/*
 * Carries the saved properties of one text layer for Gson: position, rotation, opacity, flips,
 * font and style, arc and wave settings, color strings and an optional nested shape. Every field
 * besides hue and textTemplate starts null, so keys absent from the JSON stay null. Those two
 * start at 0 and "Z" through their initializers. Two getters normalize their values by stripping a
 * type prefix and storing the result back, and compareTo orders layers by textTemplate in
 * descending order.
 */
package com.soltador.brandee.model.vo;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.soltador.brandee.app.AppConstants;

/**
 * Comparable only through textTemplate, so two layers with equal templates compare as 0 whatever
 * their other fields.
 */
public class TextPropertyVO implements Comparable<TextPropertyVO> {

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("textType")
    private String textType;

    /**
     * Boxed flags that are null when the key is absent, so unboxing them directly would throw.
     */
    @Expose
    @SerializedName("flipVertical")
    private Boolean flipVertical;

    @Expose
    @SerializedName("flipHorizontal")
    private Boolean flipHorizontal;

    @Expose
    @SerializedName("zOrder")
    private Integer zOrder;

    @Expose
    @SerializedName("x")
    private Integer x;

    public Integer getZOrder() {
        return zOrder;
    }

    public void setZOrder(Integer zOrder) {
        this.zOrder = zOrder;
    }

    public Integer getX() {
        return x;
    }

    public void setX(Integer x) {
        this.x = x;
    }

    public Integer getY() {
        return y;
    }

    public void setY(Integer y) {
        this.y = y;
    }

    public Integer getX1() {
        return x1;
    }

    public void setX1(Integer x1) {
        this.x1 = x1;
    }

    public Integer getY1() {
        return y1;
    }

    public void setY1(Integer y1) {
        this.y1 = y1;
    }

    public Double getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationAngle(Double rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    public Integer getOpacity() {
        return opacity;
    }

    public void setOpacity(Integer opacity) {
        this.opacity = opacity;
    }

    public Boolean getLocked() {
        return locked;
    }

    public void setLocked(Boolean locked) {
        this.locked = locked;
    }

    public Double getZoom() {
        return zoom;
    }

    public void setZoom(Double zoom) {
        this.zoom = zoom;
    }

    public Integer getHue() {
        return hue;
    }

    public void setHue(Integer hue) {
        this.hue = hue;
    }

    @Expose
    @SerializedName("y")
    private Integer y;

    @Expose
    @SerializedName("x1")
    private Integer x1;

    @Expose
    @SerializedName("y1")
    private Integer y1;

    @Expose
    @SerializedName("rotationAngle")
    private Double rotationAngle;

    @Expose
    @SerializedName("opacity")
    private Integer opacity;

    @Expose
    @SerializedName("locked")
    private Boolean locked;

    /**
     * Stored under its own key, separate from textColor and from the shape's color.
     */
    @Expose
    @SerializedName("color")
    private String color;

    @Expose
    @SerializedName("centerX")
    private Double centerX;

    @Expose
    @SerializedName("centerY")
    private Double centerY;

    @Expose
    @SerializedName("baselineShift")
    private Double baselineShift;

    @Expose
    @SerializedName("diameter")
    private Double diameter;

    @Expose
    @SerializedName("textJustification")
    private String textJustification;

    @Expose
    @SerializedName("hSpacing")
    private Double hSpacing;

    @Expose
    @SerializedName("textDirection")
    private String textDirection;

    @Expose
    @SerializedName("wave")
    private Double wave;

    /**
     * isWave and wave are stored independently; setting one does not change the other.
     */
    @Expose
    @SerializedName("isWave")
    private Boolean isWave;

    @Expose
    @SerializedName("textColor")
    private String textColor;

    /**
     * Starts at 0, so a JSON without hue still gives 0 from getHue once Gson builds the object
     * through the implicit no-arg constructor.
     */
    @Expose
    @SerializedName("hue")
    private Integer hue = 0;
    @Expose
    @SerializedName("zoom")
    private Double zoom;

    /**
     * Float, unlike the Double fields around it; Gson reads the number at that precision.
     */
    @Expose
    @SerializedName("arcAngle")
    private Float arcAngle;

    @Expose
    @SerializedName("arcDirection")
    private String arcDirection;

    public String getTextType() {
        return textType;
    }

    public void setTextType(String textType) {
        this.textType = textType;
    }

    public String getArcDirection() {
        return arcDirection;
    }

    public void setArcDirection(String arcDirection) {
        this.arcDirection = arcDirection;
    }

    public Double getCenterX() {
        return centerX;
    }

    public void setCenterX(Double centerX) {
        this.centerX = centerX;
    }

    public Double getCenterY() {
        return centerY;
    }

    public void setCenterY(Double centerY) {
        this.centerY = centerY;
    }

    public Double getDiameter() {
        return diameter;
    }

    public void setDiameter(Double diameter) {
        this.diameter = diameter;
    }

    public Double getBaselineShift() {
        return baselineShift;
    }

    public void setBaselineShift(Double baselineShift) {
        this.baselineShift = baselineShift;
    }

    public Double getHSpacing() {
        return hSpacing;
    }

    public void setHSpacing(Double hSpacing) {
        this.hSpacing = hSpacing;
    }

    public Double getWave() {
        return wave;
    }

    public void setWave(Double wave) {
        this.wave = wave;
    }

    public Boolean getIsWave() {
        return isWave;
    }

    public void setIsWave(Boolean isWave) {
        this.isWave = isWave;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public Float getArcAngle() {
        return arcAngle;
    }

    public void setArcAngle(Float arcAngle) {
        this.arcAngle = arcAngle;
    }

    @Expose
    @SerializedName("font")
    private String font;

    @Expose
    @SerializedName("text")
    private String text;

    /**
     * Boxed like the flips; absent keys leave isItalic and isBold null.
     */
    @Expose
    @SerializedName("isItalic")
    private Boolean isItalic;

    @Expose
    @SerializedName("isBold")
    private Boolean isBold;

    @Expose
    @SerializedName("fontFamilyStyle")
    private String fontFamilyStyle;

    @Expose
    @SerializedName("textCapitalization")
    private String textCapitalization;

    /**
     * Must stay non-null for compareTo, which calls compareTo on it directly; an explicit null in
     * the JSON would replace the "Z" default.
     */
    @Expose
    @SerializedName("textTemplate")
    private String textTemplate = "Z";

    /**
     * Nested shape for the layer; null when the JSON has none.
     */
    @Expose
    @SerializedName("shape")
    private ShapeBean shape;

    private String layerName;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Boolean getFlipVertical() {
        return flipVertical;
    }

    public void setFlipVertical(Boolean flipVertical) {
        this.flipVertical = flipVertical;
    }

    public Boolean getFlipHorizontal() {
        return flipHorizontal;
    }

    public void setFlipHorizontal(Boolean flipHorizontal) {
        this.flipHorizontal = flipHorizontal;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Boolean getIsItalic() {
        return isItalic;
    }

    public void setIsItalic(Boolean isItalic) {
        this.isItalic = isItalic;
    }

    public Boolean getIsBold() {
        return isBold;
    }

    public void setIsBold(Boolean isBold) {
        this.isBold = isBold;
    }

    public String getFontFamilyStyle() {
        return fontFamilyStyle;
    }

    public void setFontFamilyStyle(String fontFamilyStyle) {
        this.fontFamilyStyle = fontFamilyStyle;
    }

    /**
     * Strips every "TextCase." occurrence and writes the result back into the field.
     * "TextCase.UPPER" thus becomes "UPPER" for this read, later reads and any serialization
     * afterwards.
     */
    public String getTextCapitalization() {
        if(!TextUtils.isEmpty(textCapitalization))
            textCapitalization = textCapitalization.replace("TextCase.","");

        return textCapitalization;
    }

    public void setTextCapitalization(String textCapitalization) {
        this.textCapitalization = textCapitalization;
    }

    /**
     * Same normalization for "Justification."; null and empty values pass through unchanged.
     */
    public String getTextJustification() {
        if(!TextUtils.isEmpty(textJustification))
            textJustification = textJustification.replace("Justification.","");
        return textJustification;
    }

    public void setTextJustification(String textJustification) {
        this.textJustification = textJustification;
    }

    public String getTextDirection() {
        return textDirection;
    }

    public void setTextDirection(String textDirection) {
        this.textDirection = textDirection;
    }

    public String getTextTemplate() {
        return textTemplate;
    }

    public void setTextTemplate(String textTemplate) {
        this.textTemplate = textTemplate;
    }


    public String getLayerName() {
        return layerName;
    }

    public void setLayerName(String layerName) {
        this.layerName = layerName;
    }

    public ShapeBean getShape() {
        return shape;
    }

    public void setShape(ShapeBean shape) {
        this.shape = shape;
    }

    /**
     * Shape reference inside a text layer; unlike ShapeVO it keeps color as a String and uses
     * lowercase keys.
     */
    public static class ShapeBean {
        /**
         * A primitive boolean, so a missing isColor key leaves it false rather than null.
         */
        @Expose
        @SerializedName("isColor")
        private boolean isColor;
        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("category")
        private String category;

        @Expose
        @SerializedName("color")
        private String color;
        /**
         * Not exposed, so it never reaches the JSON; it holds only what setThumbnailBitmap stores.
         */
        private Bitmap thumbnailBitmap;

        public boolean isIsColor() {
            return isColor;
        }

        public void setIsColor(boolean isColor) {
            this.isColor = isColor;
        }

        /**
         * Gson fills name by reflection, bypassing setName, so a name read from JSON can still end
         * in .png; only local mode strips it here.
         */
        public String getName() {
            if (AppConstants.LOAD_LOGO_FROM_LOCAL)
                return name.replace(".png", "");
            return name;
        }

        /**
         * Strips .png on every write, so name must not be null here.
         */
        public void setName(String name) {
            this.name = name.replace(".png", "");
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public Bitmap getThumbnailBitmap() {
            return thumbnailBitmap;
        }

        public void setThumbnailBitmap(Bitmap thumbnailBitmap) {
            this.thumbnailBitmap = thumbnailBitmap;
        }

        /**
         * Exposed and serialized like the other keys even though it is declared after the
         * accessors.
         */
        @Expose
        @SerializedName("packageName")
        private String packageName;

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }
    }

    /**
     * Reverses the natural String order, so sorting puts later templates first. Comparing "A" with
     * "B" gives 1, which places "A" after "B".
     */
    @Override
    public int compareTo(TextPropertyVO textPropertyVO) {
        // The comparison runs twice only to map its sign onto 0, 1 or -1.
        return (this.getTextTemplate().compareTo(textPropertyVO.getTextTemplate()) == 0 ? 0 : this.getTextTemplate().compareTo(textPropertyVO.getTextTemplate()) < 0 ? 1 : -1);

    }
}
