/*
 * Holds one process-wide online flag; setOffline shows the network error box only when the flag
 * flips from online to offline, staying silent until setOnline resets it.
 */
package com.veltavo.apl.Utils;

import android.content.Context;

import com.veltavo.apl.R;

/**
 * Provide GLOBAL OFFLINE STATE and alert on offline-online transition
 * Use setOffline only when such event occurred - and then showing alert in proper popup
 *
 */
public class InternetStatus {
	private static boolean mOnline=true;
	public static void setOffline(Context caller){
		if (mOnline) {
			mOnline=false;
			MessageBox.displayMessage(caller, R.string.error_network_problem_title, R.string.error_network_problem_message);
		}
	}
	public static void setOnline(){
		mOnline=true;
	}
}
