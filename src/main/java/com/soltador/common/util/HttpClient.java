/*
 * Fetches a URL's body as a string on a background thread and passes it, or an error, to one
 * callback on the UI thread.
 */
package com.soltador.common.util;

import android.os.AsyncTask;

public class HttpClient extends AsyncTask<String, Void, String> {
	private OnComplete onComplete;

	public void setOnCompleteListener(OnComplete onComplete) {
		this.onComplete = onComplete;
	}

	public static interface OnComplete {
		public void onComplete(String content, String error);
	}

	@Override
	protected String doInBackground(String... url) {
		// Only the first argument is used, and a null result from the loader becomes the "Error"
		// case in onPostExecute.
		return CommonUtil.loadStringFromURL(url[0]);
	}

	@Override
	protected void onPostExecute(String result) {

		// Exceptions thrown by the listener are caught and logged rather than reaching the UI
		// thread.
		if (onComplete != null) {

			try {
				if (result == null) {
					onComplete.onComplete(null, "Error");
				} else {
					onComplete.onComplete(result, null);
				}

			} catch (Exception e) {
				Logger.print(e);

			}

		}

	}

	/**
	 * An AsyncTask instance can run only once, so each request needs a new HttpClient, such as one
	 * from createInstance.
	 */
	public void execute(String url, OnComplete listener) {
		this.execute(url);
		if (listener != null) {
			this.onComplete = listener;
		}

	}

	public static HttpClient createInstance() {
		return new HttpClient();
	}
}
