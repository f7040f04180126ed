/*
 * Holds one privacy policy entry: a default-policy flag, the policy text, a last-modified string,
 * a nested Network object and a resource URI, all set and read through unchecked accessors.
 */
package com.veltavo.apl.model.privacy;

public class Privacy {

	/**
	 * Defaults to false when never set.
	 */
	private boolean is_default_policy;
	/**
	 * Kept as raw text; nothing here parses or checks it as a date.
	 */
	private String last_modified;
	private Network network;
	private String policy_text;
	private String resource_uri;

	public boolean getIs_default_policy() {
		return is_default_policy;
	}

	public void setIs_default_policy(boolean is_default_policy) {
		this.is_default_policy = is_default_policy;
	}

	public String getLast_modified() {
		return last_modified;
	}

	public void setLast_modified(String last_modified) {
		this.last_modified = last_modified;
	}

	public Network getNetwork() {
		return network;
	}

	public void setNetwork(Network network) {
		this.network = network;
	}

	public String getPolicy_text() {
		return policy_text;
	}

	public void setPolicy_text(String policy_text) {
		this.policy_text = policy_text;
	}

	public String getResource_uri() {
		return resource_uri;
	}

	public void setResource_uri(String resource_uri) {
		this.resource_uri = resource_uri;
	}

}
