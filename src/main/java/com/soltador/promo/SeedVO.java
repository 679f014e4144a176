package com.soltador.promo;

/**
 * The feed's seed entry for this app: the rewards by target tier (T1, T2, T3) and their unit.
 */
class SeedVO {

	public int id;
	public int t1;
	public int t2;
	public int t3;
	public String unit;
	public String packageName;

}
