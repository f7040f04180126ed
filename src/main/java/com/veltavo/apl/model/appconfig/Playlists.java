/*
 * Holds the playlists feed settings, a date formatter string and an operation class string. Unlike
 * the other feed sections here, it has no URL field.
 */
package com.veltavo.apl.model.appconfig;

public class Playlists {
	private String date_formatter;
	private String operation_class;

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
}
