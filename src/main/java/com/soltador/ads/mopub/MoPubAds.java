/*
 * Shows MoPub banner and interstitial ads behind the SoltadorAds interface, picking tablet or
 * mobile ad unit keys from DeviceType. The banner view is created once and moved into whichever
 * container the latest showAd call passes. One shared interstitial is built lazily from the stored
 * activity, so prefetchAds or showInterstitialAdOnReady must run before the other interstitial
 * calls. Its inner listener reads showAdOnReady and prefetchAds to decide whether a finished load
 * is shown at once and whether a dismissal starts a new load.
 */
package com.soltador.ads.mopub;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.mopub.common.LocationService;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.soltador.ads.AdManager;
import com.soltador.ads.InterstitialAdListener;
import com.soltador.ads.OnAdDismissed;
import com.soltador.ads.SoltadorAdListener;
import com.soltador.ads.SoltadorAds;
import com.soltador.ads.enums.AdType;

public class MoPubAds implements SoltadorAds{

	ViewGroup adContainer;
	/* Views for the Ad */
	private MoPubView moPubView;	
	
	/* For Interstitial ad. */
	private MoPubInterstitial mInterstitial;
	
	final String TAG = MoPubAds.class.getSimpleName();
	private boolean isDebugMode;
	private Activity activity;
	private OnAdDismissed onAdDismissed;
	private boolean prefetchAds = false;
	private boolean showAdOnReady = false;
	
	//To prevent intercepting loaded event when called twice
		private boolean isShowing = false;
	@Override
	public void showAd(Context contex, ViewGroup adContainer, AdType adType) {
		showAd(contex, adContainer, adType, new SoltadorAdListener());
	}

	@Override
	public void showAd(Context contex, ViewGroup adContainer,
			AdType adType, SoltadorAdListener listener) {		
		this.adContainer = adContainer;
		// The view is reused across calls, and its ad unit and test flag are fixed at creation, so
		// a later setDebugMode does not reach an existing view.
		if (moPubView == null) {
			moPubView = new MoPubView(contex);
			moPubView.setAdUnitId(getAdKeyforAdType(true, contex));
			moPubView.setTesting(isDebugMode);
		}		
		// Location is optional: any failure while reading the last known location is ignored, and
		// the ad loads without it.
		try {
			moPubView.setLocation(LocationService.getLastKnownLocation(contex,
					0, MoPub.LocationAwareness.NORMAL));
		} catch (Exception e) {
		}
	
		moPubView.setBannerAdListener(listener);
	
		// An Android view can have only one parent, so the banner is detached from its previous
		// container before it is added at index 0, beneath the container's other children.
		ViewGroup parent = (ViewGroup) moPubView.getParent();
		if(parent!=null)
		parent.removeView(moPubView);
		try{
			adContainer.addView(moPubView, 0);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		moPubView.loadAd();
		if (listener != null) {
			moPubView.setBannerAdListener(listener);
		}
	}
	/**
	 * Returns the banner key when isBanner is true and the interstitial key otherwise; each uses
	 * the tablet key unless DeviceType reports a mobile device.
	 */
	private String getAdKeyforAdType(boolean isBanner, Context contex) {
		return isBanner ? (!DeviceType.isMobile(contex) ? AdManager.getAdsKey()
				.getMoPubTabletBannerKey() : AdManager.getAdsKey()
				.getMoPubMobileBannerKey()) : (!DeviceType
				.isMobile(contex) ? AdManager.getAdsKey()
				.getMoPubTabletInterstialKey() : AdManager.getAdsKey()
				.getMoPubMobileInterstialKey());
	}
	
	@Override
	public void destroy() {
		if (moPubView != null) {
			moPubView.setBannerAdListener(null);
			moPubView.destroy();
			moPubView = null;
			Log.d(TAG, "Banner Adview destroyed!");
		}
		if (mInterstitial != null) {
			mInterstitial.setInterstitialAdListener(null);
			mInterstitial.destroy();
			mInterstitial = null;
			Log.d(TAG, "Interstitial Adview destroyed!");
		}

	}

	@Override
	public void destroyBannerAd() {
		if (moPubView != null) {
			moPubView.setBannerAdListener(null);
			moPubView.destroy();
			moPubView = null;
			Log.d(TAG, "Banner Adview destroyed!");
		}
		
	}


	@Override
	public void setDebugMode(boolean isDebugMode) {
		this.isDebugMode = isDebugMode;
		
	}

	@Override
	public void log(String message) {
		if(isDebugMode)
		Log.i(TAG, message);
	}

	@Override
	public void pause() {
		// Pausing releases both ads, so the next showAd or interstitial call builds fresh MoPub
		// objects.
		destroy();
		
	}
	
	/**
	 * Lazily builds the shared interstitial with the stored activity and the internal listener
	 * that drives auto-show and reload, so activity must be set before the first call.
	 */
	private MoPubInterstitial getInterstitialAd() {
		if (mInterstitial == null) {
			mInterstitial = new MoPubInterstitial(activity,
					getAdKeyforAdType(false, activity));
			mInterstitial.setTesting(isDebugMode);
			SampleInterstitialAdListener listener = new SampleInterstitialAdListener();
			mInterstitial.setInterstitialAdListener(listener);
			
		}
		return mInterstitial;
	}
	
	@Override
	public void prefetchAds(Activity activity) {
		prefetchAds = true;
		this.activity = activity;
		// Prefetching only loads the ad; clearing showAdOnReady keeps the loaded callback from
		// showing it.
		showAdOnReady = false;
		
	if(!getInterstitialAd().isReady())
			getInterstitialAd().load();
		
	}
	
	@Override
	public boolean isInterstitialAdAvailable() {
		return getInterstitialAd().isReady();
	}
	
	@Override
	public boolean showInterstitialAdIfAvailable(OnAdDismissed listener) {
		boolean status = false;
		onAdDismissed = listener;
		// Shows the ad at once when it is ready and returns what show reports; otherwise it starts
		// a load and returns false, so a later call can find the ad ready.
		if(getInterstitialAd().isReady()){
			status = getInterstitialAd().show();
		}else{
			getInterstitialAd().load();
		}		
		return status;
	}
	
	@Override
	public void showInterstitialAdOnReady(Activity activity,
			OnAdDismissed listener) {
		this.activity = activity;
		this.onAdDismissed  = listener;
		// If nothing could be shown, the next loaded callback shows the ad; a load is started only
		// while no interstitial is on screen.
		if(!showInterstitialAdIfAvailable(listener)){
			showAdOnReady = true;
			if(!isShowing)
			getInterstitialAd().load();
		}
		
		log("Show MobpubIntertitial");		
	}
	
	@Override
	public void loadInterstitialAd(Activity activity,
			InterstitialAdListener listener) {
		log("Load MobpubIntertitial");
		// Builds its own instance with the caller's listener, separate from the shared
		// interstitial that the other methods use.
		MoPubInterstitial mInterstitial = new MoPubInterstitial(activity,
				getAdKeyforAdType(false, activity));
		mInterstitial.setTesting(isDebugMode);
		if (listener != null)
			mInterstitial.setInterstitialAdListener(listener);
		mInterstitial.load();
		
	}
	
	@Override
	public void showInterstitialAd(Context contex, ViewGroup container,
			InterstitialAdListener listener) {
		log("Show MobpubIntertitial");
		// Casts the context to Activity, so callers must pass one. Setting the caller's listener
		// replaces the internal one, so loads started here are not auto-shown or reloaded by this
		// class.
		if(mInterstitial == null){
			mInterstitial = new MoPubInterstitial((Activity) contex,
					getAdKeyforAdType(false, contex));
			mInterstitial.setTesting(isDebugMode);
		}
	
		if(listener == null)
			listener = new InterstitialAdListener();

		mInterstitial.setInterstitialAdListener(listener);
		mInterstitial.load();
		
	}
	
	private class SampleInterstitialAdListener implements MoPubInterstitial.InterstitialAdListener{

		@Override
        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
			// Resets isShowing so that showInterstitialAdOnReady may start loads again.
			isShowing = false;
			 if(showAdOnReady)
	            	getInterstitialAd().show();
			
			 log("Mopub interstitial Ad Loaded" +  getInterstitialAd().isReady());			
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        	isShowing = false;
        }

        @Override
        public void onInterstitialShown(MoPubInterstitial interstitial) {
        	isShowing = true;
        	
        }

        @Override
        public void onInterstitialClicked(MoPubInterstitial interstitial) {
        }

        @Override
        public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        	isShowing = false;
        	// With prefetching on, a dismissed ad is followed by a new silent load, so the next
        	// request can show one immediately.
        	if(prefetchAds && !getInterstitialAd().isReady()){
        		showAdOnReady = false;
        		getInterstitialAd().load();
        		
        	}
        	if(onAdDismissed != null)
				onAdDismissed.onClosed();
        	
            log("Mopub interstitial Ad Dismissed" +  getInterstitialAd().isReady());		
        }

		
	}

}
