/*
 * An immutable value holding one selected color as a packed @ColorInt int, set in the constructor
 * and exposed by a getter.
 */
package com.soltador.brandee.view.components;

import android.support.annotation.ColorInt;

public class SelectedColorChangedEvent {

    @ColorInt
    private int mSelectedColor;

    public SelectedColorChangedEvent(@ColorInt int mSelectedColor) {
        this.mSelectedColor = mSelectedColor;
    }

    @ColorInt
    public int getSelectedColor() {
        return mSelectedColor;
    }
}
