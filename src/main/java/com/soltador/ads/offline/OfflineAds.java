/*
 * Shows bundled drawables as ads. Image resource ids are held in a static OfflineImages set
 * through setImageResources, which must run before any show call; showAd picks the image for the
 * AdType and replaces the container's contents with it. Only the banner container is remembered,
 * in a static field, so destroy clears that one and not interstitial containers. The remaining
 * interface methods do nothing or report that no interstitial is available.
 */
package com.soltador.ads.offline;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltador.ads.InterstitialAdListener;
import com.soltador.ads.OnAdDismissed;
import com.soltador.ads.SoltadorAdListener;
import com.soltador.ads.SoltadorAds;
import com.soltador.ads.enums.AdType;

public class OfflineAds implements SoltadorAds {

	static ViewGroup adContainer;
	private static OfflineImages offlineImages;
	final String TAG = OfflineAds.class.getSimpleName();

	@Override
	public void showAd(Context contex, ViewGroup adContainer, AdType adType) {
		showAd(contex, adContainer, adType, null);
	}

	@Override
	public void showAd(Context contex, ViewGroup adContainer, AdType adType,
			final SoltadorAdListener listener) {

		// The assert runs only when assertions are enabled; otherwise unset images fail with
		// NullPointerException when the field is read.
		assert offlineImages != null;
		ImageView imgAd = new ImageView(contex);
		// Example: MEDIUM selects ad_600x90, and INTERSTITIAL selects the same 300x250 image that
		// showInterstitialAd uses.
		int imgResource = offlineImages.ad_320x50;

		switch (adType) {
		case SMALL:
			imgResource = offlineImages.ad_320x50;
			break;

		case MEDIUM:
			imgResource = offlineImages.ad_600x90;
			break;

		case LARGE:
			imgResource = offlineImages.ad_1024x50;
			break;

		case INTERSTITIAL:
			imgResource = offlineImages.ad_300x250;
			break;

		default:
			break;
		}

		imgAd.setImageDrawable(contex.getResources().getDrawable(imgResource));
		if (listener != null) {
			imgAd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.onAdClicked(v);

				}
			});
		}
		// The field is static, so the latest container shown by any instance is the one destroy
		// clears.
		OfflineAds.adContainer = adContainer;
		adContainer.removeAllViews();
		adContainer.addView(imgAd);

	}

	@Override
	public void showInterstitialAd(Context contex, ViewGroup container,
			final InterstitialAdListener listener) {
		assert offlineImages != null;
		ImageView imgAd = new ImageView(contex);
		imgAd.setImageDrawable(contex.getResources().getDrawable(
				offlineImages.ad_300x250));
		if (listener != null) {
			imgAd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.onAdClicked(v);

				}
			});
		}
		container.removeAllViews();
		container.addView(imgAd);

	}

	@Override
	public void destroy() {
		if (adContainer != null)
			adContainer.removeAllViews();
	}

	
	public static void setImageResources(OfflineImages offlineAdImages){
		offlineImages = offlineAdImages;
	}

	
	/**
	 * Bundles four drawable resource ids, one for each banner size plus the interstitial image,
	 * for passing to setImageResources.
	 */
	public static OfflineImages createOfflineImages(int ad_320x50, int ad_600x90,
			int ad_1024x50, int ad_300x250) {
		OfflineImages images = new OfflineImages();
		images.ad_320x50 = ad_320x50;
		images.ad_600x90 = ad_600x90;
		images.ad_1024x50 = ad_1024x50;
		images.ad_300x250 = ad_300x250;
		
		return images;
	}


	@Override
	public void setDebugMode(boolean isDebugMode) {
	}

	@Override
	public void log(String message) {
	}

	@Override
	public void pause() {
		
	}

	public static class OfflineImages {
		public int ad_320x50;
		public int ad_600x90;
		public int ad_1024x50;
		public int ad_300x250;
	}

	@Override
	public void destroyBannerAd() {
		
	}

	@Override
	public boolean isInterstitialAdAvailable() {
		// No interstitial is ever loaded here, so callers get false.
		return false;
	}

	@Override
	public void prefetchAds(Activity context) {
		
	}

	@Override
	public void loadInterstitialAd(Activity context,
			InterstitialAdListener listener) {
	}

	@Override
	public boolean showInterstitialAdIfAvailable(OnAdDismissed listener) {
		return false;
	}

	@Override
	public void showInterstitialAdOnReady(Activity contex, OnAdDismissed listener) {
	}
}
