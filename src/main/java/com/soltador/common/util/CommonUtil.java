package com.soltador.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class CommonUtil {

	/**
	 * The one setting that points the app at other servers: the system property
	 * "soltador.server" (scheme, host and port, e.g. http://127.0.0.1:8080) replaces those of
	 * the given address and keeps its path. Unset, the address is used as it is.
	 */
	public static String serverUrl(String url) {
		String server = System.getProperty("soltador.server");
		if (server == null || server.isEmpty()) {
			return url;
		}
		int hostStart = url.indexOf("://");
		int pathStart = hostStart < 0 ? -1 : url.indexOf('/', hostStart + 3);
		return server + (pathStart < 0 ? "/" : url.substring(pathStart));
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * GETs the address and returns the body, or null on any failure.
	 */
	public static String loadStringFromURL(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			StringBuilder sb = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line).append('\n');
			}
			reader.close();
			return sb.toString();
		} catch (Exception e) {
			Logger.print(e);
			return null;
		}
	}
}
