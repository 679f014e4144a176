/*
 * Path shape that text can follow: circle, arc or ellipse.
 */
package com.soltador.brandee.model.enums;

public enum TextType {
    CIRCULAR,
    ARC,
    ELLIPSE
}
