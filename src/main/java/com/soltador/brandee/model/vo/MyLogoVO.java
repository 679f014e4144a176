package com.soltador.brandee.model.vo;

/**
 * Held by AppManager (getData/setData); nothing fills it.
 */
public class MyLogoVO {
}
