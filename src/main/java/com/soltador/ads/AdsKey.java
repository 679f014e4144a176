/*
 * A plain holder for ad keys: one Amazon app key plus MoPub banner and interstitial keys, split
 * into phone and tablet variants. AdManager keeps the instance passed to init and returns it from
 * getAdsKey.
 */
package com.soltador.ads;

public class AdsKey {
	/**
	 * Read during init only for the Amazon platform outside development mode, where the test key
	 * is used instead.
	 */
	String amazonAdKey;
	String moPubMobileBannerKey;
	String moPubMobileInterstialKey;
	String moPubTabletBannerKey;
	String moPubTabletInterstialKey;
	
	
	
	public String getAmazonAdKey() {
		return amazonAdKey;
	}
	public void setAmazonAdKey(String amazonAdKey) {
		this.amazonAdKey = amazonAdKey;
	}
	public String getMoPubMobileBannerKey() {
		return moPubMobileBannerKey;
	}
	public void setMoPubMobileBannerKey(String moPubBannerKey) {
		this.moPubMobileBannerKey = moPubBannerKey;
	}
	public String getMoPubMobileInterstialKey() {
		return moPubMobileInterstialKey;
	}
	public void setMoPubMobileInterstialKey(String moPubInterstialKey) {
		this.moPubMobileInterstialKey = moPubInterstialKey;
	}
	
	public String getMoPubTabletBannerKey() {
		return moPubTabletBannerKey;
	}
	public void setMoPubTabletBannerKey(String moPubTabletBannerKey) {
		this.moPubTabletBannerKey = moPubTabletBannerKey;
	}
	public String getMoPubTabletInterstialKey() {
		return moPubTabletInterstialKey;
	}
	public void setMoPubTabletInterstialKey(String moPubTabletInterstialKey) {
		this.moPubTabletInterstialKey = moPubTabletInterstialKey;
	}


}
