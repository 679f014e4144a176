/*
 * Picks a banner size class and its pixel dimensions from the screen width, using one size table
 * when the network is up on Samsung and another for every other case. The dimensions are written
 * onto the shared enum constant, so getWidth and getHeight report whatever the latest getAdType
 * call stored there.
 */
package com.soltador.ads.enums;

import android.content.Context;
import android.util.DisplayMetrics;

import com.soltador.ads.AdManager;

public enum AdType {

    SMALL, 

    MEDIUM, 

    LARGE, 

    INTERSTITIAL;

	private int width;
	private int height;
	
	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}
	
	public static AdType getAdType(Context context, boolean isNetworkAvailable, Platform platform){
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		AdType adType = SMALL;
		
		//online ad
		if(isNetworkAvailable && platform == Platform.SAMSUNG){			
			adType .width = 320;
			adType .height = 50;
			// Example: online Samsung, width 600 and not a smartphone gives MEDIUM 480x60, while a
			// smartphone at width 600 stays SMALL 320x50.
			if(metrics.widthPixels >=800){
				adType  = AdType.LARGE;
				adType .width = 728;
				adType .height = 90;
			}
			else if(metrics.widthPixels >=480){
				if(!AdManager.isSmartphone(context)){
					adType = AdType.MEDIUM;
					adType.width = 480;
					adType.height = 60;
				}
			}
	    }else{
	    //offline ad
	    	adType .width = 320;
	    	adType .height = 50;
	    	// Offline thresholds differ: a width of 1024 pixels or more gives LARGE 1024x50, and a
	    	// width from 600 to 1023 gives MEDIUM 600x90.
	    	if(metrics.widthPixels >= 1024){
	    		adType  = AdType.LARGE;
	    		adType .width = 1024;
	    		adType .height = 50;
	    	}	    	
	    	else if(metrics.widthPixels >= 600){
	    		adType  = AdType.MEDIUM;
	    		adType .width = 600;
	    		adType .height = 90;
	    	}
	    }
		return adType;
	}


}
