package com.soltador.appirater;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltador.analytics.BaseGAlog;
import com.soltador.common.Platform;
import com.soltador.crosspromo.R;

/**
 * <p>In test mode the rate dialog is shown on every launch, regardless of the
 * stored launch, event and date counters.</p>
 * <p>Sample implementation in a typical Activity:</p>
 * <p><tt>
 * ...<br />
 * super.onCreate(savedInstanceState);<br />
 * Appirater.appLaunched(this);<br />
 * ...<br />
 * </tt></p>
 */
public class Appirater { 

	/**
	 * Keys in the per-package preference file. Renaming one loses the stored value for existing
	 * installs.
	 */
	private static final String PREF_DATE_FIRST_LAUNCHED = "date_firstlaunch";
	private static final String PREF_LAUNCH_COUNT = "launch_count";
	private static final String PREF_EVENT_COUNT = "event_count";
	private static final String PREF_DATE_REMINDER_PRESSED = "date_reminder_pressed";
	private static final String PREF_DONT_SHOW = "dontshow";
	private static final String PREF_RATE_CLICKED = "rateclicked";
	private static final String PREF_APP_VERSION_CODE = "versioncode";


	private static String appName = "";
	private static Platform platform = Platform.GOOGLE_PLAY;
	private static int daysUntilPrompt = 2;
	private static int minLaunchCount = 3;
	private static int eventsUntilPrompt = 10;
	private static int daysBeforeReminding = 2;
	private static boolean testMode = false;

	/**
	 * Every overload sets the static platform before launch, because getMarketURL reads it later.
	 * Overloads without thresholds keep the defaults or whatever an earlier call set.
	 */
	public static void appLaunched(Context mContext, Platform appPlatform) {
		platform = appPlatform;
		appName =  BaseGAlog.APP_NAME;
		launch(mContext);
	}

	public static void appLaunched(Context mContext, Platform appPlatform,boolean testMode) {
		platform = appPlatform;
		appName =   BaseGAlog.APP_NAME;
		Appirater.testMode = testMode;
		launch(mContext);
	}

	public static void appLaunched(Context mContext, String _appName,Platform appPlatform) {
		platform = appPlatform;
		appName = _appName;
		launch(mContext);
	}

	public static void appLaunched(Context mContext, String _appName,Platform appPlatform,boolean testMode) {
		platform = appPlatform;
		appName = _appName;
		Appirater.testMode = testMode;
		launch(mContext);
	}

	/**
	 * @param launchesUntilPrompt Number of launches <strong>before</strong> prompting the user.
	 * @param daysUntilPrompt Number of days since first use <strong>before</strong> prompting the user.
	 * @param numberOfEvents Number of significant events that also allows the prompt to show.
	 * @param daysBeforeReminding Number of days to wait after the user pressed 'Remind Me Later'.
	 */
	public static void appLaunched(Context mContext, Platform appPlatform, int launchesUntilPrompt,
			int daysUntilPrompt,int numberOfEvents,int daysBeforeReminding,boolean testMode) {
		platform = appPlatform;
		appName =  BaseGAlog.APP_NAME;
		Appirater.daysUntilPrompt = daysUntilPrompt;
		minLaunchCount = launchesUntilPrompt;
		Appirater.daysBeforeReminding = daysBeforeReminding;
		Appirater.testMode = testMode;
		Appirater.eventsUntilPrompt = numberOfEvents;
		launch(mContext);
	}

	/**
	 * @param launchesUntilPrompt Number of launches <strong>before</strong> prompting the user.
	 * @param daysUntilPrompt Number of days since first use <strong>before</strong> prompting the user.
	 * @param numberOfEvents Number of significant events that also allows the prompt to show.
	 * @param daysBeforeReminding Number of days to wait after the user pressed 'Remind Me Later'.
	 */
	public static void appLaunched(Context mContext, Platform appPlatform, String _appName,int launchesUntilPrompt,
			int daysUntilPrompt,int numberOfEvents,int daysBeforeReminding,boolean testMode) {
		platform = appPlatform;
		appName = _appName;
		Appirater.daysUntilPrompt = daysUntilPrompt;
		minLaunchCount = launchesUntilPrompt;
		Appirater.daysBeforeReminding = daysBeforeReminding;
		Appirater.testMode = testMode;
		Appirater.eventsUntilPrompt = numberOfEvents;
		launch(mContext);
	}

	/**
	 * Reads the test mode flag and the prompt thresholds from the library resources.
	 */
	public static void appLaunched(Context mContext) {
		// This overload leaves platform and appName as they are, so they keep their defaults or
		// the values from an earlier call.
		testMode = mContext.getResources().getBoolean(R.bool.appirator_test_mode);
		minLaunchCount = mContext.getResources().getInteger(R.integer.appirator_launches_until_prompt);
		daysUntilPrompt = mContext.getResources().getInteger(R.integer.appirator_days_until_prompt);
		daysBeforeReminding = mContext.getResources().getInteger(R.integer.appirator_days_before_reminding);
		eventsUntilPrompt = mContext.getResources().getInteger(R.integer.appirator_events_until_prompt);
		launch(mContext);
	}



	/**
	 * Counts this launch. The dialog shows once launches reach minLaunchCount, either the days
	 * since first launch or the event count reaches its threshold, and any 'Remind me later' delay
	 * has passed.
	 */
	private static void launch(Context mContext) {
		SharedPreferences prefs = getSharedPreferences(mContext);
		// Once the user has rated or declined, nothing is counted or shown unless test mode is on.
		if (!testMode && (prefs.getBoolean(PREF_DONT_SHOW, false) || 
				prefs.getBoolean(PREF_RATE_CLICKED, false))) {
			return ;
		}

		SharedPreferences.Editor editor = prefs.edit();

		// If it is the testMode just show the rate us dialog and return.
		if(testMode){
			showRateDialog(mContext, editor);	
			return;
		}

		long launch_count = prefs.getLong(PREF_LAUNCH_COUNT, 0);
		long event_count = prefs.getLong(PREF_EVENT_COUNT, 0);		
		long date_firstLaunch = prefs.getLong(PREF_DATE_FIRST_LAUNCHED, 0);
		long date_reminder_pressed = prefs.getLong(PREF_DATE_REMINDER_PRESSED, 0);

		// If the package lookup throws, the stored version code is left as is and counting
		// continues.
		try
		{
			// Get app version code.
			int appVersionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;

			int preferenceVersionCode = prefs.getInt(PREF_APP_VERSION_CODE, 0);
			// have to reset launch count due to application update.
			if(preferenceVersionCode != appVersionCode){
				launch_count = 0;
				event_count = 0;
				//no need to setup *PREF_APP_VERSION_CODE* we will set this up on last step.
				editor.putLong(PREF_EVENT_COUNT, event_count); 
			}
			editor.putInt(PREF_APP_VERSION_CODE, appVersionCode);		
		}catch(Exception e){

		}

		// The first launch after an update stores 1.
		launch_count++;
		editor.putLong(PREF_LAUNCH_COUNT, launch_count);

		// A stored 0 means no first-launch time was ever saved, so this launch stamps the current
		// time.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong(PREF_DATE_FIRST_LAUNCHED, date_firstLaunch);
		}

		// Wait for the minimum number of launches
		if (launch_count >= minLaunchCount) {
			// Check if minDays are satisfied
			long millisecondsToWait = daysUntilPrompt * 24 * 60 * 60 * 1000L;
			//Or Number of event occurred is is prompt count.
			if (System.currentTimeMillis() >= date_firstLaunch + millisecondsToWait || event_count >= eventsUntilPrompt) {
				if (date_reminder_pressed == 0) {
					// The user didn't press 'Remind me later'
					showRateDialog(mContext, editor);
				} else {
					// Or if the user has pushed a 'Remind me later' button
					// use the 'days before reminding' value to compute if it's
					// time to remind them again
					long remindMillisecondsToWait = daysBeforeReminding * 24 * 60 * 60 * 1000L;
					// Example: a reminder pressed at T with 2 days configured shows again at T +
					// 172,800,000 ms or later.
					if (System.currentTimeMillis() >= remindMillisecondsToWait + date_reminder_pressed) {
						showRateDialog(mContext, editor);
					}
				}
			}
		}

		// The dialog returns at once. Its buttons commit their own changes later through the same
		// editor.
		editor.commit();
	}

	public static void rateApp(Context mContext){
		// Also marks the app as rated, which stops future prompts.
		rateApp(mContext,getSharedPreferences(mContext).edit());
	}

	private static SharedPreferences getSharedPreferences(Context context){
		return context.getSharedPreferences(context.getPackageName() + ".appirater", 0);
	}

	/**
	 * Test mode comes from the resource here, not from the static field set by appLaunched.
	 */
	public static void significantEvent(Context mContext){
		boolean testMode = mContext.getResources().getBoolean(R.bool.appirator_test_mode);
		SharedPreferences prefs = getSharedPreferences(mContext);
		if (!testMode && (prefs.getBoolean(PREF_DONT_SHOW, false) || 
				prefs.getBoolean(PREF_RATE_CLICKED, false))) {
			return ;
		}
		long event_count = prefs.getLong(PREF_EVENT_COUNT, 0);
		event_count++;
		prefs.edit().putLong(PREF_EVENT_COUNT, event_count).commit();
	}

	/**
	 * The rated flag is stored only after startActivity returns. If it throws, prompting
	 * continues.
	 */
	private static void rateApp(Context mContext, SharedPreferences.Editor editor)
	{
		mContext.startActivity(new Intent(Intent.ACTION_VIEW, getMarketURL(mContext)));
		if (editor != null) {
			editor.putBoolean(PREF_RATE_CLICKED, true);
			editor.commit();
		}
	}


	private static Uri getMarketURL(Context mContext)
	{
		String marketURL="";

		switch (platform) {
		case AMAZON:
			marketURL = "http://www.amazon.com/gp/mas/dl/android?p=";
			break;
		case BLACKBERRY:
			marketURL = "http://appworld.blackberry.com/webstore/content/48698901";
			break;
		case GOOGLE_PLAY:
			marketURL = "market://details?id=";
			break;
		case SAMSUNG:
			marketURL = "samsungapps://ProductDetail/";
			break;
		default:
			break;
		}


		marketURL = marketURL+mContext.getPackageName();

		return Uri.parse(marketURL);
	}



	/**
	 * Only the rated flag is checked. The 'No thanks' flag is not, so an explicit call still shows
	 * the dialog after the user declined.
	 */
	public static void showRateDialog(Context mContext) {
		SharedPreferences prefs = getSharedPreferences(mContext);
		if (testMode || !prefs.getBoolean(PREF_RATE_CLICKED, false)) {
			showRateDialog(mContext, prefs.edit());	
		}
	}

	@SuppressLint({ "NewApi", "InflateParams" })
	private static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
		final Dialog dialog = new Dialog(mContext);

		// On 1.x, 2.0 and 2.1 the dialog has no title. There the message text must carry the
		// prompt on its own.
		if (Build.VERSION.RELEASE.startsWith("1.") || Build.VERSION.RELEASE.startsWith("2.0")
				|| Build.VERSION.RELEASE.startsWith("2.1")) {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		} else {
			if (mContext.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_LOW
					|| mContext.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
				WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
				Display display = windowManager.getDefaultDisplay();
				int rotation = display.getRotation();
				if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				} else {
					dialog.setTitle(String.format(mContext.getString(R.string.rate_title), appName));
				}
			} else {
				dialog.setTitle(String.format(mContext.getString(R.string.rate_title), appName));
			}
		}


		// Inflated with no parent, so the root view's XML layout params are not applied until
		// setContentView.
		LinearLayout ll = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.appirater,null, false);
		TextView tv = (TextView) ll.findViewById(R.id.message);
		tv.setText(String.format(mContext.getString(R.string.rate_message), appName));
		Button rateButton = (Button) ll.findViewById(R.id.rate);
		rateButton.setText(String.format(mContext.getString(R.string.rate), appName));
		rateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rateApp(mContext,editor);
				dialog.dismiss();
			}
		});
		Button rateLaterButton = (Button) ll.findViewById(R.id.rateLater);
		rateLaterButton.setText(mContext.getString(R.string.rate_later));
		// The stored time starts the daysBeforeReminding wait that launch checks.
		rateLaterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editor != null) {
					editor.putLong(PREF_DATE_REMINDER_PRESSED, System.currentTimeMillis());
					editor.commit();
				}

				dialog.dismiss();
			}
		});
		Button cancelButton = (Button) ll.findViewById(R.id.cancel);
		cancelButton.setText(mContext.getString(R.string.rate_cancel));
		// Sets the flag that makes launch and significantEvent return early from now on.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editor != null) {
					editor.putBoolean(PREF_DONT_SHOW, true);
					editor.commit();
				}
				dialog.dismiss();
			}
		});

		dialog.setContentView(ll);
		dialog.show();



	}	
}
