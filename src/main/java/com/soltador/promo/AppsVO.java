package com.soltador.promo;

/**
 * A launch app of the promo feed: its splash images for this device size and its store link.
 */
class AppsVO {

	public String appName;
	public String packageName;
	public int priority;
	public int imagMaxRange;
	public String imgPattern;
	public String marketUrl;

}
