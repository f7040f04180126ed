/*
 * Wraps the Android block of the analytics settings, which is null until set.
 */
package com.veltavo.apl.model.appconfig;

public class Google_analytics {
	private AndroidGoogle_analytics android;

	public AndroidGoogle_analytics getAndroid() {
		return android;
	}

	public void setAndroid(AndroidGoogle_analytics android) {
		this.android = android;
	}
}
