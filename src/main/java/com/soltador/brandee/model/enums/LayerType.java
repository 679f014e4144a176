/*
 * Kind of layer in a logo: text, shape or background.
 */
package com.soltador.brandee.model.enums;

public enum LayerType {
    TEXT,
    SHAPE,
    BG
}
