/*
 * Holds four text values for one app entry: the app, a download link, a platform and a resource
 * URI, each read and written through a plain getter and setter with no checks or conversion.
 */
package com.veltavo.apl.model.apps;

public class Platform_apps {

	private String app;
	private String download_link;
	private String platform;
	private String resource_uri;

	public String getApp() {
		return app;
	}

	public void setApp(String app) {
		this.app = app;
	}

	public String getDownload_link() {
		return download_link;
	}

	public void setDownload_link(String download_link) {
		this.download_link = download_link;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getResource_uri() {
		return resource_uri;
	}

	public void setResource_uri(String resource_uri) {
		this.resource_uri = resource_uri;
	}

}
