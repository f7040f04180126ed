package com.veltavo.apl.model.appconfig;

/**
 * Video details feed settings. The url is a format string whose single placeholder takes the
 * video address. Any field may be null.
 */
public class VideoDetailsBaseUrl {
	private String date_formatter;
	private String operation_class;
	private String url;

	public String getDate_formatter() {
		return date_formatter;
	}

	public void setDate_formatter(String date_formatter) {
		this.date_formatter = date_formatter;
	}

	public String getOperation_class() {
		return operation_class;
	}

	public void setOperation_class(String operation_class) {
		this.operation_class = operation_class;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
