package com.veltavo.apl.model.appconfig;

/**
 * Wraps the Android FreeWheel ad section. The getter returns null if the config has none.
 */
public class Freewheel {
	private Android android;

	public Android getAndroid() {
		return android;
	}

	public void setAndroid(Android android) {
		this.android = android;
	}
}
