/*
 * Sets up process-wide state for the app. When the class loads it loads a native library and
 * caches four strings from it. Multidex is installed before anything else runs, and onCreate then
 * starts crash reporting, cross-promotion, preferences and purchase validation. Static fields
 * expose the application context, the current logo data and an active context to other classes. On
 * configuration changes, unless a language was chosen in-app, it matches the system language
 * against the supported list and applies it, falling back to English.
 */
package com.soltador.brandee.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.soltador.brandee.R;
import com.soltador.brandee.helper.LocaleHelper;
import com.soltador.brandee.model.vo.MyLogoVO;
import com.soltador.brandee.view.generic.Constant;
import com.soltador.brandee.view.generic.PreferencesManager;
import com.soltador.common.util.validator.PurchaseValidatorUtil;
import com.soltador.iap.sku.IAPItem;
import com.soltador.promo.CrossPromotion;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Locale;

public class AppManager extends Application {

	private PreferencesManager mPreferencesManager;
	/**
	 * Shared through getData and setData; stays null until setData is called.
	 */
	private static MyLogoVO myLogoVO;
	public static Context baseContext;
	/**
	 * Holds whatever was last passed to setActiveContext and is null before the first call.
	 */
	private static Context activeContext;
	public static ArrayList<IAPItem> availableIAPList;
	/**
	 * All four strings are filled once in the static block below, before any instance exists.
	 */
	public static String stringZero;
	public static String stringOne;
	public static String stringTwo;
	public static String stringThree;

	/**
	 * Native methods that are implemented by the 'native-lib' native library,
	 * which is packaged with this application.
	 */
	public static native String stringOneFromJNI();
	public static native String stringThreeFromJNI();
	public static native String stringTwoFromJNI();
	public static native String stringTwoContFromJNI();
	public static native String stringZeroFromJNI();

	// Used to load the 'native-lib' library on application startup.
	static {
		// The library must be loaded before any native method is called; if it cannot be loaded,
		// class initialization fails with UnsatisfiedLinkError.
		System.loadLibrary("native-lib");
		stringZero = stringZeroFromJNI();
		stringOne = stringOneFromJNI();
		// stringTwo joins two native results, in this order.
		stringTwo = stringTwoFromJNI()+stringTwoContFromJNI();
		stringThree = stringThreeFromJNI();
	}

	public static MyLogoVO getData() {
		return myLogoVO;
	}

	public static void setData(MyLogoVO _myLogoVO) {
		myLogoVO = _myLogoVO;
	}

	public static Context getActiveContext() {
		return activeContext;
	}

	public static void setActiveContext(Context activeContext) {
		AppManager.activeContext = activeContext;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs before onCreate, so classes in secondary dex files can be loaded by everything that
		// follows.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// A failure here is swallowed, so startup continues without crash reporting.
		try {
			Fabric.with(this, new Crashlytics());
		} catch(Exception err) {

		}
		// Assigned before CrossPromotion.init and the preferences lookup, which read this context.
		baseContext = getApplicationContext();
		CrossPromotion.init(this, AppConstants.APP_NAME, AppConstants.APP_VERSION, AppConstants.PLATFORM,false, AppConstants.LOG_ENABLED, AppConstants.DEV_TEST);
		// Get handle to preference instance
		try {
			// onConfigurationChanged reads mPreferencesManager, so it depends on this assignment
			// succeeding.
			mPreferencesManager = Constant.getPerferencesInstance(baseContext);
			PurchaseValidatorUtil.getInstance(this);			
		}catch(Exception err) {
			err.printStackTrace();
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// When true, a language was picked in the app, and system locale changes are ignored.
		boolean isLanguageChanged=mPreferencesManager.getBooleanValue(PreferencesManager.PREF_LANGUAGE_CHANGED, false);
		if(!isLanguageChanged) {
			// Reads the system resources rather than the app's own, so the value reflects the
			// device setting even after the app locale has been overridden.
			Locale currentLocale =Resources.getSystem().getConfiguration().locale;
			String lang = currentLocale.getLanguage();
			Log.d("Locale", "Locale "+currentLocale.getLanguage());
			String[] localeList = baseContext.getResources().getStringArray(R.array.locale_list);
			boolean isLangSupported=false;
			// Language codes are compared case-insensitively; for example, a system "de" matches a
			// list entry "DE", which is then saved and applied, and the loop stops.
			for(int i=0; i<localeList.length; i++) {
				if(localeList[i].equalsIgnoreCase(lang)) {
					isLangSupported=true;
					mPreferencesManager.setValue(PreferencesManager.PREF_LANGUAGE, lang);
					LocaleHelper.setLocale(AppManager.this, lang);
					break;
				}
			}
			// No supported match was found, so English is saved and applied.
			if(!isLangSupported) {
				mPreferencesManager.setValue(PreferencesManager.PREF_LANGUAGE, "en");
				LocaleHelper.setLocale(AppManager.this, "en");
			}
		}
	}

}
