package com.soltador.ads;

import android.util.Log;
import android.view.View;

import com.amazon.device.ads.DefaultAdListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

/**
 * One listener type serves both MoPub and Amazon callbacks. The MoPub callbacks log, and a failed
 * load is handed on to onFailedToLoad; callers subclass it and override what they need.
 */
public class InterstitialAdListener extends DefaultAdListener implements MoPubInterstitial.InterstitialAdListener{

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		Log.d("InterstitialAdListener","onInterstitialLoaded!");
		
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial,
			MoPubErrorCode errorCode) {
		Log.d("InterstitialAdListener","onInterstitialFailed!");
		onFailedToLoad();
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
		Log.d("InterstitialAdListener","onInterstitialShown!");
		
	}

	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {
		Log.d("InterstitialAdListener","onInterstitialClicked!");
		
	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		Log.d("InterstitialAdListener","onInterstitialDismissed!");
		
	}
	
	public void onAdClicked(View view) {
		
	}

	/**
	 * Empty hook; AdManager overrides it to show the local fallback after a failed load.
	 */
	public void onFailedToLoad() {
		
	}

}
