/*
 * Static logger that writes messages to logcat when logging is on and appends them to a file on
 * external storage when file logging is on. init sets both switches and the default tag. Every
 * print variant ends in one of the appendLog overloads, which fill in the type "Info" and the app
 * tag when they are left out.
 */
package com.soltador.common.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * @description : Logger which log messages if logging enabled
 */
public class Logger {
	private static String appName = "SOLTADOR";
	private static boolean logEnabled = false;
	private static boolean logFileEnabled = false;
	/**
	 * Built once when the class loads, from the default app name, so a later init call changes the
	 * tag but not the file name.
	 */
	private final static String fileName = appName + "_" + System.currentTimeMillis() + ".log";

	public static void init(String appName, boolean logEnabled, boolean saveLogToFile) {
		Logger.appName = appName;
		Logger.logEnabled = logEnabled;
		Logger.logFileEnabled = saveLogToFile;
	}

	/**
	 * Each argument is logged as its own entry, and a null or empty array logs nothing.
	 */
	public static void printA(Object... message) {
		if (message != null && message.length > 0) {
			for (int i = 0; i < message.length; i++) {
				print("" + message[i]);
			}
		}
	}

	public static void print(Object object) {
		print("" + object);
	}

	/**
	 * File logging does not depend on logEnabled, because each switch is checked on its own.
	 */
	public static void print(String message) {
		if (logEnabled) {
			Log.i(appName, "" + message);
		}
		appendLog("" + message);
	}

	public static void print(int msg) {
		if (logEnabled) {
			Log.i(appName, "" + msg);
		}
		appendLog("" + msg);
	}

	public static void print(float msg) {
		if (logEnabled) {
			Log.i(appName, "" + msg);
		}
		appendLog("" + msg);
	}

	public static void print(double msg) {
		if (logEnabled) {
			Log.i(appName, "" + msg);
		}
		appendLog("" + msg);
	}

	public static void print(String tag, String message) {
		if (logEnabled) {
			Log.i(tag, "" + message);
		}
		appendLog("Info", tag, message);
	}

	public static void printD(String message) {
		if (logEnabled) {
			Log.d(appName, "" + message);
		}
		appendLog("Debug", message);

	}

	public static void printD(String tag, String message) {
		if (logEnabled) {
			Log.d(tag, "" + message);
		}
		appendLog("Debug", tag, message);
	}

	public static void printE(String message) {
		if (logEnabled) {
			Log.e(appName, "" + message);

		}
		appendLog("Error", message);
	}

	public static void printE(String tag, String message) {
		if (logEnabled) {
			Log.e(tag, "" + message);

		}
		appendLog("Error", tag, message);

	}

	public static void printW(String message) {
		if (logEnabled) {
			Log.w(appName, "" + message);
		}
		appendLog("Warning", message);
	}

	public static void printW(String tag, String message) {
		if (logEnabled) {
			Log.w(tag, "" + message);
		}
		appendLog("Warning", tag, message);
	}

	public static void printV(String message) {
		if (logEnabled) {
			Log.v(appName, "" + message);
		}
		appendLog("Verbose", message);
	}

	public static void printV(String tag, String message) {
		if (logEnabled) {
			Log.v(tag, "" + message);
		}
		appendLog("Verbose", tag, message);
	}

	/**
	 * With logging on, the stack trace goes to standard error, while the file gets only the
	 * exception's string form, or "null" for a null argument.
	 */
	public static void print(Exception exception) {
		if (logEnabled) {
			if (exception != null) {
				exception.printStackTrace();
			}
		}
		appendLog("Exception", "" + exception);
	}

	private static void appendLog(String text) {
		appendLog("Info", appName, text);
	}

	private static void appendLog(String type, String text) {
		appendLog(type, appName, text);
	}

	/**
	 * Each call opens the file in append mode and writes one line such as "<millis> <-> Error <->
	 * TAG <-> text", and try-with-resources closes it. IOExceptions are printed and any other
	 * exception is swallowed, so a failed write does not reach the caller.
	 */
	private static void appendLog(String type, String tag, String text) {

		if (logFileEnabled) {
			try {
				File logFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + fileName);
				if (!logFile.exists()) {
					try {
						logFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// true to set append to file flag
				try (BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true))) {
					buf.append(System.currentTimeMillis() + " <-> " + type + " <-> " + tag + " <-> " + text);
					buf.newLine();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
			}
		}
	}
}
