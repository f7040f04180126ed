/*
 * Holds the Facebook permissions as a raw List, so element types are not checked and the stored
 * list is returned as is.
 */
package com.veltavo.apl.model.appconfig;

import java.util.List;

public class Facebook {
	private List permissions;

	public List getPermissions() {
		return permissions;
	}

	public void setPermissions(List permissions) {
		this.permissions = permissions;
	}
}
