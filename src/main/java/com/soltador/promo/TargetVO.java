package com.soltador.promo;

/**
 * A target app of the promo feed (targets and badges), with the reward its install earns.
 */
public class TargetVO {

	public String icon;
	public String appName;
	public int priority;
	public String packageName;
	public int tier;
	public String url;
	public int reward;
	public String rewardUnit;

}
