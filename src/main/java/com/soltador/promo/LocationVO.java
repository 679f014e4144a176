/*
 * Holds a geolocation lookup result parsed from a JSON string, with every field kept as a string.
 * The JSON constructor reads each key with optString, so absent keys become empty strings. A parse
 * failure is swallowed and leaves every field null. getLatLng and getAddress format the fields for
 * display.
 */
package com.soltador.promo;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LocationVO {
	
	public String ipAddress;
	public String countryCode;
	public String statusCode;
	public String statusMessage;
	public String countryName;
	public String regionName;
	public String cityName;
	public String zipCode;
	public String latitude;
	public String longitude;
	public String timeZone;

	
	/**
	 * Any exception, including invalid JSON, is caught silently, so callers get an object rather
	 * than an error.
	 */
	public LocationVO(String json){
		try {
			JSONObject jsonObject = new JSONObject(json);
			
			this.statusCode = jsonObject.optString("statusCode");
			this.statusMessage = jsonObject.optString("statusMessage");
			this.ipAddress = jsonObject.optString("ipAddress");
			this.countryCode = jsonObject.optString("countryCode");
			this.countryName = jsonObject.optString("countryName");
			this.regionName = jsonObject.optString("regionName");
			this.cityName = jsonObject.optString("cityName");
			this.zipCode = jsonObject.optString("zipCode");
			this.latitude = jsonObject.optString("latitude");
			this.longitude = jsonObject.optString("longitude");
			this.timeZone = jsonObject.optString("timeZone");

			
		} catch (JSONException e) {
			
		} catch (Exception e) {
		}
	}
	
	public LocationVO() {}
	
	public String getLatLng(){
		return latitude+","+longitude;
	}
	
	public String getAddress(){
		// A separator follows city or region only when that part is non-empty; city "Springfield",
		// empty region and country "Canada" give "Springfield, Canada".
		return cityName + (TextUtils.isEmpty(cityName) ? "" : ", ") + regionName  + (TextUtils.isEmpty(regionName) ? "" : ", ") + countryName;
	}

}
