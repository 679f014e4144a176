/*
 * Runs anti-tamper checks around in-app purchases and reports findings through a listener. On
 * construction it loads a package blacklist, either from a copy saved in app storage or from
 * bundled assets, while a download refreshes it in the background. It also starts an
 * advertising-ID lookup. doSignatureCheck and isValidOrderId then append short forms and error
 * codes to two builders kept across calls and set static flags, so getLogString and getErrorCode
 * cover every failure found so far. Failures are recorded only while a listener is set.
 */
package com.soltador.common.util.validator;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.soltador.brandee.R;
import com.soltador.common.util.HttpClient;
import com.soltador.common.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseValidatorUtil {

	/**
	 * The shared instance from getInstance keeps the first caller's Context.
	 */
	private static PurchaseValidatorUtil _instance;

	private Context mContext;

	private PurchaseValidatorListener mListener;

	private final static String BLACK_LIST_URL = "https://www.appvendor.example/app/AppValidation/BlackList_V1.0.json";

	private final static String BLACK_LIST_JSON_FILE_NAME = "BlackList_V1.0.json";

	/**
	 * Static, so once set to true they stay true for the process across instances; nothing here
	 * resets them.
	 */
	public static boolean isInvalidCertificate = false;

	public static boolean isInvalidGpa = false;

	/**
	 * Blacklisted package names that each parseJson call replaces and isLuckyPatcherInstalled
	 * reads.
	 */
	private static ArrayList<String> mLuckyPackageList = new ArrayList<>();

	/**
	 * Only a default, because checkSignature overwrites it from a string resource before
	 * comparing.
	 */
	private static String MY_CERTIFICATE_STRING = "ABC";

	private static String ORDER_PREFIX = "GPA.";

	/**
	 * Collects short forms, each followed by "_". For example, a failed certificate and a
	 * blacklist hit give "CERT_LP_", and getLogString trims the last "_".
	 */
	private StringBuilder mLogStrBuilder = new StringBuilder();

	/**
	 * Collects one-letter codes with no separator, so the same two failures give "CL".
	 */
	private StringBuilder mErrorCodeBuilder = new StringBuilder();

	private String mUid = "";

	public static final String LOG_CUSTOM_EVENT_APP_VALIDATION = "AppValidation";

	public static final String LOG_CUSTOM_EVENT_ATTRIBUTE_TYPE = "Type";

	public interface PurchaseValidatorListener {
		public void logCustomEvent(String eventName);

		public void print(String val);

		public void onGetUidResponse();
	}

	/**
	 * A listener can be set only after construction, so the download and ID callbacks, which
	 * arrive later on the UI thread, reach it only if it is set by then.
	 */
	public PurchaseValidatorUtil(Context context) {
		this.mContext = context;
		checkAndDownloadFile();
		assignUid();
	}

	public void setPurchaseValidatorListener(PurchaseValidatorListener listener) {
		this.mListener = listener;
	}

	/**
	 * The download runs asynchronously, so the cached or bundled list is parsed first and the
	 * downloaded one replaces it when its callback arrives. On first run the asset copy is also
	 * saved, so later starts read it from app storage.
	 */
	private void checkAndDownloadFile() {

		downloadFile();

		File appFileDir = mContext.getFilesDir();
		File fileJson = new File(appFileDir, BLACK_LIST_JSON_FILE_NAME);

		if (fileJson.exists()) {
			try {
				readJsonFile(fileJson);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			moveJsonFile();
		}

	}

	private void downloadFile() {

		HttpClient client = new HttpClient();
		client.execute(BLACK_LIST_URL, new HttpClient.OnComplete() {

			@Override
			public void onComplete(String result, String error) {
				// Only a non-empty body is parsed and cached; otherwise the list already loaded
				// stays in use.
				if (!TextUtils.isEmpty(result)) {
					parseJson(result);
					saveFile(result);
				} else {
					Logger.print("json not download from server");
				}
			}
		});
	}

	private void moveJsonFile() {
		try {
			InputStream is = mContext.getAssets().open(BLACK_LIST_JSON_FILE_NAME);
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			StringBuilder sb = new StringBuilder();
			String stringLine;
			while ((stringLine = reader.readLine()) != null) {
				sb.append(stringLine);
			}
			reader.close();
			parseJson(sb.toString());
			saveFile(sb.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void saveFile(String result) {

		try {
			FileOutputStream fos = mContext.openFileOutput(BLACK_LIST_JSON_FILE_NAME, Context.MODE_PRIVATE);
			fos.write(result.getBytes());
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void readJsonFile(File fileJson) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(fileJson));
		StringBuilder fileData = new StringBuilder();

		String readByLine = null;
		while ((readByLine = reader.readLine()) != null) {
			fileData.append(readByLine);
		}
		reader.close();
		parseJson(fileData.toString());
	}

	private void parseJson(String jsonData) {
		JSONObject json;
		try {
			// Removing the list from itself empties it, so each parse replaces the previous list
			// instead of adding to it.
			mLuckyPackageList.removeAll(mLuckyPackageList);
			json = new JSONObject(jsonData);
			JSONArray blackListJson = json.optJSONArray("blacklistPackageName");

			for (int i = 0; i < blackListJson.length(); i++) {
				mLuckyPackageList.add(blackListJson.getString(i));
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Only logs a PAYLOAD_MISMATCH event and records nothing in the builders or flags; pPayLoad1
	 * must be non-null.
	 */
	public void checkValidPayload(String pPayLoad1, String pPayLoad2) {
		if (!pPayLoad1.equals(pPayLoad2)) {
			if (mListener != null) {
				mListener.logCustomEvent(PurchaseValidator.PAYLOAD_MISMATCH.name());
			}
		}
	}

	/**
	 * Runs both checks, then reports the combined log once if it is non-empty. The builder is not
	 * cleared here, so findings from earlier calls are reported again.
	 */
	public void doSignatureCheck(Context mContext) {
		checkSignature(mContext);

		checkLuckyPatcher(mContext);

		String log = mLogStrBuilder.toString();
		if (!TextUtils.isEmpty(log) && mListener != null) {
			mListener.logCustomEvent(getLogString());
			mListener.print(getLogString());
		}

	}

	/**
	 * Checks that the order ID starts with "GPA.". For example, "GPA.1234-5678" passes and
	 * "1299.1371" fails. A null or empty ID is skipped. An ID shorter than four characters makes
	 * substring throw, which is caught, so it is neither flagged nor printed.
	 */
	public void isValidOrderId(String mOrderId, boolean isPurchaseCall) {

		if (!TextUtils.isEmpty(mOrderId)) {
			try {
				String substring = mOrderId.substring(0, 4);
				if (!substring.equals(ORDER_PREFIX)) {
					if (mListener != null) {
						isInvalidGpa = true;
						mLogStrBuilder.append(PurchaseValidator.GPA_MISMATCH.getShortForm());
						mLogStrBuilder.append("_");
						mErrorCodeBuilder.append(PurchaseValidator.GPA_MISMATCH.getErrorCode());
						// The event name separates a purchase from a restore, while the builders
						// record the same GPA entry for both.
						mListener.logCustomEvent(isPurchaseCall ? PurchaseValidator.GPA_MISMATCH.name()
								: PurchaseValidator.GPA_MISMATCH_RESTORE.name());
						mListener.logCustomEvent(getLogString());
						mListener.print(getLogString());
						mListener.print("ORDER ID: " + mOrderId);
					}
				} else {
					if (mListener != null) {
						mListener.print("ORDER ID: " + mOrderId);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void checkSignature(Context mContext) {
		try {
			MY_CERTIFICATE_STRING = mContext.getString(R.string.test_string);
			Signature[] sigs = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),
					PackageManager.GET_SIGNATURES).signatures;
			// Copy of the flags, so the app's own ApplicationInfo stays untouched
			int flags = mContext.getApplicationContext().getApplicationInfo().flags;

			// Masking leaves zero only when the debuggable flag is clear, so debuggable builds
			// skip the comparison.
			if ((flags &= ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
				// Only the first signature is compared, in its character-string form.
				Signature sig = sigs[0];
				if (!sig.toCharsString().equals(MY_CERTIFICATE_STRING)) {
					if (mListener != null) {
						isInvalidCertificate = true;
						mLogStrBuilder.append(PurchaseValidator.CERT_FAILED.getShortForm());
						mLogStrBuilder.append("_");
						mErrorCodeBuilder.append(PurchaseValidator.CERT_FAILED.getErrorCode());
						mListener.logCustomEvent(PurchaseValidator.CERT_FAILED.name());
						mListener.print(PurchaseValidator.CERT_FAILED.name());
					}
				}
			}

		} catch (PackageManager.NameNotFoundException e) {
			// If the app's own package cannot be found, that also counts as a certificate failure.
			if (mListener != null) {
				isInvalidCertificate = true;
				mLogStrBuilder.append(PurchaseValidator.CERT_FAILED.getShortForm());
				mLogStrBuilder.append("_");
				mErrorCodeBuilder.append(PurchaseValidator.CERT_FAILED.getErrorCode());
				mListener.logCustomEvent(PurchaseValidator.CERT_FAILED.name());
				mListener.print(PurchaseValidator.CERT_FAILED.name());
			}
		}
	}

	private void checkLuckyPatcher(Context mContext) {
		if (isLuckyPatcherInstalled(mContext)) {
			if (mListener != null) {
				mLogStrBuilder.append(PurchaseValidator.LP_FOUND.getShortForm());
				mLogStrBuilder.append("_");
				mErrorCodeBuilder.append(PurchaseValidator.LP_FOUND.getErrorCode());
				mListener.logCustomEvent(PurchaseValidator.LP_FOUND.name());
			}
		}
	}

	/**
	 * Stops at the first blacklisted package that is installed, and an empty list gives false.
	 */
	private boolean isLuckyPatcherInstalled(Context mContext) {
		boolean isInstalled = false;
		for (int i = 0; i < mLuckyPackageList.size(); i++) {
			String luckyPackage = mLuckyPackageList.get(i);
			if (packageExists(luckyPackage, mContext)) {
				isInstalled = true;
				break;
			}
		}
		return isInstalled;
	}

	private boolean packageExists(String targetPackage, Context mContext) {
		boolean isPresent = false;
		try {
			// getApplicationInfo throws when the package is absent, and the catch turns that into
			// false.
			ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(targetPackage, 0);
			if (info != null) {
				isPresent = true;
			}
		} catch (Exception e) {
			isPresent = false;
		}
		return isPresent;
	}

	/**
	 * Copies the log and drops one trailing "_", so "CERT_LP_" becomes "CERT_LP". On an empty log
	 * substring(-1) throws and is caught, so "" is returned.
	 */
	public String getLogString() {
		String str = null;
		try {
			str = new String(mLogStrBuilder.toString());
			if (str.substring(str.length() - 1).equals("_"))
				str = str.substring(0, str.length() - 1);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return str;
	}

	public String getErrorCode() {
		return mErrorCodeBuilder.toString();
	}

	public String getUuid() {
		return mUid;
	}

	/**
	 * If an ID is already held, the listener is told at once. Otherwise a lookup starts and the
	 * listener is told on success and on error alike, so onGetUidResponse means only that the
	 * lookup finished, not that getUuid is non-empty.
	 */
	public void assignUid() {
		if (!TextUtils.isEmpty(mUid)) {
			if (mListener != null) {
				mListener.onGetUidResponse();
			}
		} else {
			new GetDeviceUID(mContext).getDeviceUID(new GetDeviceUID.GetUIDListener() {

				@Override
				public void onSuccess(String uid) {
					mUid = uid;
					if (mListener != null) {
						mListener.onGetUidResponse();
					}
				}

				@Override
				public void onError(String error) {
					if (mListener != null) {
						mListener.onGetUidResponse();
					}
				}
			});
		}
	}

	/**
	 * Later calls return the first instance and ignore their Context argument.
	 */
	public static PurchaseValidatorUtil getInstance(Context mContext) {
		if (_instance == null) {
			_instance = new PurchaseValidatorUtil(mContext);
		}

		return _instance;
	}
}
