/*
 * Holds the Android tracking settings nested under Omniture in the app configuration. These are an
 * account ID, an app name and plain and secure tracking server values, each a string that stays
 * null until set.
 */
package com.veltavo.apl.model.appconfig;

public class AndroidOmniture {
	private String accountID;
	private String appName;
	private String trackingServer;
	private String trackingServerSecure;

	public String getAccountID() {
		return accountID;
	}

	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getTrackingServer() {
		return trackingServer;
	}

	public void setTrackingServer(String trackingServer) {
		this.trackingServer = trackingServer;
	}

	public String getTrackingServerSecure() {
		return trackingServerSecure;
	}

	public void setTrackingServerSecure(String trackingServerSecure) {
		this.trackingServerSecure = trackingServerSecure;
	}
}
