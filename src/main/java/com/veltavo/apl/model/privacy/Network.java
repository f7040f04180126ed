package com.veltavo.apl.model.privacy;

/**
 * The network a privacy policy belongs to. Either field may be null.
 */
public class Network {

	private String name;
	private String resource_uri;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getResource_uri() {
		return resource_uri;
	}

	public void setResource_uri(String resource_uri) {
		this.resource_uri = resource_uri;
	}

}
