package com.veltavo.apl.model.schedule;

import java.util.List;

/**
 * One page of the schedule together with the total entry count of the whole schedule.
 */
public class ScheduleObject {

	/**
	 * A primitive int, unlike the Number fields elsewhere, since it sizes the list of all entries.
	 * It reads 0 when not set.
	 */
	private int total;
	/**
	 * The entries of this page only. The list is null when not set.
	 */
	private List<Elements> elements;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<Elements> getElements() {
		return elements;
	}

	public void setElements(List<Elements> elements) {
		this.elements = elements;
	}

}
