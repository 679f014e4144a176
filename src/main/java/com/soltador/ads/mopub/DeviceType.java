/*
 * Classifies the device from two boolean resources as a small tablet or a large tablet, or as
 * mobile when neither resource is true.
 */
package com.soltador.ads.mopub;

import android.content.Context;

import com.soltador.ads.R;

public class DeviceType {
	
	
	public static boolean isSmallTablet(Context context){
		return context.getResources().getBoolean(R.bool.isLTablet);
	}
	
	public static boolean isLargeTablet(Context context){
		return context.getResources().getBoolean(R.bool.isXLTablet);
	}
	
	public static boolean isMobile(Context context){
		return !isSmallTablet(context) && !isLargeTablet(context);
	}

}
