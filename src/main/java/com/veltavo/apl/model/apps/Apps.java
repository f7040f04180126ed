package com.veltavo.apl.model.apps;

import java.util.List;

/**
 * Root of the apps list. The list is null when not set.
 */
public class Apps {

	private List<Objects> objects;

	public List<Objects> getObjects() {
		return objects;
	}

	public void setObjects(List<Objects> objects) {
		this.objects = objects;
	}

}
