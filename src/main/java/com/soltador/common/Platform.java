/*
 * Enumerates the platforms a build can target, each constant carrying the label that getPlatform
 * returns.
 */
package com.soltador.common;

/**
 * @description : platform type used in app
 */
public enum Platform {

	GOOGLE_PLAY("GooglePlay"),

	AMAZON("Amazon"),

	SAMSUNG("Samsung"),

	BLACKBERRY("RIM"),

	OTHERS("Others");

	private String _platform;

	public String getPlatform() {
		return this._platform;
	}

	private Platform(String platform) {
		this._platform = platform;
	}
}
