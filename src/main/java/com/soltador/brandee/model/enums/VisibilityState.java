/*
 * Names which editing panel or control is shown, from none to the colour palette. Each constant
 * holds a string equal to its name; the setter changes it on the shared constant for every user.
 */
package com.soltador.brandee.model.enums;

public enum VisibilityState {
    NONE("NONE"),
    ACTION_TOOL("ACTION_TOOL"),
    SEEK_BAR_HEADER("SEEK_BAR_HEADER"),
    SEEK_BAR("SEEK_BAR"),
    SEEK_BAR_ARC("SEEK_BAR_ARC"),
    EDIT_BRAND("EDIT_BRAND"),
    FONT_LIST("FONT_LIST"),
    COLOR_PALETTE("COLOR_PALETTE");

    String visibilityState;

    VisibilityState(String stateValue) {
        this.visibilityState = stateValue;
    }

    public String getActionStateValue() {
        return visibilityState;
    }

    public void setActionStateValue(String actionStateValue) {
        this.visibilityState = actionStateValue;
    }
}
