package com.soltador.ads.mopub;

import android.content.Context;

import com.soltador.ads.R;

public class DeviceType {
	
	
	public static boolean isSmallTablet(Context context){
		// These flags are read from boolean resources, so they follow the current device
		// configuration.
		boolean tabletSize = context.getResources().getBoolean(R.bool.isLTablet);
		
		return tabletSize;
	}
	
	public static boolean isLargeTablet(Context context){
		boolean tabletSize = context.getResources().getBoolean(R.bool.isXLTablet);
		
		return tabletSize;
	}
	
	/**
	 * True only when neither tablet flag is set.
	 */
	public static boolean isMobile(Context context){
		boolean	tabletSize = !isSmallTablet(context) && !isLargeTablet(context);
		return tabletSize;
	}

}
