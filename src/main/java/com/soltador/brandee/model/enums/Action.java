/*
 * Lists the edit operations recorded for logo layers, each tied to a short string key used in
 * stored JSON. ActionVO writes getName() under its "a" key and reads it back through fromString,
 * so the persisted form is the string key, not the constant name. Matching ignores case, so
 * "Mirror" also matches "mirror" or "MIRROR".
 */
package com.soltador.brandee.model.enums;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public enum Action {
    CREATE("create"),
    DELETE("delete"),
    BG_COLOR("bgColor"),
    BG_IMAGE("bgImage"),
    OPACITY("opacity"),
    HUE("hue"),
    TEXT_COLOR("textColor"),
    ROTATION_ANGLE("rotationAngle"),
    ARC_ANGLE("arcAngle"),
    ZOOM("zoom"),
    MOVE("move"),
    WAVE("wave"),
    H_SPACING("hSpacing"),
    LOCKED("locked"),
    FLIP_HORIZONTAL("flip_H"),
    FLIP_VERTICAL("flip_V"),
    MIRROR("Mirror"),
    TEXT_CHANGE("textChange"),
    LAYER_POSITION("layerPos"),
    FONT_STYLE("font"),
    SELECT_ALL("selectAll"),
    DESELECT_ALL("deselectAll"),
    MOVE_ALL_OBJECT("moveAll");

    /**
     * Persisted key of the constant; changing a value makes records saved with the old key read
     * back as null.
     */
    private String name;

    Action(String name) {
        this.name = name;
    }

    @Nullable
    public static Action fromString(@NonNull String action) {
        return CREATE.equals(action) ? CREATE :
                DELETE.equals(action) ? DELETE :
                        BG_COLOR.equals(action) ? BG_COLOR :
                                BG_IMAGE.equals(action) ? BG_IMAGE :
                                        OPACITY.equals(action) ? OPACITY :
                                                HUE.equals(action) ? HUE :
                                                        TEXT_COLOR.equals(action) ? TEXT_COLOR :
                                                                ROTATION_ANGLE.equals(action) ? ROTATION_ANGLE :
                                                                        ARC_ANGLE.equals(action) ? ARC_ANGLE :
                                                                                ZOOM.equals(action) ? ZOOM :
                                                                                        MOVE.equals(action) ? MOVE :
                                                                                                WAVE.equals(action) ? WAVE :
                                                                                                        H_SPACING.equals(action) ? H_SPACING :
                                                                                                                LOCKED.equals(action) ? LOCKED :
                                                                                                                        FLIP_HORIZONTAL.equals(action) ? FLIP_HORIZONTAL :
                                                                                                                                FLIP_VERTICAL.equals(action) ? FLIP_VERTICAL :
                                                                                                                                        MIRROR.equals(action) ? MIRROR :
                                                                                                                                                TEXT_CHANGE.equals(action) ? TEXT_CHANGE :
                                                                                                                                                        LAYER_POSITION.equals(action) ? LAYER_POSITION :
                                                                                                                                                                FONT_STYLE.equals(action) ? FONT_STYLE :
                                                                                                                                                                        SELECT_ALL.equals(action) ? SELECT_ALL :
                                                                                                                                                                                DESELECT_ALL.equals(action) ? DESELECT_ALL :
                                                                                                                                                                                        MOVE_ALL_OBJECT.equals(action) ? MOVE_ALL_OBJECT :
                                                                                                                                                                                                null;
    }

    /**
     * Returns the persisted key rather than name(); for example FLIP_HORIZONTAL gives "flip_H".
     */
    public String getName() {
        return name;
    }

    /**
     * Overloads Object.equals with a String parameter; being more specific, the String calls in
     * fromString resolve here instead of comparing object identity.
     */
    private boolean equals(String action) {
        return getName().equalsIgnoreCase(action);
    }

}
