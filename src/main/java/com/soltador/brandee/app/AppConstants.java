/*
 * Holds the build's fixed settings (store platform, logging and test flags, ad and billing keys,
 * in-app purchase items) next to mutable static purchase-state flags. It also derives two
 * platform-dependent choices from PLATFORM: which store the ads target and which purchase items
 * are offered. Because PLATFORM is a compile-time constant, both choices resolve the same way on
 * every call.
 */
package com.soltador.brandee.app;

import com.soltador.brandee.R;
import com.soltador.common.Platform;
import com.soltador.iap.enums.ProductType;
import com.soltador.iap.sku.IAPItem;

import java.util.ArrayList;

public class AppConstants {
	
	public static final boolean LOG_ENABLED = false;
	public static final boolean LOG_FILE_ENABLED = false;

	/**
	 * PLATFORM drives both getAdPlatform and getAllItems, so changing it changes the ad target and
	 * the offered purchase list together.
	 */
	public static final Platform PLATFORM = Platform.GOOGLE_PLAY;	
	
	public static final boolean DEV_TEST =false;
	public static final boolean DEVELOPMENT_MODE = false;
	
	public static final String GROUP_ID =null;
	
	public static final String APP_VERSION = "v1.0.7";
	
	public static final String APP_NAME = "Brandee";			
	

	public static final String MOPUB_TABLET_INTERSTITIAL_KEY ="YOUR_MOPUB_TABLET_INTERSTITIAL_KEY";
	public static final String MOPUB_MOBILE_INTERSTITIAL_KEY ="YOUR_MOPUB_MOBILE_INTERSTITIAL_KEY";

	public static final String MOPUB_MOBILE_BANNER_KEY ="YOUR_MOPUB_MOBILE_BANNER_KEY";
	public static final String MOPUB_TABLET_BANNER_KEY = "YOUR_MOPUB_TABLET_BANNER_KEY";
	
	public static final String AD_MOB_APP_ID ="YOUR_ADMOB_APP_ID";
	public static final String AD_MOB_BANNER_KEY = "YOUR_ADMOB_BANNER_UNIT_ID";
	public static final String AD_MOB_INTERSTIAL_KEY = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
	
	public static final String AMAZON_AD_APP_KEY ="YOUR_AMAZON_AD_APP_KEY";
	
	
	//====================IAP===============
	public static final String BASE64_ENCODED_PUBLIC_KEY= "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	public static final IAPItem IAP_AD_FREE = new IAPItem("com_soltador_brandee_adfree",R.drawable.iap_remove_ads);
	public static final IAPItem IAP_UNLOCK_ALL = new IAPItem("com_soltador_brandee_unlock_all",R.drawable.iap_unlock_everything);	
	/**
	 * Unlike the two items above, these three pass ProductType.SUBSCRIPTION explicitly, and all
	 * three share one drawable.
	 */
	public static final IAPItem IAP_MONTHLY_SUBSCRIPTION = new IAPItem("com_soltador_brandee_monthly_subscription",ProductType.SUBSCRIPTION,R.drawable.iap_monthly_subscription);
	public static final IAPItem IAP_MONTHLY_SUBSCRIPTION_1_99 = new IAPItem("com_soltador_brandee_monthly_subscription_1_99",ProductType.SUBSCRIPTION,R.drawable.iap_monthly_subscription);
	public static final IAPItem IAP_AMAZON_SUBSCRIPTION = new IAPItem("com_soltador_brandee_subscription",ProductType.SUBSCRIPTION,R.drawable.iap_monthly_subscription);
	
	/**
	 * These fields are not final, so any code may change them at runtime; each starts false
	 * whenever the process starts.
	 */
	public static boolean repainted  = false;
	public static boolean LOAD_LOGO_FROM_LOCAL=false;
	
	public static boolean isAdFree = false;
	public static boolean isUnlockedAllLogos = false;
	public static boolean isSubscribed =false;
	
	public static int FULL_SCREEN_AD_COUNT = 40;
	
	/**
	 * Maps BLACKBERRY to AMAZON and leaves every other platform as is; with PLATFORM set to
	 * GOOGLE_PLAY the result is GOOGLE_PLAY.
	 */
	public static Platform getAdPlatform() {
        Platform adTarget;
        switch(PLATFORM)
        {
        	case BLACKBERRY: adTarget = Platform.AMAZON; break;
            default:
            	adTarget = PLATFORM;
        }
        return adTarget;
    }
	
	/**
	 * Builds a new list on each call, so a caller may modify it without affecting others.
	 * IAP_UNLOCK_ALL always comes first. The second entry is the Amazon subscription on AMAZON and
	 * the monthly 1_99 subscription otherwise; with GOOGLE_PLAY the result is [IAP_UNLOCK_ALL,
	 * IAP_MONTHLY_SUBSCRIPTION_1_99].
	 */
	public static ArrayList<IAPItem> getAllItems() {
        
        ArrayList<IAPItem> lstItems = new ArrayList<IAPItem>();
        lstItems.add(IAP_UNLOCK_ALL);
        if(PLATFORM==Platform.AMAZON)
        	lstItems.add(IAP_AMAZON_SUBSCRIPTION);
        else
        	lstItems.add(IAP_MONTHLY_SUBSCRIPTION_1_99);
        
        return lstItems;
    }
}
