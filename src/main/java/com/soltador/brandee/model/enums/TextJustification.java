/*
 * Horizontal alignment of layer text: left, center or right.
 */
package com.soltador.brandee.model.enums;

public enum TextJustification {
    LEFT,
    CENTER,
    RIGHT
}
