package com.soltador.promo;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.util.Date;

/**
 * The Class AppDetails.
 *
 */
@ParseClassName("AppDetails")
public class AppDetails extends ParseObject{
	
	
	/**
	 * Sets the platform.
	 *
	 * @param platform the new platform
	 */
	public void setPlatform(String platform){
		// Each key string is a column of the Parse "AppDetails" class. A getter must read the same
		// key its setter writes, so renaming only one side makes stored values unreadable.
		put("platform",platform);
	}
	
	/**
	 * Gets the platform.
	 *
	 * @return the platform
	 */
	public String getPlatform(){
		return getString("platform");
	}
	
	/**
	 * Sets the app name.
	 *
	 * @param appName the app name
	 */
	public void setAppName(String appName){
		// The value goes under "appName"; getAppName reads the same key.
		put("appName",appName);
	}
	
	/**
	 * Gets the app name.
	 *
	 * @return the app name
	 */
	public String getAppName(){
		return getString("appName");
	}
	
	
	/**
	 * Sets the package id.
	 *
	 * @param appId the package id
	 */
	public void setPackageId(String appId){
		put("packageId",appId);
	}
	
	/**
	 * Gets the package id.
	 *
	 * @return the package id
	 */
	public String getPackageId(){
		return getString("packageId");
	}
	
	/**
	 * Sets the IAP value.
	 *
	 * @param currentValue the new IAP value
	 */
	public void setIAPValue(int currentValue){
		put("iapValue",currentValue);
	}
	
	/**
	 * Gets the IAP value.
	 *
	 * @return the IAP value
	 */
	public int getIAPValue(){
		// Parse's getInt gives 0 when "iapValue" is absent, so an unset value looks the same as a
		// stored 0.
		return getInt("iapValue");
	}
	
	/**
	 * Sets the usage count.
	 *
	 * @param count the new usage count
	 */
	public void setUseCount(int count){
		put("useCount",count);
	}
	
	/**
	 * Gets the usage count.
	 *
	 * @return the usage count
	 */
	public int getUseCount(){
		// Like getIAPValue, this returns 0 when "useCount" has never been stored.
		return getInt("useCount");
	}
	
	/**
	 * Sets the currency.
	 *
	 * @param currency the new currency
	 */
	public void setCurrency(String currency){
		put("currency",currency);
	}
	
	/**
	 * Gets the currency.
	 *
	 * @return the currency
	 */
	public String getCurrency(){
		return getString("currency");
	}
	
	/**
	 * Sets the user.
	 *
	 * @param user the new user
	 */
	public void setUser(UserDetails user){
		put("appUser",user);
	}
	
	/**
	 * Gets the user.
	 *
	 * @return the user
	 */
	public UserDetails getUser(){
		// Returns null when "appUser" is unset. It throws ClassCastException if the stored object
		// is not a UserDetails.
		return (UserDetails)getParseObject("appUser");
	}
	
	/**
	 * Sets the referer.
	 *
	 * @param referer the new referer
	 */
	public void setReferer(String referer){
		put("referer",referer);
	}
	
	/**
	 * Gets the referer.
	 *
	 * @return the referer
	 */
	public String getReferer(){
		return getString("referer");
	}
	
	/**
	 * Sets the installed date.
	 *
	 * @param date the new date
	 */
	public void setInstalledDate(Date date){
		put("installedDate",date);
	}
	
	/**
	 * Gets the installed date.
	 *
	 * @return the installed date
	 */
	public long getInstalledDate(){
		Date date = getDate("installedDate");
		return date != null ? date.getTime() : 0;
	}
	
	/**
	 * Sets the incentized.
	 *
	 * @param incentized the new incentized
	 */
	public void setIncentized(int incentized){
		put("incentized",incentized);
	}
	
	/**
	 * Gets the incentized.
	 *
	 * @return the incentized
	 */
	public int getIncentized(){
		return getInt("incentized");
	}
	
	
}
