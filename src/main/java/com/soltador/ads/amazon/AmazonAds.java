/*
 * Amazon SDK backend. showAd fills the container with one AdLayout sized by AdType and posts
 * fetchNextAd after DURATION. fetchNextAd tears the banner down and rebuilds it, which reschedules
 * itself, while isActivityPaused is false. Interstitials use one lazily created InterstitialAd
 * whose inner listener reads the prefetchAds, showAdOnReady and isAvailable flags to decide
 * whether a loaded ad is shown at once, kept, or reloaded after dismissal. getInterstitialAd
 * builds the ad from the activity field, so prefetchAds or showInterstitialAdOnReady must set it
 * first.
 */
package com.soltador.ads.amazon;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;
import com.amazon.device.ads.DefaultAdListener;
import com.amazon.device.ads.InterstitialAd;
import com.soltador.ads.InterstitialAdListener;
import com.soltador.ads.OnAdDismissed;
import com.soltador.ads.SoltadorAdListener;
import com.soltador.ads.SoltadorAds;
import com.soltador.ads.enums.AdType;

public class AmazonAds implements SoltadorAds {
	final String TAG = AmazonAds.class.getSimpleName();

	/**
	 * 1000 * 45 = 45,000 ms, so the banner refreshes every 45 seconds.
	 */
	public static long DURATION=1000*45;

	public static final String TEST_KEY = "sample-app-v1_pub-2";
	private AdLayout adView;
	private boolean isDebugMode;
	Activity appActivity;
	private Activity activity;
	private Handler handler;
	ViewGroup adViewGroup;
	/**
	 * Static, so one value gates refresh for every instance; nothing in this class sets it.
	 */
	public static boolean isActivityPaused;
	private OnAdDismissed onAdDismissed;

	private InterstitialAd interstitialAd;
	public AmazonAds(String amazonAppKey) {
		try {
			AdRegistration.setAppKey(amazonAppKey);
		} catch (Exception e) {
			Log.e(TAG, "Exception thrown: " + e.toString());
		}
	}

	/**
	 * destroy also nulls the handler and drops the interstitial; showAd then makes a new handler
	 * and posts this runnable again, which keeps the refresh loop going.
	 */
	private Runnable fetchNextAd = new Runnable() {
		@Override
		public void run() {
			if (!isActivityPaused) {
				destroy();
				showAd(appActivity, adViewGroup, adTypeOfAd);

			}
		}
	};
	AdType adTypeOfAd;

	@Override
	public void showAd(final Context context,
			final ViewGroup adContainerLayout, final AdType adType) {
		showAd(context, adContainerLayout, adType, new SoltadorAdListener());
	}

	@Override
	public void showAd(final Context context,
			final ViewGroup adContainerLayout, final AdType adType,
			final SoltadorAdListener listener) {
		try {
			appActivity = (Activity) context;
			adViewGroup = adContainerLayout;
			adTypeOfAd = adType;
			AdSize adSize;
			// MEDIUM becomes 600x90, LARGE 1024x50, INTERSTITIAL 300x250, and any other type
			// 320x50.
			switch (adType) {
			case MEDIUM:
				adSize = AdSize.SIZE_600x90;
				break;
			case LARGE:
				adSize = AdSize.SIZE_1024x50;
				break;
			case INTERSTITIAL:
				adSize = AdSize.SIZE_300x250;
				break;
			default:
				adSize = AdSize.SIZE_320x50;
				break;
			}
			// Clearing the container first means each refresh leaves only one AdLayout in it.
			adContainerLayout.removeAllViews();
			ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(
					adSize.getWidth(), adSize.getHeight(), Gravity.CENTER);

			adView = new AdLayout(appActivity, adSize);
			adContainerLayout.addView(adView, lp);
			adView.loadAd(new AdTargetingOptions());
			// new Handler() binds to the looper of the calling thread, so later refreshes run on
			// that thread.
			if (handler == null) {
				handler = new Handler();
			}
			handler.postDelayed(fetchNextAd, DURATION);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void destroy() {
		try {
			if (handler != null) {
				handler.removeCallbacks(fetchNextAd);

				handler = null;
			}
			if (adView != null) {
				adView.destroy();
				adView = null;
			}
			if(interstitialAd!= null){
				interstitialAd.setListener(null);
				interstitialAd=null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void destroyBannerAd() {
		// Stops the refresh loop only; the current AdLayout stays in place.
		if (handler != null) {
			handler.removeCallbacks(fetchNextAd);
			handler = null;
		}
	}

	@Override
	public void setDebugMode(boolean debugEnabled) {
		isDebugMode = debugEnabled;
		// The debug flag turns on both SDK logging and test mode.
		AdRegistration.enableLogging(isDebugMode);
		AdRegistration.enableTesting(isDebugMode);
	}

	@Override
	public void log(String logMessage) {
		if (isDebugMode)
			Log.i(TAG, logMessage);
	}

	@Override
	public void pause() {

	}

	private InterstitialAd getInterstitialAd() {
		if (interstitialAd == null) {
			interstitialAd = new InterstitialAd(activity);
			interstitialAd.setListener(new SampleInterstitialAdListener());
		}
		return interstitialAd;
	}

	// Interstitial: Showing an interstitial ad
	private boolean isAvailable = false;

	@Override
	public boolean isInterstitialAdAvailable() {
		return isAvailable;
	}

	@Override
	public void prefetchAds(Activity activity) {
		this.activity= activity;
		prefetchAds = true;
		showAdOnReady = false;
		getInterstitialAd().loadAd();
	}

	@Override
	public boolean showInterstitialAdIfAvailable(OnAdDismissed onAdDismissed) {
		boolean status = false;
		this.onAdDismissed = onAdDismissed;
		// isAvailable is cleared whether or not showAd succeeds; when nothing was available, a
		// load starts and the method returns false.
		if (isAvailable) {
			status = getInterstitialAd().showAd();
		} else {
			getInterstitialAd().loadAd();
		}
		isAvailable = false;
		return status;
	}

	private boolean prefetchAds = false;
	private boolean showAdOnReady = false;

	@Override
	public void showInterstitialAdOnReady(Activity activity,
			OnAdDismissed onAdDismissed) {
		this.activity= activity;
		this.onAdDismissed = onAdDismissed;
		// If nothing can be shown yet, showAdOnReady makes onAdLoaded show the ad, and a new load
		// is started only if none is running.
		if (!getInterstitialAd().showAd()) {
			showAdOnReady = true;
			if (!getInterstitialAd().isLoading()) {
				getInterstitialAd().loadAd();
			}
		}
	}

	/**
	 * Listener for interstitial ads
	 * 
	 */
	private class SampleInterstitialAdListener extends DefaultAdListener {

		@Override
		public void onAdLoaded(Ad ad, AdProperties adProperties) {
			// The flag stays true only while the loaded ad is not shown.
			isAvailable = !(showAdOnReady && getInterstitialAd().showAd());
			log("Amazon interstitial Ad Loaded");
		}

		@Override
		public void onAdFailedToLoad(Ad ad, AdError error) {
			log("Amazon interstitial Ad FailedToLoad");
		}

		@Override
		public void onAdCollapsed(Ad ad) {
			log("Amazon interstitial Ad Collapsed");
		}

		@Override
		public void onAdDismissed(Ad ad) {
			// In prefetch mode a new ad loads after dismissal, and with showAdOnReady false
			// onAdLoaded keeps it, setting isAvailable to true. Example: prefetchAds, loaded,
			// shown via showInterstitialAdIfAvailable, dismissed, reloaded.
			if (prefetchAds && !getInterstitialAd().isLoading()) {
				showAdOnReady = false;
				getInterstitialAd().loadAd();
			}

			if (onAdDismissed != null)
				onAdDismissed.onClosed();

			log("Amazon interstitial Ad Dismissed");
		}

		@Override
		public void onAdExpanded(Ad ad) {
			log("Amazon interstitial Ad Expanded");
		}
	}// SampleInterstitialAdListener

	@Override
	public void loadInterstitialAd(Activity activity,
			InterstitialAdListener adListener) {
		// A separate ad that no field tracks; the caller's listener, which extends
		// DefaultAdListener, receives all of its callbacks.
		InterstitialAd interstitialAd = new InterstitialAd(activity);
		interstitialAd.setListener(adListener);
		interstitialAd.loadAd();
	}

	@Override
	public void showInterstitialAd(Context context,
			ViewGroup adContainerLayout, InterstitialAdListener adListener) {

	}
}
