package com.veltavo.apl.model.apps;

import java.util.List;

/**
 * One app in the apps list, with its icons and its per-platform store entries. The fields are
 * named in snake_case to match the data keys they are filled from.
 */
public class Objects {

	private String description;
	private String icon;
	private String name;
	/**
	 * Each entry is a Platform_apps. The list is null when not set.
	 */
	private List<Platform_apps> platform_apps;
	private String resource_uri;
	private String retina_icon;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Platform_apps> getPlatform_apps() {
		return platform_apps;
	}

	public void setPlatform_apps(List<Platform_apps> platform_apps) {
		this.platform_apps = platform_apps;
	}

	public String getResource_uri() {
		return resource_uri;
	}

	public void setResource_uri(String resource_uri) {
		this.resource_uri = resource_uri;
	}

	public String getRetina_icon() {
		return retina_icon;
	}

	public void setRetina_icon(String retina_icon) {
		this.retina_icon = retina_icon;
	}

}
