/*
 * Fetches the device's advertising ID from Google Play services off the main thread and reports it
 * to a listener. getUID stores the listener and starts the task. doInBackground returns the ID, or
 * null after any exception, keeping that exception's message in a field. onPostExecute then picks
 * onSuccess or onError on the main thread.
 */
package com.soltador.promo;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.soltador.common.util.Logger;

import java.io.IOException;

/**
 * The Class GetUID
 *
 */
class GetUID extends AsyncTask<Void, Void, String> 
{
	
	/** The context. */
	private Context context;
	
	/** The uid listener. */
	private GetUIDListener uidListener;
	
	/** The message. */
	private String message;
	
	/**
	 * Instantiates a new gets the uid.
	 *
	 * @param context the context
	 */
	public GetUID(Context context){
		this.context = context;
	}
	
	/**
	 * Gets the uid.
	 *
	 * @param listener the listener
	 */
	public void getUID(GetUIDListener listener){
		// The listener is stored before execute so the callback is in place when the result
		// arrives; because an AsyncTask executes only once, a second getUID call on the same
		// instance throws IllegalStateException.
		uidListener = listener;
		execute();
	}

	
	@Override
	protected String doInBackground(Void... params) {
		String advertisingId = null;
		try {
			AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
			advertisingId = adInfo.getId();
		} catch(NullPointerException e){ 
			Logger.print(e);
			message = e.getMessage();
		} catch (IllegalStateException e) {
			Logger.print(e);
			message = e.getMessage();
		} catch (GooglePlayServicesRepairableException e) {
			Logger.print(e);
			message = e.getMessage();
		} catch (IOException e) {
			Logger.print(e);
			message = e.getMessage();
		} catch (GooglePlayServicesNotAvailableException e) {
			Logger.print(e);
			message = e.getMessage();
		} catch (Exception e) {
			Logger.print(e);
			message = e.getMessage();
		}
		return advertisingId;
	}
	
	/**
	 * An empty ID is treated like null and goes to onError; if no exception occurred, the message
	 * passed there is null. Nothing is reported when no listener was given.
	 */
	protected void onPostExecute(String result) {
		if(uidListener != null)
		if(TextUtils.isEmpty(result))
			uidListener.onError(message);
		else
			uidListener.onSuccess(result);
			
	};
	
	interface GetUIDListener{
		void onSuccess(String uid);
		void onError(String errorMessage);
		
	}
}
