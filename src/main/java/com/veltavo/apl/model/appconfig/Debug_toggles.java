/*
 * Holds a single debug switch for simulating memory warnings; being a primitive, it is false until
 * set.
 */
package com.veltavo.apl.model.appconfig;

public class Debug_toggles {
	private boolean simulate_memory_warnings;

	public boolean getSimulate_memory_warnings() {
		return simulate_memory_warnings;
	}

	public void setSimulate_memory_warnings(boolean simulate_memory_warnings) {
		this.simulate_memory_warnings = simulate_memory_warnings;
	}
}
