package com.soltador.promo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;
import com.soltador.analytics.BaseGAlog;
import com.soltador.analytics.GATracker;
import com.soltador.common.Platform;
import com.soltador.common.util.CommonUtil;
import com.soltador.common.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * Entry point of the cross-promotion library: sets up analytics, the promo feed and the backend
 * record of this install. Extending BaseGAlog makes IS_SMART_PHONE the one analytics field.
 */
public class CrossPromotion extends BaseGAlog {

	/** Root of the feed's images, taken from the feed's baseurl. */
	public static String BASE_URL;

	private static final String PARSE_SERVER = "https://parse.promo-host.example/parse/";
	private static final String PARSE_APPLICATION_ID = "YOUR_PARSE_APPLICATION_ID";
	private static final String PARSE_CLIENT_KEY = "YOUR_PARSE_CLIENT_KEY";

	private static CrossPromoVO crossPromoVO;
	private static AppDetails appDetails;

	public static void init(final Context context, String appName, String appVersion, Platform platform,
			boolean isDevMode, boolean logEnabled, boolean logFileEnabled) {
		GATracker.init(context, appName, appVersion, platform, isDevMode, logEnabled, logFileEnabled);
		PromoUtils.markAppLaunched(context);
		new XMLParser(context).getData(new XMLParser.OnComplete() {
			@Override
			public void onSuccess(CrossPromoVO result) {
				crossPromoVO = result;
				BASE_URL = result.baseURL;
				// The seed gives the reward a target's install earns, by the target's tier.
				if (result.seedApp != null && result.targetList != null) {
					for (TargetVO target : result.targetList) {
						target.reward = target.tier == 1 ? result.seedApp.t1 : target.tier == 2 ? result.seedApp.t2 : result.seedApp.t3;
						target.rewardUnit = result.seedApp.unit;
					}
				}
			}

			@Override
			public void onFailed(String errorMsg) {
				Logger.printE("CrossPromo", "Promo feed not available: " + errorMsg);
			}
		});

		ParseObject.registerSubclass(AppDetails.class);
		ParseObject.registerSubclass(UserDetails.class);
		Parse.initialize(new Parse.Configuration.Builder(context).applicationId(PARSE_APPLICATION_ID)
				.clientKey(PARSE_CLIENT_KEY).server(CommonUtil.serverUrl(PARSE_SERVER)).build());

		// One AppDetails record per install, saved again on each launch with the new use count.
		SharedPreferences pref = context.getSharedPreferences(PromoUtils.CROSS_PROMO_SO, Context.MODE_PRIVATE);
		int useCount = pref.getInt("useCount", 0) + 1;
		pref.edit().putInt("useCount", useCount).commit();
		String objectId = pref.getString("appDetailsId", null);
		if (objectId == null) {
			appDetails = new AppDetails();
			appDetails.setInstalledDate(new Date());
		} else {
			appDetails = ParseObject.createWithoutData(AppDetails.class, objectId);
		}
		appDetails.setPlatform(platform.getPlatform());
		appDetails.setAppName(appName);
		appDetails.setPackageId(context.getPackageName());
		appDetails.setUseCount(useCount);
		Object[] referer = PromoUtils.getRefererApp(context.getPackageName());
		if (referer != null) {
			appDetails.setReferer((String) referer[0]);
			appDetails.setIncentized((Integer) referer[1]);
		}
		saveAppDetails(context);

		// The user behind the install: e-mail, ad id and IP location, each added when there is one.
		String userId = pref.getString("userDetailsId", null);
		final UserDetails user = userId == null ? new UserDetails() : ParseObject.createWithoutData(UserDetails.class, userId);
		String email = PromoUtils.getEmailId(context);
		String adId = PromoUtils.getAdverticeId(context);
		if (email != null)
			user.put("email", email);
		if (adId != null)
			user.put("adId", adId);
		if (email != null || adId != null)
			saveUser(context, user);
		if (adId == null) {
			new GetUID(context).getUID(new GetUID.GetUIDListener() {
				@Override
				public void onSuccess(String uid) {
					PromoUtils.saveAdverticeId(context, uid);
					user.put("adId", uid);
					saveUser(context, user);
				}

				@Override
				public void onError(String errorMessage) {
					Logger.printD("CrossPromo", "No advertising id: " + errorMessage);
				}
			});
		}
		PromoUtils.getLocation(context, new PromoUtils.OnLocationListener() {
			@Override
			public void onComplete(LocationVO vo, String error) {
				if (vo != null && "OK".equals(vo.statusCode)) {
					user.put("ipAddress", vo.ipAddress);
					user.put("countryCode", vo.countryCode);
					user.put("address", vo.getAddress());
					user.put("latLng", vo.getLatLng());
					saveUser(context, user);
				}
			}
		});
	}

	private static void saveUser(final Context context, final UserDetails user) {
		user.saveInBackground(new SaveCallback() {
			@Override
			public void done(ParseException e) {
				if (e == null) {
					context.getSharedPreferences(PromoUtils.CROSS_PROMO_SO, Context.MODE_PRIVATE).edit()
							.putString("userDetailsId", user.getObjectId()).commit();
					appDetails.setUser(user);
					saveAppDetails(context);
				} else {
					Logger.printE("CrossPromo", "UserDetails not saved: " + e.getMessage());
				}
			}
		});
	}

	/**
	 * Adds a purchase to this install's record: the price (in whole units) to the IAP value, and
	 * its currency.
	 */
	public static void updateIAP(Context context, double price, String currency) {
		SharedPreferences pref = context.getSharedPreferences(PromoUtils.CROSS_PROMO_SO, Context.MODE_PRIVATE);
		int iapValue = pref.getInt("iapValue", 0) + (int) Math.round(price);
		pref.edit().putInt("iapValue", iapValue).commit();
		appDetails.setIAPValue(iapValue);
		appDetails.setCurrency(currency);
		saveAppDetails(context);
	}

	private static void saveAppDetails(final Context context) {
		appDetails.saveInBackground(new SaveCallback() {
			@Override
			public void done(ParseException e) {
				if (e == null) {
					context.getSharedPreferences(PromoUtils.CROSS_PROMO_SO, Context.MODE_PRIVATE).edit()
							.putString("appDetailsId", appDetails.getObjectId()).commit();
				} else {
					Logger.printE("CrossPromo", "AppDetails not saved: " + e.getMessage());
				}
			}
		});
	}

	/**
	 * The target apps of the feed parsed by init, shuffled when the feed asks for it.
	 */
	public static ArrayList<TargetVO> getTargetApps() {
		ArrayList<TargetVO> targets = new ArrayList<TargetVO>();
		if (crossPromoVO != null && crossPromoVO.targetList != null) {
			targets.addAll(crossPromoVO.targetList);
			if (crossPromoVO.isTargetRandomized)
				Collections.shuffle(targets);
		}
		return targets;
	}

	/**
	 * Records this app as the referer of the target (for its reward) and opens its store link.
	 */
	public static void openTargetApp(Context context, TargetVO target) {
		PromoUtils.saveReferApp(target, context.getPackageName(), target.reward > 0);
		PromoUtils.addToPendingAppList(context, target);
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target.url)));
	}
}
