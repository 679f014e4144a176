package com.soltador.ads;

import android.util.Log;
import android.view.View;

import com.mopub.mobileads.MoPubView;

/**
 * Banner listener: MoPub banners report to it, offline banners report their clicks. The callbacks
 * only log; callers subclass it and override what they need.
 */
public class SoltadorAdListener implements MoPubView.BannerAdListener {

	@Override
	public void onBannerLoaded(MoPubView banner) {
		Log.d("SoltadorAdListener", "onBannerLoaded!");

	}

	@Override
	public void onBannerClicked(MoPubView banner) {
		Log.d("SoltadorAdListener", "onBannerClicked!");

	}

	public void onAdClicked(View view) {
		Log.d("SoltadorAdListener", "onAdClicked!");

	}

}
