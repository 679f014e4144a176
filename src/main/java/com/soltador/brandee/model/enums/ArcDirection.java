/*
 * Direction in which text is bent along an arc: straight, up or down.
 */
package com.soltador.brandee.model.enums;

public enum ArcDirection {
    STRAIGHT,
    UP,
    DOWN
}
