/*
 * Reports connectivity by asking ConnectivityManager about the mobile network first and the Wi-Fi
 * network second; getConnectionType builds on isOnline.
 */
package com.veltavo.apl.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetInformation {
	public static boolean isOnline(Context c) {
		boolean found = false;
		// Any exception, such as a missing service, is printed and leaves the result false.
		try {
			ConnectivityManager cm = (ConnectivityManager) c
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
				found = true;
			} else
				{
				networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (networkInfo != null)
					if (networkInfo.getState() == NetworkInfo.State.CONNECTED)
						found = true;
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return found;
	}

	public static int getConnectionType(Context c) {
		int type;
		// Gives -1 when neither network is connected, and otherwise the platform type constant of
		// the active network.
		if (!isOnline(c)) {
			type=-1;
		} else {
			ConnectivityManager cm = (ConnectivityManager) c
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			type = cm.getActiveNetworkInfo().getType();
		}
		return type;
	}
}
