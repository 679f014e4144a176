/*
 * A static front that, on the first init call, picks one ad backend for the store platform and
 * routes banner and interstitial requests to it. Ads bundled with the app are used instead when
 * offline images were supplied and either no network is connected or the platform is BlackBerry.
 * All state lives in static fields, so init must run before any other call, but only showBannerAd
 * and showInterstitialAd check this and throw. A bundled interstitial appears in a full-screen
 * dialog around a lazily created OfflineAds instance that banners share, and a failed MoPub load
 * falls back to that dialog through the stored activity and listener.
 */
package com.soltador.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.mopub.mobileads.MoPubInterstitial;
import com.soltador.ads.amazon.AmazonAds;
import com.soltador.ads.enums.AdType;
import com.soltador.ads.enums.Platform;
import com.soltador.ads.mopub.MoPubAds;
import com.soltador.ads.offline.OfflineAds;

public class AdManager {
	static final String TAG = "AdManager";

	private static Platform platform;
	private static AdsKey mAdsKey;
	private static SoltadorAds soltadorAds;
	private static SoltadorAds offlineAds;
	/**
	 * Set once by init; later init calls see it and return without changing anything.
	 */
	private static boolean _isInitialized = false;
	/**
	 * True only when init received non-null offline images; every offline fallback in this class
	 * tests it first.
	 */
	private static boolean showOfflineAds = false;
	private static boolean _isDevMode = false;

	/**
	 * Holds the dialog while it is open and is reset to null when the dialog is dismissed.
	 */
	private static Dialog offlineAdDialog;
	/**
	 * The listener and activity are kept in statics because the anonymous MoPub listener opens the
	 * offline dialog later, in its failure callback.
	 */
	private static View.OnClickListener _offlineListener;
	private static Activity _activity;

	private AdManager() {
	}

	public static boolean isInitialized() {
		return _isInitialized;
	}

	/**
	 * Initialize Ad manager.
	 * 
	 * @param platform
	 * @param adsKey
	 * @param isDevelopementMode
	 */
	public static void init(String platform, AdsKey adsKey,
			boolean isDevelopementMode) {
		init(platform, adsKey, isDevelopementMode, null);
	}

	/**
	 * Initialize Ad manager.
	 * 
	 * @param platform
	 * @param adsKey
	 * @param isDevelopementMode
	 * @param offlineImages
	 *            image resources for loaclally available ads
	 */
	public static void init(String platform, AdsKey adsKey,
			boolean isDevelopementMode, OfflineAds.OfflineImages offlineImages) {

		// Only the first call takes effect, so the platform, keys and dev mode cannot be changed
		// afterwards.
		if (!_isInitialized) {
			AdManager.platform = Platform.getFromString(platform);
			mAdsKey = adsKey;
			_isDevMode = isDevelopementMode;

			if (offlineImages != null) {
				showOfflineAds = true;
				OfflineAds.setImageResources(offlineImages);
			} else
				showOfflineAds = false;

			// Google Play and Samsung both get MoPub, Amazon gets the Amazon SDK, and BlackBerry
			// always gets bundled offline ads.
			switch (AdManager.platform) {
			case GOOGLE_PLAY:
				soltadorAds = new MoPubAds();

				break;
			case AMAZON:
				// in development mode Amazon's test key is used
				soltadorAds = new AmazonAds(isDevelopementMode ? AmazonAds.TEST_KEY
						: adsKey.getAmazonAdKey());
				break;
			case SAMSUNG:
				soltadorAds = new MoPubAds();
				break;
			case BLACKBERRY:
				soltadorAds = new OfflineAds();
				break;

			default:
				break;
			}
			// The dev-mode flag is passed on to whichever backend was chosen.
			soltadorAds.setDebugMode(isDevelopementMode);
			_isInitialized = true;
		}
	}

	public static void prefetchInterstitialAds(Activity activity) {
		soltadorAds.prefetchAds(activity);
	}

	public static void showInterstitialAdOnReady(Activity activity,
			OnAdDismissed onAdDismissed) {
		soltadorAds.showInterstitialAdOnReady(activity, onAdDismissed);
	}

	public static void showInterstitialAdOnReady(Activity activity) {
		showInterstitialAdOnReady(activity, null);
	}

	public static boolean isInterstitialAdAvailable() {
		return soltadorAds.isInterstitialAdAvailable();
	}

	/**
	 * @param activity
	 * @param adListener
	 */
	public static void loadInterstitialAd(Activity activity,
			InterstitialAdListener adListener) {
		soltadorAds.loadInterstitialAd(activity, adListener);
	}

	public static AdsKey getAdsKey() {
		return AdManager.mAdsKey;
	}

	/**
	 * @param mContext
	 * @param soltadorAdsContainer
	 * @param interstitialListener
	 * @throws Exception
	 */
	public static void showInterstitialAd(Activity mContext,
			ViewGroup soltadorAdsContainer, View.OnClickListener interstitialListener)
			throws Exception {
		if (!_isInitialized)
			throw new Exception("First call init() method!");
		// check if offline or no show abd show offline ads
		try {

			// Cases: no offline images and offline shows nothing; offline images and offline, or
			// BlackBerry, shows the dialog; otherwise the store backend is used, so Google Play
			// while online with images still tries MoPub first.
			final boolean isOnline = isNetworkAvailable(mContext);
			if (showOfflineAds || isOnline) {


				if (showOfflineAds && (!isOnline || platform == Platform.BLACKBERRY))
					_showInterstitialAd(mContext, interstitialListener);

				else if (platform == Platform.AMAZON) {
					soltadorAds.showInterstitialAd(null, null, null);

				}
				else {
					// Stored before the request so that onFailedToLoad can reach them.
					_activity = mContext;
					_offlineListener = interstitialListener;
					soltadorAds.showInterstitialAd(mContext, null,
							new InterstitialAdListener() {
								@Override
								public void onInterstitialLoaded(
										MoPubInterstitial interstitial) {
									soltadorAds.log("mob intertial loaded");

									// The ad is shown only if it is ready, and the listener is
									// then removed so that later MoPub callbacks do not reach this
									// one-off listener.
									if(interstitial.isReady()) {
										interstitial.show();
										interstitial
												.setInterstitialAdListener(null);
									}
								}

								@Override
								public void onFailedToLoad() {
									soltadorAds.log("mob intertial failed");
									if (showOfflineAds) {
										/**
										 * Show offline ads
										 */
										_showInterstitialAd(_activity,
												_offlineListener);
									}
								}
							});
				}

			}
		} catch (Exception e) {
			// After the init check, any failure is printed and swallowed, so the caller never sees
			// it.
			e.printStackTrace();
		}

	}

	/**
	 * Builds a new full-screen dialog on each call, fills its container through the shared
	 * offlineAds, and wires the close and remove-ads buttons.
	 */
	private static void _showInterstitialAd(Context mContext,final View.OnClickListener listener) {

		offlineAdDialog = new Dialog(mContext,
				android.R.style.Theme_NoTitleBar_Fullscreen);
		offlineAdDialog.setContentView(R.layout.amazon_ad_popup);
		offlineAdDialog.setCanceledOnTouchOutside(false);
		offlineAdDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#EE000000")));
		offlineAdDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
		ViewGroup adView = (ViewGroup) offlineAdDialog
				.findViewById(R.id.amzonInterstitialAdContainer);
		// Created on first use and reused by showBannerAd.
		if (offlineAds == null)
			offlineAds = new OfflineAds();
		offlineAds.showInterstitialAd(mContext, adView, null);

		offlineAdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (offlineAdDialog != null)
					offlineAdDialog = null;

				// The backend is destroyed on dismissal only after a MoPub-path interstitial
				// request has stored an activity.
				if(AdManager._activity != null)
					AdManager.soltadorAds.destroy();
				
			}
		});
		offlineAdDialog.findViewById(R.id.btnCloseAmazonAd).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						offlineAdDialog.dismiss();
					}
				});

		// remove ads button
		offlineAdDialog.findViewById(R.id.btnRemoveAds).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog is dismissed first, and the caller's listener then gets the
						// click, if one was passed.
						offlineAdDialog.dismiss();
						
						if(listener!=null)
							listener.onClick(v);
					}
				});

		offlineAdDialog.show();

	}

	public static void showBannerAd(Context mContext,
			ViewGroup soltadorAdsContainer, SoltadorAdListener soltadorAdListener)
			throws Exception {
		if (!_isInitialized)
			throw new Exception("First call init() method!");
		try {
			// check if offline or no show abd show offline ads
			final boolean isOnline = isNetworkAvailable(mContext);
			// Uses the same offline rule as interstitials; the ad type is asked for with false
			// here and true for the online backend.
			if (showOfflineAds && (!isOnline || platform == Platform.BLACKBERRY)) {
			
			
				if (offlineAds == null)
					offlineAds = new OfflineAds();
				offlineAds.showAd(mContext, soltadorAdsContainer, AdType.getAdType(
						mContext, false, AdManager.platform), soltadorAdListener);
			} 
			else {
				// Also reached when there is no network and no offline images, so the backend gets
				// the request anyway.
				soltadorAds.showAd(mContext, soltadorAdsContainer,
						AdType.getAdType(mContext, true, AdManager.platform),
						soltadorAdListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void showBannerAd(Context mContext,
			ViewGroup soltadorAdsContainer) throws Exception {
		showBannerAd(mContext, soltadorAdsContainer, null);
	}

	/**
	 * Failures while tearing down are printed and swallowed.
	 */
	public static void onDestroy() {
		try {
			soltadorAds.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onDestroyBannerAd() {
		try {
			soltadorAds.destroyBannerAd();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only when an active network exists and reports itself connected.
	 */
	private static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return activeNetwork != null
				&& activeNetwork.isConnected();
	}

	public static boolean isSmartphone(Context context) {
		// Depends on the isTablet boolean resource, which gives a value per device configuration.
		return !context.getResources().getBoolean(R.bool.isTablet);
	}

	public static void onPause() {
		try {
			// Any exception from pausing is ignored without logging.
			soltadorAds.pause();
		} catch (Exception e) {

		}
	}
	
	public static boolean isDevMode(){
		return _isDevMode ;
	}
	
	

}
