/*
 * Wraps the Android tracking settings, held as an AndroidOmniture that is null until set.
 */
package com.veltavo.apl.model.appconfig;

public class Omniture {
	private AndroidOmniture android;

	public AndroidOmniture getAndroid() {
		return android;
	}

	public void setAndroid(AndroidOmniture android) {
		this.android = android;
	}
}
