/*
 * Names action tool states, each holding a string equal to its constant name. The setter changes
 * that string on the shared constant for every user.
 */
package com.soltador.brandee.model.enums;

public enum ActionToolState {
    SHAPE("SHAPE"),
    TEXT("TEXT"),
    EDIT_TEXT("EDIT_TEXT"),
    FONT("FONT"),
    CHANGE_VALUE("CHANGE_VALUE"),
    COLOR("COLOR");


    String actionStateValue;

    ActionToolState(String stateValue) {
        this.actionStateValue = stateValue;
    }

    public String getActionStateValue() {
        return actionStateValue;
    }

    public void setActionStateValue(String actionStateValue) {
        this.actionStateValue = actionStateValue;
    }
}
