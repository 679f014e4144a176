/*
 * Reads the advertising ID on a background thread and reports it to a listener on the UI thread.
 * The listener gets onSuccess with the ID, or onError with the message of the exception that
 * stopped the lookup.
 */
package com.soltador.common.util.validator;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.soltador.common.util.Logger;

import java.io.IOException;

public class GetDeviceUID extends AsyncTask<Void, Void, String> {

	public interface GetUIDListener {
		public void onSuccess(String uid);
		public void onError(String error);
	}

	private Context context;
	private GetUIDListener uidListener;
	/**
	 * Written in doInBackground and read in onPostExecute. It stays null if the lookup returns no
	 * ID without throwing, so onError can receive null.
	 */
	private String message;
	
	public GetDeviceUID(Context context) {
		this.context = context;
	}

	/**
	 * Stores the listener and then starts the task; an AsyncTask runs once, so each lookup needs a
	 * new instance.
	 */
	public void getDeviceUID(GetUIDListener listener) {
		this.uidListener = listener;
		execute();
	}

	@Override
	protected String doInBackground(Void... params) {
		String adId = null;
		
		try {
			// Blocking call, so it runs on the background thread.
			adId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();			
		} catch (NullPointerException e) {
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
		}
		  
		return adId;
	}

	@Override
	protected void onPostExecute(final String result) {
		if (uidListener != null) {						
			// A null ID and an empty ID both count as failure.
			if(TextUtils.isEmpty(result)){
				 uidListener.onError(message);
			}else{
				uidListener.onSuccess(result);
			}
		}
	}

}
