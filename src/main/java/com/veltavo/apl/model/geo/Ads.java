/*
 * Holds two numeric ids, fallback_id and network_id, as Number fields that stay null until set and
 * are passed through unchanged.
 */
package com.veltavo.apl.model.geo;

public class Ads {

	private Number fallback_id;
	private Number network_id;

	public Number getFallback_id() {
		return fallback_id;
	}

	public void setFallback_id(Number fallback_id) {
		this.fallback_id = fallback_id;
	}

	public Number getNetwork_id() {
		return network_id;
	}

	public void setNetwork_id(Number network_id) {
		this.network_id = network_id;
	}

}
