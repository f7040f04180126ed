/*
 * Holds two string settings for the Comscore section of the app configuration, a census ID and a
 * secret, both null until set.
 */
package com.veltavo.apl.model.appconfig;

public class Comscore {
	private String censusID;
	private String secret;

	public String getCensusID() {
		return censusID;
	}

	public void setCensusID(String censusID) {
		this.censusID = censusID;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}
}
