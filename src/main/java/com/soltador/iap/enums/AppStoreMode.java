/*
 * Only LIVE exists; initStore takes a mode but never reads it.
 */
package com.soltador.iap.enums;

public enum AppStoreMode {
	LIVE
}
