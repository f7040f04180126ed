/*
 * Holds one show listing: text about the show, image and badge URLs, store download links,
 * network, ids, taxonomy values and featured ordering. It implements Serializable, and every field
 * is a String, boolean or Number. An instance can therefore be written out whole by Java
 * serialization, as long as any Number subclass it holds is serializable. The about and name
 * getters strip markup through Html.fromHtml, and getSeries_id reduces the stored comma list to
 * one id.
 */
package com.veltavo.apl.model.showlist;

import android.text.Html;

import java.io.Serializable;
import java.util.StringTokenizer;

public class Objects implements Serializable {
	private String about;
	private String about_image_retina_url;
	private String about_image_url;
	private String badge_retina_url;
	private String badge_url;
	private String bio_taxonomy_node_value;
	private boolean featured;
	/**
	 * Null until set, so unboxing it with intValue() needs a null check first.
	 */
	private Number featured_order;
	private String google_play_download_link;
	private String itunes_download_link;
	private String name;
	private String network;
	private String playlist_id;
	private String resource_uri;
	private String series_id;
	private String show_time;
	private String showsite_url;
	private String social_connection_info;
	private String taxonomy_id;
	private String taxonomy_node_value;

	public String getAbout() {
        // Null reads as "" and markup is removed; setAbout keeps the raw text, so stored and
        // returned values can differ.
        return about == null ? "" : Html.fromHtml(about).toString();
	}

	public void setAbout(String about) {
		this.about = about;
	}

	public String getAbout_image_retina_url() {
		return about_image_retina_url;
	}

	public void setAbout_image_retina_url(String about_image_retina_url) {
		this.about_image_retina_url = about_image_retina_url;
	}

	public String getAbout_image_url() {
		return about_image_url;
	}

	public void setAbout_image_url(String about_image_url) {
		this.about_image_url = about_image_url;
	}

	public String getBadge_retina_url() {
		return badge_retina_url;
	}

	public void setBadge_retina_url(String badge_retina_url) {
		this.badge_retina_url = badge_retina_url;
	}

	public String getBadge_url() {
		return badge_url;
	}

	public void setBadge_url(String badge_url) {
		this.badge_url = badge_url;
	}

	public String getBio_taxonomy_node_value() {
		return bio_taxonomy_node_value;
	}

	public void setBio_taxonomy_node_value(String bio_taxonomy_node_value) {
		this.bio_taxonomy_node_value = bio_taxonomy_node_value;
	}

	public boolean getFeatured() {
		return featured;
	}

	public void setFeatured(boolean featured) {
		this.featured = featured;
	}

	public Number getFeatured_order() {
		return featured_order;
	}

	public void setFeatured_order(Number featured_order) {
		this.featured_order = featured_order;
	}

	public String getGoogle_play_download_link() {
		return google_play_download_link;
	}

	public void setGoogle_play_download_link(String google_play_download_link) {
		this.google_play_download_link = google_play_download_link;
	}

	public String getItunes_download_link() {
		return itunes_download_link;
	}

	public void setItunes_download_link(String itunes_download_link) {
		this.itunes_download_link = itunes_download_link;
	}

	public String getName() {
		// Decoded like getAbout, so a name of "Red &amp; Blue" reads as "Red & Blue".
		return name == null ? "" : Html.fromHtml(name).toString();
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNetwork() {
		return network;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	public String getPlaylist_id() {
		return playlist_id;
	}

	public void setPlaylist_id(String playlist_id) {
		this.playlist_id = playlist_id;
	}

	public String getResource_uri() {
		return resource_uri;
	}

	public void setResource_uri(String resource_uri) {
		this.resource_uri = resource_uri;
	}

	/**
	 * Returns only one id even though the setter stores the whole list: "12,34,56" gives "12", and
	 * the other ids are never exposed.
	 */
	public String getSeries_id() {

		String singleSeries;


		// empty Series ID is set to -1, otherwise the first of the comma-separated IDs is used
		if (series_id.equals("")) {
			// Returned as the text "-1", so callers see a String sentinel rather than a number.
			singleSeries = "-1";
		}
		else {		
			// Empty tokens are skipped, so ",12,34" gives "12". Spaces are kept, so " 12,34" gives
			// " 12". A value made only of commas has no token, and nextToken throws
			// NoSuchElementException.
			StringTokenizer tokens = new StringTokenizer(series_id, ",");
			singleSeries = tokens.nextToken();
		}

		return singleSeries;
	}

	public void setSeries_id(String series_id) {
		this.series_id = series_id;
	}

	public String getShow_time() {
		return show_time;
	}

	public void setShow_time(String show_time) {
		this.show_time = show_time;
	}

	public String getShowsite_url() {
		return showsite_url;
	}

	public void setShowsite_url(String showsite_url) {
		this.showsite_url = showsite_url;
	}

	public String getSocial_connection_info() {
		return social_connection_info;
	}

	public void setSocial_connection_info(String social_connection_info) {
		this.social_connection_info = social_connection_info;
	}

	public String getTaxonomy_id() {
		return taxonomy_id;
	}

	public void setTaxonomy_id(String taxonomy_id) {
		this.taxonomy_id = taxonomy_id;
	}

	public String getTaxonomy_node_value() {
		return taxonomy_node_value;
	}

	public void setTaxonomy_node_value(String taxonomy_node_value) {
		this.taxonomy_node_value = taxonomy_node_value;
	}

}
