package com.veltavo.apl.model.showlist;

import java.util.List;

/**
 * Root of the show list. The list is null when not set.
 */
public class ShowListObject {
	private List<Objects> objects;

	public List<Objects> getObjects() {
		return objects;
	}

	public void setObjects(List<Objects> objects) {
		this.objects = objects;
	}
}
