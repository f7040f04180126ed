package com.veltavo.apl.model.appconfig;

/**
 * Google Analytics settings for Android. The profile id is null if the config omits it.
 */
public class AndroidGoogle_analytics {
	private String profileID;

	public String getProfileID() {
		return profileID;
	}

	public void setProfileID(String profileID) {
		this.profileID = profileID;
	}
}
