/*
 * Declares the operations each ad network backend offers: showing a banner into a container,
 * loading, prefetching and showing interstitials, checking whether one is ready, and pause and
 * destroy calls for the lifecycle. The interface fixes no order of calls.
 */
package com.soltador.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.soltador.ads.enums.AdType;

/**
 * One ad network: MoPubAds, AmazonAds or OfflineAds, as AdManager picks by platform.
 */
public interface SoltadorAds {

	public void showAd(Context context, ViewGroup adContainer, AdType adType);

	/**
	 * The second overload also takes a SoltadorAdListener, whose callbacks only log unless a
	 * caller subclass overrides them.
	 */
	public void showAd(Context context, ViewGroup adContainer, AdType adType,
			SoltadorAdListener listener);

	public void showInterstitialAd(Context context, ViewGroup container,
			InterstitialAdListener listener);

	public boolean showInterstitialAdIfAvailable(OnAdDismissed onAdDismissed);

	public void showInterstitialAdOnReady(Activity activity,
			OnAdDismissed onAdDismissed);

	public void prefetchAds(Activity activity);

	public void loadInterstitialAd(Activity activity,
			InterstitialAdListener listener);

	public boolean isInterstitialAdAvailable();

	public void destroy();

	public void destroyBannerAd();

	public void setDebugMode(boolean debugMode);

	public void log(String message);

	public void pause();

}
