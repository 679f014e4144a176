/*
 * Holds the key strings used to read and write category, package and logo JSON. Each value must
 * match the stored key exactly, including case, because the JSON is looked up by these strings.
 * Several constants share one value: TYPE and IMAGE_TYPE are "type", TYPE_SHAPE and SHAPE are
 * "shape", TEXT and TYPE_TEXT are "text", and NAME and SHAPE_NAME are "name". Changing one of
 * these values changes the key for every use of the others too.
 */
package com.soltador.brandee.view.components;

/**
 * @desc Each category properties String constants are defined here instead of
 * hard coded String throughout the app.Add properties depending on
 * category here.
 */
public class Property {

    public static final String CATEGORY = "category";
    public static final String PACKAGE = "packageName";
    /*Properties of CategoryVO*/

    public static final String BG_IMAGE = "bgImage";
    public static final String DATA = "data";
    public static final String TITLE = "title";



    /*        Properties of PackagesVO     */
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String VERSION = "version";


    /*Properties of Brand / LogoType */

    public static final String TYPE = "type";
    public static final String FONT = "font";
    public static final String X1 = "x1";
    public static final String Y1 = "y1";
    public static final String STORE = "store";
    public static final String LOGO_PATH = "logoPath";

    /*Properties of LogoTypeProperty*/
    public static final String ARC_DIRECTION = "arcDirection";
    public static final String TEXT = "text";
    /**
     * The value must stay exactly "isTransperant", since it is the key stored in existing JSON.
     * Editing it would stop those files from supplying this property.
     */
    public static final String IS_TRANSPARENT = "isTransperant";
    public static final String TEXT_DIRECTION = "textDirection";
    public static final String TEXT_COLOR = "textColor";
    public static final String ARC_ANGLE = "arcAngle";
    public static final String FONT_FAMILY_STYLE = "fontFamilyStyle";
    public static final String BG_COLOR = "bgColor";
    public static final String TEXT_CAPITALIZATION = "textCapitalization";
    public static final String BASELINE_SHIFT = "baselineShift";

    /*Properties of LogoImageProperty*/
    public static final String IMAGE_TYPE = "type";
    public static final String PLATFORM = "platform";
    public static final String MIRROR = "mirror";
    public static final String LOGO_ID = "logoId";


    /*Properties of LogoSymbolProperty*/
    public static final String ICON_PATH = "iconPath";
    public static final String ICON_NAME = "iconName";
    public static final String COLOR = "color";


    /*Properties of LogoShapeProperty*/
    public static final String CENTERX = "centerX";
    public static final String CENTERY = "centerY";
    public static final String DIAMETER = "diameter";
    public static final String WAVE = "wave";
    public static final String HUE = "hue";


    /*Properties of CommonProperty*/
    public static final String TYPE_SHAPE = "shape";
    /**
     * This equals TEXT, and TYPE_SHAPE equals SHAPE, so these pairs can be used interchangeably
     * when comparing.
     */
    public static final String TYPE_TEXT = "text";
    public static final String SHAPE = "shape";
    public static final String SHAPE_NAME = "name";
    public static final String TEXT_TYPE = "textType";
    public static final String IS_BOLD = "isBold";
    public static final String IS_ITALIC = "isItalic";
    public static final String Z_ORDER = "zOrder";
    public static final String IS_COLOR = "isColor";
    public static final String X = "x";
    public static final String Y = "y";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String IS_WAVE = "isWave";
    public static final String ROTATION_ANGLE = "rotationAngle";
    public static final String FLIP_HORIZONTAL = "flipHorizontal";
    public static final String FLIP_VERTICAL = "flipVertical";
    public static final String LOCKED = "locked";
    public static final String LAYERS = "layers";
    public static final String H_SPACING = "hSpacing";
    public static final String TEXT_TEMPLATE = "textTemplate";
    public static final String TEXT_JUSTIFICATION = "textJustification";
    /**
     * The key text is "lo_id", which is not derived from the constant's name. Any code using
     * VIEW_COUNT reads or writes the "lo_id" field.
     */
    public static final String VIEW_COUNT = "lo_id";
    public static final String OPACITY = "opacity";
    public static final String ZOOM = "zoom";
    /**
     * Unlike the other values this one is capitalized, and Java string equality is case-sensitive,
     * so "android" would not match it.
     */
    public static final String ANDROID = "Android";
}
