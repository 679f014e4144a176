/*
 * Keeps the cross-promotion state for the app family in two private preference stores and one JSON
 * file on external storage. It also builds image URLs from CrossPromotion.BASE_URL. The
 * pending-reward list lives in the CROSS_PROMO_SO preferences as {"appList":[...]}.
 * addToPendingAppList adds to it, and getPendingRewards drains it once the target app's own
 * LAUNCH_SO flag shows it has been opened. Referrals live in a file under .crosspromo as
 * {"list":[...]}. saveReferApp writes entries with status 0, getRefererApp flips them to 1, and
 * getReferedAppList reports those. The account email and the IP-based location are each handed out
 * at most five times.
 */
package com.soltador.promo;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Patterns;

import com.soltador.common.util.CommonUtil;
import com.soltador.common.util.HttpClient;
import com.soltador.common.util.Logger;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PromoUtils {

	private static final String IS_FIRST_LAUNCH = "isFirstLaunch";
	/**
	 * Seven days in milliseconds (604,800,000), used both as the image cache lifetime and as the
	 * ad id lifetime.
	 */
	private static final long CACHE_LIFE = 24 * 60 * 60 * 1000 * 7;
	private static final String REFERER_FILE = "Referer";
	static final String IP2L_URL = "http://promo.example/app/WeatherHD/getlatlang.php";

	/**
	 * Turns the pattern's "X." into a two-digit index, so imgPattern "shotX.png" with img 3
	 * becomes ".../android/small/shot03.png" on phones and ".../large/shot03.png" otherwise.
	 */
	public static String getPromoAppImage(AppsVO promoApp, int img) {
		StringBuilder b = new StringBuilder();
		b.append(CrossPromotion.BASE_URL).append(promoApp.appName).append("/android/");
		b.append(CrossPromotion.IS_SMART_PHONE ? "small/" : "large/");
		b.append(promoApp.imgPattern.replace("X.", String.format("%02d", img) + "."));
		return b.toString();
	}

	public static String getTargetAppIcon(TargetVO target) {
		StringBuilder b = new StringBuilder();
		b.append(CrossPromotion.BASE_URL).append(target.appName).append("/android/");
		b.append(target.icon);
		return b.toString();
	}

	/**
	 * mkdir creates only the last level and its result is ignored, so callers get the File even
	 * when it could not be created.
	 */
	public static File getCacheDirectory() {
		File dir = new File(Environment.getExternalStorageDirectory(), ".crosspromo");
		if (!dir.exists())
			dir.mkdir();
		return dir;
	}

	public static File getCacheDirectory(String name) {
		File dir = new File(getCacheDirectory(), name);
		if (!dir.exists())
			dir.mkdir();
		return dir;
	}

	/**
	 * A file that does not exist reports lastModified 0, so it always counts as expired and gets
	 * fetched again.
	 */
	public static boolean isExpired(File image) {
		return System.currentTimeMillis() > (image.lastModified() + CACHE_LIFE);
	}

	final static String CROSS_PROMO_SO = "CROSS_PROMO_SO";
	private final static String PENDING_APP_LIST = "PENDING_APP_LIST";

	/**
	 * Returns true only when a new entry was stored; a package already in the list, pending or
	 * rewarded, yields false so each app can be queued once.
	 */
	public static boolean addToPendingAppList(Context context, TargetVO target) {
		boolean success = false;
		Logger.printD("CrossPromo", "App to reward peinding applist for (" + target.packageName + ")");
		SharedPreferences pref = context.getSharedPreferences(CROSS_PROMO_SO, Context.MODE_PRIVATE);
		String pendingRewards = pref.getString(PENDING_APP_LIST, null);
		// Raw substring search on the stored JSON text for the quoted package name, avoiding a
		// parse just to test membership.
		if (pendingRewards != null && pendingRewards.indexOf("\"" + target.packageName + "\"") > -1) {
			Logger.printD("CrossPromo", target.packageName + " was already rewarded!");
		} else {
			try {
				JSONObject pendingAppList = null;
				JSONArray appList = null;
				if (TextUtils.isEmpty(pendingRewards)) {
					pendingAppList = new JSONObject();
					appList = new JSONArray();
				} else {
					// An existing value must carry an "appList" array, otherwise getJSONArray
					// throws and the method returns false without writing.
					pendingAppList = new JSONObject(pendingRewards);
					appList = pendingAppList.getJSONArray("appList");
				}
				JSONObject data = new JSONObject();
				data.put("packageName", target.packageName);
				data.put("reward", target.reward);
				data.put("rewardUnit", target.rewardUnit);
				data.put("pending", true);
				appList.put(data);

				pendingAppList.put("appList", appList);
				// commit writes synchronously, so a following getPendingRewards or
				// isAlredyRewarded call sees the new entry.
				pref.edit().putString(PENDING_APP_LIST, pendingAppList.toString()).commit();
				success = true;
				Logger.printD("CrossPromo", target.packageName + " added to pending reward list");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return success;
	}

	/**
	 * Each pending entry whose app has been launched is returned once and marked rewarded right
	 * away, so a second call returns it no more. Entries whose app is not yet launched stay
	 * pending for a later call. A JSON error ends the scan and returns what was gathered so far.
	 */
	public static ArrayList<TargetVO> getPendingRewards(Context context) {
		ArrayList<TargetVO> rewards = new ArrayList<TargetVO>();
		Logger.print("CrossPromo", "Creating pending app rewards...");
		try {
			SharedPreferences pref = context.getSharedPreferences(CROSS_PROMO_SO, Context.MODE_PRIVATE);
			String pendingRewards = pref.getString(PENDING_APP_LIST, null);
			if (!TextUtils.isEmpty(pendingRewards)) {
				JSONObject pendingAppList = null;
				JSONArray appList = null;
				pendingAppList = new JSONObject(pendingRewards);
				appList = pendingAppList.getJSONArray("appList");
				if (appList != null && appList.length() > 0) {

					// The loop walks the array parsed before any markAsRewarded call, so rewriting
					// the stored list inside the loop does not disturb this iteration.
					for (int ii = 0; ii < appList.length(); ii++) {
						JSONObject jObject = appList.getJSONObject(ii);
						if (jObject.optBoolean("pending", false)) {
							TargetVO target = new TargetVO();
							target.packageName = jObject.optString("packageName", null);
							target.reward = jObject.optInt("reward", 0);
							target.rewardUnit = jObject.optString("rewardUnit", null);
							Logger.print("CrossPromo", "Checking for app: " + target.appName);

							if (isLaunchedBefore(context, target.packageName)) {
								Logger.printD("CrossPromo", "Add to reward list:\n" + target);
								rewards.add(target);

								Logger.print("CrossPromo", "Mark the app is rewarded");
								markAsRewarded(context, target.packageName);
							} else {
								Logger.print("CrossPromo", target.packageName + " not launched once so not added to list");
							}
						} else {
							Logger.print("CrossPromo", jObject.optString("packageName", "") + " already rewared");
						}
					}
				}
			}
		} catch (JSONException e) {
			Logger.print("CrossPromo", "JSON Exception: " + e.getMessage());
		}
		return rewards;
	}

	/**
	 * Rebuilds the stored list with pending set to false on every entry whose packageName matches
	 * exactly. Entries stay in the list so the duplicate check in addToPendingAppList keeps
	 * rejecting them. Only the "appList" key is written back.
	 */
	public static void markAsRewarded(Context context, String packageName) {
		try {
			SharedPreferences pref = context.getSharedPreferences(CROSS_PROMO_SO, Context.MODE_PRIVATE);
			String pendingRewards = pref.getString(PENDING_APP_LIST, null);
			if (!TextUtils.isEmpty(pendingRewards)) {
				JSONObject pendingAppList = null;
				JSONArray appList = null;
				pendingAppList = new JSONObject(pendingRewards);
				appList = pendingAppList.getJSONArray("appList");
				if (appList != null && appList.length() > 0) {

					JSONArray newArray = new JSONArray();
					for (int ii = 0; ii < appList.length(); ii++) {
						JSONObject jObject = appList.getJSONObject(ii);
						if (jObject.optString("packageName", "").equals(packageName)) {
							jObject.put("pending", false);
						}
						newArray.put(jObject);
					}
					JSONObject newJSON = new JSONObject();
					newJSON.put("appList", newArray);
					pref.edit().putString(PENDING_APP_LIST, newJSON.toString()).commit();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * True whenever the package is in the pending list at all, including entries still waiting for
	 * a launch. Any error reads as not rewarded.
	 */
	public static boolean isAlredyRewarded(Context context, TargetVO target) {
		boolean rewarded = false;
		try {
			SharedPreferences pref = context.getSharedPreferences(CROSS_PROMO_SO, Context.MODE_PRIVATE);
			String pendingRewards = pref.getString(PENDING_APP_LIST, null);
			if (!TextUtils.isEmpty(pendingRewards) && pendingRewards.indexOf("\"" + target.packageName + "\"") > -1) {
				rewarded = true;
			}
		} catch (Exception e) {
		}
		return rewarded;
	}

	private static final String LAUNCH_SO = "LAUNCH_SO";

	@SuppressLint("WorldReadableFiles")
	@SuppressWarnings("deprecation")
	public static void markAppLaunched(Context context) {
		try {
			// Targets below N use a world-readable store so sibling apps can read the flag through
			// isLaunchedBefore; from N on, world-readable mode raises SecurityException, so the
			// store is private there.
			SharedPreferences pref = context.getSharedPreferences(LAUNCH_SO,
					context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.N ? Context.MODE_WORLD_READABLE : Context.MODE_PRIVATE);
			pref.edit().putBoolean(IS_FIRST_LAUNCH, false).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("WorldReadableFiles")
	@SuppressWarnings("deprecation")
	public static boolean isFirstLaunch(Context context) {
		boolean isFirstLaunch = false;
		try {
			SharedPreferences pref = context.getSharedPreferences(LAUNCH_SO,
					context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.N ? Context.MODE_WORLD_READABLE : Context.MODE_PRIVATE);
			// Defaults to true, so an app that never called markAppLaunched counts as on its first
			// launch.
			isFirstLaunch = pref.getBoolean(IS_FIRST_LAUNCH, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isFirstLaunch;
	}

	// Reads the launch flag from the other app's shared preferences.
	private static boolean isLaunchedBefore(Context context, String packageName) {
		// Opens the other package's LAUNCH_SO store through its package context. A missing flag
		// defaults to first launch, which gives false here, and so does an uninstalled package.
		boolean launceh = true;
		try {
			Context otherAppContext = context.createPackageContext(packageName, 0);
			SharedPreferences pref = otherAppContext.getSharedPreferences(LAUNCH_SO, Context.MODE_PRIVATE);
			launceh = !pref.getBoolean(IS_FIRST_LAUNCH, true);
		} catch (PackageManager.NameNotFoundException e) {
			launceh = false;
			Logger.print("CrossPromo", packageName + " app not installed");
		}
		return launceh;
	}

	/**
	 * Returns the cached id only while its stored expiry is still ahead. A missing expiry defaults
	 * to the current time, which is not in the future, so the id is then treated as expired.
	 */
	public static String getAdverticeId(Context context) {
		try {
			SharedPreferences pref = context.getSharedPreferences(CROSS_PROMO_SO, Context.MODE_PRIVATE);
			String adId = pref.getString("adId", null);
			if (TextUtils.isEmpty(adId)) {
				return null;
			} else {
				long expiry = pref.getLong("adIdExipry", System.currentTimeMillis());
				if (expiry > System.currentTimeMillis()) {
					return adId;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Stores the id with an expiry seven days ahead; the return value is always null.
	 */
	public static String saveAdverticeId(Context context, String adid) {
		try {
			SharedPreferences pref = context.getSharedPreferences(CROSS_PROMO_SO, Context.MODE_PRIVATE);
			pref.edit().putString("adId", adid).putLong("adIdExipry", System.currentTimeMillis() + CACHE_LIFE).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * String.hashCode depends only on the characters, so getHashCode(REFERER_FILE) gives the same
	 * file name on every run and in every method that uses it.
	 */
	public static String getHashCode(Object object) {
		return Integer.toHexString(object.hashCode()).toUpperCase();
	}

	/**
	 * Records that targetApp was referred by refPackageName with status 0, replacing any earlier
	 * record for the same app. A read failure leaves the data already read in cacheData. The file
	 * is rewritten in full on each save.
	 */
	public static void saveReferApp(TargetVO targetApp, String refPackageName, boolean incentized) {
		Logger.printD("CrossPromo", "Try to save Referer app");
		File refFile = new File(getCacheDirectory(), getHashCode(REFERER_FILE));
		String cacheData = "";
		if (refFile.exists()) {
			StringBuilder sb = new StringBuilder();
			try {
				FileReader reader = new FileReader(refFile);
				char[] buffer = new char[1024];
				for (int n; (n = reader.read(buffer)) > -1; ) {
					sb.append(buffer, 0, n);
				}
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			cacheData = sb.toString();
			Logger.print("CrossPromo", "Cache file present.\nCacheFile Data: " + cacheData);
		} else {
			try {
				refFile.createNewFile();
				Logger.print("CrossPromo", "Create a new cache file.");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try {
			JSONObject data = new JSONObject();
			data.put("app", targetApp.packageName);
			data.put("refer", refPackageName);
			data.put("incentized", incentized ? 1 : 0);
			data.put("status", 0);
			Logger.print("CrossPromo", "Save data as: " + data.toString());
			JSONArray list = null;
			// An empty or newly created file starts a fresh list, so an empty file never reaches
			// JSON parsing.
			if (TextUtils.isEmpty(cacheData)) {
				list = new JSONArray();
			} else {
				Logger.print("CrossPromo", "Remove duplicate If any present");
				list = removeDuplicate(cacheData, targetApp.packageName);
			}
			list.put(data);
			JSONObject object = new JSONObject();
			object.put("list", list);

			FileWriter writer = new FileWriter(refFile);
			writer.write(object.toString());
			writer.close();
			Logger.printD("CrossPromo", "Cache file saved successfully!\n" + object.toString());
		} catch (JSONException e) {
			Logger.print(e);
			Logger.printD("CrossPromo", "Unable to save chache file!");
		} catch (IOException e) {
			Logger.print(e);
			Logger.printD("CrossPromo", "Unable to save chache file!");
		}
		Logger.printD("CrossPromo", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
	}

	@SuppressLint("NewApi")
	private static JSONArray removeDuplicate(String cacheData, String packageName) {
		JSONArray list = new JSONArray();
		try {
			if (cacheData.indexOf(packageName) == -1) {
				list = new JSONObject(cacheData).getJSONArray("list");
			} else {
				// JSONArray.remove exists only from KitKat, so older devices copy the non-matching
				// entries into a new array instead.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					list = new JSONObject(cacheData).getJSONArray("list");
					for (int ii = 0; ii < list.length(); ii++) {
						JSONObject jObject = list.getJSONObject(ii);
						if (jObject.optString("app", "").equalsIgnoreCase(packageName)) {
							Logger.print("CrossPromo", packageName + " alresy present. with data\n" + jObject.toString());
							Logger.print("CrossPromo", "Duplicate removed");
							list.remove(ii);
							// Steps back after a removal so the element that slid into slot ii is
							// still examined; with matches at 1 and 2, removing 1 moves the old 2
							// to 1, which is checked next.
							ii--;
						}
					}
				} else {
					JSONArray apps = new JSONObject(cacheData).getJSONArray("list");
					for (int ii = 0; ii < apps.length(); ii++) {
						JSONObject jObject = apps.getJSONObject(ii);
						if (jObject.optString("app", "").equalsIgnoreCase(packageName)) {
							Logger.print("CrossPromo", packageName + " alresy present. with data\n" + jObject.toString());
							Logger.print("CrossPromo", "Duplicate removed");
						} else {
							list.put(jObject);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Returns {refer, incentized} as {String, Integer} and sets status 1 on every matching entry,
	 * which getReferedAppList later picks up. It returns null when the file is missing, empty, or
	 * lacks the package name as a substring. If the substring appears but no "app" field matches,
	 * it returns {"", 0} and leaves the file as it was.
	 */
	public static Object[] getRefererApp(String _targetPackage) {

		Logger.printD("CrossPromo", "Check for referer app");
		String referer = "";
		int incentized = 0;
		File refFile = new File(getCacheDirectory(), getHashCode(REFERER_FILE));
		Logger.print("CrossPromo", "Check for file: " + refFile.getPath());
		if (!refFile.exists()) {
			Logger.printD("CrossPromo", "File not present!");
			return null;
		}

		StringBuilder sb = new StringBuilder();
		try {
			FileReader reader = new FileReader(refFile);
			char[] buffer = new char[1024];
			for (int n; (n = reader.read(buffer)) > -1; ) {
				sb.append(buffer, 0, n);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String cacheData = sb.toString();
		Logger.print("CrossPromo", "Cache file data: " + cacheData);
		if (TextUtils.isEmpty(cacheData) || cacheData.indexOf(_targetPackage) == -1) {
			Logger.printD("CrossPromo", "App details not present!");
			return null;
		}
		try {
			Logger.print("CrossPromo", "Check for app " + _targetPackage);
			Logger.print("CrossPromo", "--------------------------------------");

			JSONArray list = new JSONObject(cacheData).getJSONArray("list");
			boolean save = false;
			for (int ii = 0; ii < list.length(); ii++) {
				JSONObject jObject = list.getJSONObject(ii);
				Logger.print("CrossPromo", "Compare with " + jObject.toString());
				if (jObject.optString("app", "").equalsIgnoreCase(_targetPackage)) {
					jObject.put("status", 1);
					// With several matches the last one wins; a match with no "refer" gives null.
					referer = jObject.optString("refer", null);
					incentized = jObject.optInt("incentized", 0);
					save = true;
					Logger.printD("CrossPromo", "The app has referer!");
					Logger.print("CrossPromo", "Change status to 1");
				}
			}

			Logger.print("CrossPromo", "--------------------------------------");
			// The file is rewritten only when an entry changed, so a plain lookup does not touch
			// it.
			if (save) {
				JSONObject object = new JSONObject();
				object.put("list", list);
				FileWriter writer = new FileWriter(refFile);
				writer.write(object.toString());
				writer.close();
				Logger.print("CrossPromo", "Save cache file again\n" + object.toString());
			} else {
				Logger.print("CrossPromo", "No need to save cache file");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		Logger.printD("CrossPromo", "Referer: " + referer + " and incentized: " + incentized);
		Logger.printD("CrossPromo", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		return new Object[] { referer, incentized };
	}

	/**
	 * Lists the apps whose referral has been claimed through getRefererApp, meaning status 1. A
	 * missing or unparsable file gives an empty list, not null.
	 */
	public static ArrayList<String> getReferedAppList() {
		ArrayList<String> appList = new ArrayList<String>();
		File refFile = new File(getCacheDirectory(), getHashCode(REFERER_FILE));
		if (!refFile.exists()) {
			return appList;
		}

		StringBuilder sb = new StringBuilder();
		try {
			FileReader reader = new FileReader(refFile);
			char[] buffer = new char[1024];
			for (int n; (n = reader.read(buffer)) > -1; ) {
				sb.append(buffer, 0, n);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String cacheData = sb.toString();
		if (!TextUtils.isEmpty(cacheData)) {
			try {
				JSONArray list = new JSONObject(cacheData).getJSONArray("list");
				for (int ii = 0; ii < list.length(); ii++) {
					JSONObject jObject = list.getJSONObject(ii);
					if (jObject.optInt("status", 0) == 1) {
						appList.add(jObject.optString("app"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return appList;
	}

	public static String getEmailId(Context context) {
		if (CommonUtil.isNetworkAvailable(context)) {
			SharedPreferences pref = context.getSharedPreferences(CROSS_PROMO_SO, Context.MODE_PRIVATE);
			int count = pref.getInt("emailCount", 0);
			if (count < 5) {
				try {
					Pattern emailPattern = Patterns.EMAIL_ADDRESS;
					Account[] accounts = AccountManager.get(context).getAccounts();
					ArrayList<String> possibleEmails = new ArrayList<String>();

					for (Account account : accounts) {
						if (emailPattern.matcher(account.name).matches()) {
							possibleEmails.add(account.name);
						}
					}
					String emailId = null;
					if (possibleEmails.size() == 1) {
						emailId = possibleEmails.get(0);
					} else if (possibleEmails.size() > 1) {
						emailId = possibleEmails.get(0);
						for (String email : possibleEmails) {
							if (email.contains("@gmail.")) {
								emailId = email;
								break;
							}
						}
					}
					if (!TextUtils.isEmpty(emailId)) {
						pref.edit().putInt("emailCount", pref.getInt("emailCount", 0) + 1).commit();
						Logger.printD("CrossPromo", "Email Adress: " + emailId);
						return emailId;
					} else {
						Logger.printD("CrossPromo", "Email Adress not found!");
					}
				} catch (SecurityException e) {
					Logger.print(e);
					Logger.printE("CrossPromo", "SecurityException: " + e.getMessage());
				} catch (Exception e) {
					Logger.print(e);
					Logger.printD("CrossPromo", "Error to get Email Adress: " + e.getMessage());
				}
			} else {
				Logger.printD("CrossPromo", "Already Email Address send to server");
			}
		}
		return null;
	}

	public static interface OnLocationListener {
		public void onComplete(LocationVO vo, String error);
	}

	/**
	 * Runs only while locationCount is below five and a network is available; otherwise the
	 * listener is never called.
	 */
	public static void getLocation(final Context context, final OnLocationListener listener) {
		final SharedPreferences pref = context.getSharedPreferences(CROSS_PROMO_SO, Context.MODE_PRIVATE);
		// Fetches IP2L_URL through HttpClient and reports the outcome through the listener: a null
		// response passes the error, otherwise a LocationVO built from the response.
		if (pref.getInt("locationCount", 0) < 5 && CommonUtil.isNetworkAvailable(context)) {
			HttpClient.createInstance().execute(IP2L_URL, new HttpClient.OnComplete() {
				@Override
				public void onComplete(String success, String error) {
					try {
						if (success == null) {
							listener.onComplete(null, error);
						} else {
							listener.onComplete(new LocationVO(success), null);
							// The count rises only after a successful callback. If LocationVO or
							// the listener throws, the catch skips this line and the attempt is
							// not counted.
							pref.edit().putInt("locationCount", pref.getInt("locationCount", 0) + 1).commit();
						}
					} catch (Exception e) {
						Logger.print(e);
					}
				}
			});
		} else {
			Logger.printD("CrossPromo", "Network not available or Location send more than Five times!");
		}
	}
}
