/*
 * Maps each store platform to a fixed string and back. getFromString compares that string exactly,
 * returns GOOGLE_PLAY when nothing matches, and throws NullPointerException for a null argument.
 */
package com.soltador.ads.enums;

public enum Platform {
	
	GOOGLE_PLAY("GooglePlay"), 
	AMAZON("Amazon"), 
	SAMSUNG("Samsung"), 
	BLACKBERRY("RIM");
	
	private String _platform;
	
	Platform(String platform){
		this._platform = platform; 
	}
	
	public String getPlatform(){
		return _platform;
	}
	
	public static Platform getFromString(String platformString){
		for(Platform platform: Platform.values()){
			
			if(platformString.equals(platform._platform)){
				return platform;
			}
		}
		return Platform.GOOGLE_PLAY;
	}

}
