/*
 * Loads a promo splash image or a target app icon as a Bitmap on a background thread, backed by a
 * per-app file cache named by a hash of the URL. Each load overload sets the cache directory from
 * the app name, then starts the task with a URL that PromoUtils builds. doInBackground returns the
 * cached file when it exists, is unexpired and decodes. Otherwise it downloads into that same file
 * and decodes the result. onPostExecute passes the bitmap and any error message to OnComplete.
 */
package com.soltador.promo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.soltador.common.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * This Class loads Image from network using URLConnection <br>
 * If Image is not available in local cache
 * 
 */
class LoadNetworkImage extends AsyncTask<String, Void, Bitmap> {

	/** Cache directory name, set to the app name  */
	private String dirName;
	
	/** Error message while loading Image. set in case of exceptions */
	private String errorMesage;
	
	/** Callback Interface  */
	private OnComplete onComplete;

	
	public LoadNetworkImage(OnComplete onComplete) {
		this.onComplete = onComplete;
	}
	
	/**
	 * Loads Promo PrermitApp splash image
	 * 
	 * @param prermitApp
	 * @param imageNo
	 */
	public void load(AppsVO prermitApp,int imageNo){
		// dirName is set before execute because doInBackground reads it on the worker thread.
		dirName = prermitApp.appName;
		execute(PromoUtils.getPromoAppImage(prermitApp, imageNo));
	}
	
	/**
	 * Loads Target App Icon
	 * 
	 * @param targetApp
	 */
	public void load(TargetVO targetApp){
		dirName = targetApp.appName;
		execute(PromoUtils.getTargetAppIcon(targetApp));
	}
	
	@Override
	protected Bitmap doInBackground(String... params) {
		
		try {
			// params[0] is the single URL given by load; a malformed URL throws an IOException
			// subclass and the task yields null.
			URL imgURL =  new URL(params[0]);
			Logger.print("CrossPromo", "Trying to load URL: "+imgURL+" ("+PromoUtils.getHashCode(imgURL)+")");
			File localFile = new File(PromoUtils.getCacheDirectory(dirName),PromoUtils.getHashCode(imgURL));
			// An expired or undecodable cached file falls through to the download below, which
			// overwrites it in place.
			if(localFile.exists()){
				Logger.print("CrossPromo", "is present in Cache? YES");
						if(PromoUtils.isExpired(localFile)){
							Logger.print("CrossPromo", "is Cache Expired? YES");
						} else {
							Logger.print("CrossPromo", "is Cache Expired? NO");
							Bitmap bitmap = BitmapFactory.decodeFile(localFile.getAbsolutePath());
							if(bitmap != null){
								Logger.print("CrossPromo", "is valid Bitmap? YES");
								return bitmap;
							} else {
								Logger.print("CrossPromo", "is valid Bitmap? NO");
							}
						}
			} else {
				Logger.print("CrossPromo", "is present in Cache? NO");
				localFile.createNewFile();
			}
			HttpURLConnection conn= (HttpURLConnection)imgURL.openConnection();           
			conn.setDoInput(true);
			conn.connect();         
			InputStream is = conn.getInputStream();
			 
			Logger.print("CrossPromo", "save to cache");
			FileOutputStream fos = new FileOutputStream(localFile);
			
			// Copies in 1024-byte chunks until read returns -1; a 2500-byte image is written as
			// 1024, 1024 and 452 bytes.
			byte[] data = new byte[1024];
			
			int count;
		    while ((count = is.read(data)) > -1) {
		        fos.write(data, 0, count);
		    }
		    fos.close();
		    is.close();
		    Logger.print("CrossPromo", "create bitmap from file");
		    // Decoding from the saved file keeps the cache and the returned bitmap identical; null
		    // here means the downloaded bytes were not a decodable image.
		    return BitmapFactory.decodeFile(localFile.getAbsolutePath());
		} catch (IOException e){
			Logger.printE("CrossPromo", e.getMessage());
			Logger.print(e);
			errorMesage = e.getMessage();
		} catch (Exception e) {
			Logger.printE("CrossPromo", e.getMessage());
			Logger.print(e);
			errorMesage = e.getMessage();
		}
				
		// Reached only after an exception, with errorMesage holding its message.
		return null;
	}
	
    @Override
    protected void onPostExecute(Bitmap result) {
    	// Runs on the main thread; after a cache hit or a successful download the error message is
    	// null.
    	if(onComplete != null)
    		onComplete.onFinished(result,errorMesage);
    }
	
	interface OnComplete{
		 void onFinished(Bitmap icon,String errorMessage);
	}

	
}
