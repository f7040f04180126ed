/*
 * Logs through android.util.Log, tagged with the owner's class name. Messages below the log level
 * (an android.util.Log priority) are dropped; the level is also handed to the ad manager.
 */
package tv.freewheel.loader.utils;

import android.util.Log;

public class Logger {
	private static int logLevel = Log.DEBUG;
	private String tag;

	protected Logger(Object owner) {
		tag = owner.getClass().getSimpleName();
	}

	public static Logger getLogger(Object owner) {
		return new Logger(owner);
	}

	public static int getLogLevel() {
		return logLevel;
	}

	public void verbose(String msg) {
		if (logLevel <= Log.VERBOSE) Log.v(tag, msg);
	}

	public void debug(String msg) {
		if (logLevel <= Log.DEBUG) Log.d(tag, msg);
	}

	public void info(String msg) {
		if (logLevel <= Log.INFO) Log.i(tag, msg);
	}

	public void warn(String msg) {
		if (logLevel <= Log.WARN) Log.w(tag, msg);
	}

	public void error(String msg) {
		if (logLevel <= Log.ERROR) Log.e(tag, msg);
	}
}
