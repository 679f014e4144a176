/*
 * Capitalization mode for layer text: all caps, small caps or unchanged.
 */
package com.soltador.brandee.model.enums;

public enum TextCase {
    ALLCAPS,
    SMALLCAPS,
    NORMAL
}
