/*
 * Describes one font file by name and path, with a display label built from the file name. Fonts
 * sort by name, and getTypeface loads the file at path on request.
 */
package com.soltador.brandee.model.vo;

import android.graphics.Typeface;

import com.soltador.common.util.Logger;

public class FontVO implements Comparable<FontVO> {
    public String name, path;
    public int size, color;
    private boolean isDisplayName;
    private String displayName;

    @Override
    public int compareTo(FontVO fontVO) {
        return this.name.compareTo(fontVO.name);
    }

    /**
     * Loads from path on every call; any failure, such as a missing file, gives Typeface.DEFAULT
     * instead.
     */
    public Typeface getTypeface() {
        Typeface typeface;
        try {
            typeface = Typeface.createFromFile(path);
        } catch (Exception ex) {
            Logger.print(ex);
            typeface = Typeface.DEFAULT;
        }
        return typeface;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * The extensions are removed as plain text. For example, "Open-Sans_Bold.ttf" becomes "Open
     * Sans Bold".
     */
    public void setDisplayName(String displayName) {
        String dName = displayName.replace(".otf", "").replace(".OTF", "").replace(".ttf", "").replace(".TTF", "").replaceAll("-", " ").replaceAll("_", " ");
        this.displayName = dName;
    }

    /**
     * Sets isDisplayName true when fontName does not contain this font's name; if the check
     * throws, the previous flag is kept.
     */
    public void checkToDisplayName(String fontName) {
        try {
            isDisplayName = !fontName.contains(this.name);
        } catch (Exception e) {
            e.printStackTrace();


        }
    }

    public boolean isDisplayName() {
        return isDisplayName;
    }
}
