/*
 * Holds the Android ad settings from the app configuration: ad manager and server URLs, profile,
 * site section and custom IDs, numeric network and fallback IDs, and a page-view count per
 * interstitial ad call. Each accessor reads or writes one field without checks, so unset values
 * stay null.
 */
package com.veltavo.apl.model.appconfig;

public class Android {
	private String adManagerURL;
	private String customID;
	/**
	 * The numeric settings are typed as Number rather than primitives. They are null when unset,
	 * and callers choose the conversion, such as intValue().
	 */
	private Number fallbackID;
	private Number networkID;
	private Number pageViewsPerInterstitialAdCall;
	private String profileID;
	private String serverURL;
	private String siteSectionID;

	public String getAdManagerURL() {
		return adManagerURL;
	}

	public void setAdManagerURL(String adManagerURL) {
		this.adManagerURL = adManagerURL;
	}

	public String getCustomID() {
		return customID;
	}

	public void setCustomID(String customID) {
		this.customID = customID;
	}

	public Number getFallbackID() {
		return fallbackID;
	}

	public void setFallbackID(Number fallbackID) {
		this.fallbackID = fallbackID;
	}

	public Number getNetworkID() {
		return networkID;
	}

	public void setNetworkID(Number networkID) {
		this.networkID = networkID;
	}

	public Number getPageViewsPerInterstitialAdCall() {
		return pageViewsPerInterstitialAdCall;
	}

	public void setPageViewsPerInterstitialAdCall(Number pageViewsPerInterstitialAdCall) {
		this.pageViewsPerInterstitialAdCall = pageViewsPerInterstitialAdCall;
	}

	public String getProfileID() {
		return profileID;
	}

	public void setProfileID(String profileID) {
		this.profileID = profileID;
	}

	public String getServerURL() {
		return serverURL;
	}

	public void setServerURL(String serverURL) {
		this.serverURL = serverURL;
	}

	public String getSiteSectionID() {
		return siteSectionID;
	}

	public void setSiteSectionID(String siteSectionID) {
		this.siteSectionID = siteSectionID;
	}
}
