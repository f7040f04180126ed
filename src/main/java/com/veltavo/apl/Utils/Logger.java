package com.veltavo.apl.Utils;

import android.util.Log;

/**
 * App-wide logging under one tag. Log writes debug lines and LogError error lines.
 */
public class Logger {
	public static final String TAG = "APL";

	public static void Log(String msg) {
		Log.d(TAG, msg);
	}

	public static void LogError(String msg) {
		Log.e(TAG, msg);
	}
}
