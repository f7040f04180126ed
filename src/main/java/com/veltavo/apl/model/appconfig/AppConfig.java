/*
 * Root of the app configuration. It holds links to the about and download pages, the app
 * description, appiTunesID, a support email, a reachability host name and a numeric config
 * version. It also holds nested sections for Comscore, Freewheel, Omniture and Google analytics
 * settings, Facebook permissions, debug toggles and feed sources. Each accessor gets or sets one
 * field, and only getAppDescription transforms its value. Nested sections are returned as the
 * stored objects, so changes made through them change this config.
 */
package com.veltavo.apl.model.appconfig;

import android.text.Html;

public class AppConfig {
	private String aboutAppPageURL;
	private String appDescription;
	private String appiTunesID;
	private Comscore comscore;
	/**
	 * Typed as Number, so it is null when absent. Convert it, for example with intValue(), before
	 * comparing versions.
	 */
	private Number configVersion;
	private Debug_toggles debug_toggles;
	private String downloadAppPageURL;
	private Facebook facebook;
	private Feed_sources feed_sources;
	private Freewheel freewheel;
	private Google_analytics google_analytics;
	private Omniture omniture;
	private String reachabilityHostName;
	private String supportEmailAddress;

	public String getAboutAppPageURL() {
		return aboutAppPageURL;
	}

	public void setAboutAppPageURL(String aboutAppPageURL) {
		this.aboutAppPageURL = aboutAppPageURL;
	}

	/**
	 * Returns an empty string rather than null when no description is set. For example, a stored
	 * "<b>A</b> &amp; B" comes back as "A & B". Each call parses the stored text again.
	 */
	public String getAppDescription() {
		//Strip HTML markup from the description
		return appDescription == null ? "" : Html.fromHtml(appDescription).toString();
	}

	/**
	 * Stores the raw markup unchanged; stripping happens only on read.
	 */
	public void setAppDescription(String appDescription) {
		this.appDescription = appDescription;
	}

	public String getAppiTunesID() {
		return appiTunesID;
	}

	public void setAppiTunesID(String appiTunesID) {
		this.appiTunesID = appiTunesID;
	}

	public Comscore getComscore() {
		return comscore;
	}

	public void setComscore(Comscore comscore) {
		this.comscore = comscore;
	}

	public Number getConfigVersion() {
		return configVersion;
	}

	public void setConfigVersion(Number configVersion) {
		this.configVersion = configVersion;
	}

	public Debug_toggles getDebug_toggles() {
		return debug_toggles;
	}

	public void setDebug_toggles(Debug_toggles debug_toggles) {
		this.debug_toggles = debug_toggles;
	}

	public String getDownloadAppPageURL() {
		return downloadAppPageURL;
	}

	public void setDownloadAppPageURL(String downloadAppPageURL) {
		this.downloadAppPageURL = downloadAppPageURL;
	}

	public Facebook getFacebook() {
		return facebook;
	}

	public void setFacebook(Facebook facebook) {
		this.facebook = facebook;
	}

	public Feed_sources getFeed_sources() {
		return feed_sources;
	}

	public void setFeed_sources(Feed_sources feed_sources) {
		this.feed_sources = feed_sources;
	}

	public Freewheel getFreewheel() {
		return freewheel;
	}

	public void setFreewheel(Freewheel freewheel) {
		this.freewheel = freewheel;
	}

	public Google_analytics getGoogle_analytics() {
		return google_analytics;
	}

	public void setGoogle_analytics(Google_analytics google_analytics) {
		this.google_analytics = google_analytics;
	}

	public Omniture getOmniture() {
		return omniture;
	}

	public void setOmniture(Omniture omniture) {
		this.omniture = omniture;
	}

	public String getReachabilityHostName() {
		return reachabilityHostName;
	}

	public void setReachabilityHostName(String reachabilityHostName) {
		this.reachabilityHostName = reachabilityHostName;
	}

	public String getSupportEmailAddress() {
		return supportEmailAddress;
	}

	public void setSupportEmailAddress(String supportEmailAddress) {
		this.supportEmailAddress = supportEmailAddress;
	}
}
