/*
 * Holds one schedule entry as a flat set of fields: titles and descriptions, broadcast times per
 * zone, network details, ratings and a group of boolean flags. Most getters hand back the stored
 * value unchanged. The episode title, series title and display getters instead pass the text
 * through Html.fromHtml and turn null into an empty string. For those fields the getter and setter
 * are therefore not symmetric: the setter keeps the markup and the getter returns plain text.
 * Unset boolean flags read as false and unset Number fields as null.
 */
package com.veltavo.apl.model.schedule;

import android.text.Html;

public class Elements {

	/**
	 * Primitive flags such as this default to false, so a missing value and an explicit false look
	 * the same.
	 */
	private boolean anthology_flag;
	/**
	 * The four zone fields eastern, central, mountain and pacific, like broadcast_date and
	 * gmt_broadcast_date, are stored as given; nothing here parses them or derives one from
	 * another.
	 */
	private String broadcast_date;
	private String central;
	private boolean closed_captions;
	private String display_descr;
	private String display_episode_title;
	private String display_program_title;
	private boolean dual_feed_active;
	private String eastern;
	private String episode_descr;
	private String episode_number;
	private boolean episode_suppress_flag;
	private String episode_title;
	private String genre;
	private String gmt_broadcast_date;
	private String grid_descr;
	private String grid_descr_short;
	private String grid_title;
	private boolean grid_title_suppress_flag;
	private String id;
	private String language;
	private String mountain;
	private String network_abbreviation;
	private boolean network_episode_premier_flag;
	/**
	 * Can be null when never set, so unboxing such as network_id.intValue() needs a null check
	 * first.
	 */
	private Number network_id;
	private String network_name;
	private String pacific;
	private String parental_rating;
	private String premier_status;
	private boolean program_suppress_flag;
	private String program_type;
	private String property_descr;
	private String property_id;
	private String property_title;
	private String series_descr;
	private String series_id;
	private String series_title;
	private boolean simulcast_flag;
	private Number slot_length;

	public boolean getAnthology_flag() {
		return anthology_flag;
	}

	public void setAnthology_flag(boolean anthology_flag) {
		this.anthology_flag = anthology_flag;
	}

	public String getBroadcast_date() {
		return broadcast_date;
	}

	public void setBroadcast_date(String broadcast_date) {
		this.broadcast_date = broadcast_date;
	}

	public String getCentral() {
		return central;
	}

	public void setCentral(String central) {
		this.central = central;
	}

	public boolean getClosed_captions() {
		return closed_captions;
	}

	public void setClosed_captions(boolean closed_captions) {
		this.closed_captions = closed_captions;
	}

	public String getDisplay_descr() {
        // Returns the text with markup removed and entities decoded. For example, "Tom &amp;
        // Jerry" comes back as "Tom & Jerry". The stored field keeps the original markup.
        return display_descr == null ? "" : Html.fromHtml(display_descr).toString();
	}

	/**
	 * Stores the text with its markup. Writing back a value read from the getter stores decoded
	 * text, and a later read decodes it again: "a &amp;lt; b" reads as "a &lt; b", and after one
	 * such round trip as "a < b".
	 */
	public void setDisplay_descr(String display_descr) {
		this.display_descr = display_descr;
	}

	public String getDisplay_episode_title() {
        // Decoded like getDisplay_descr; a null field yields "" rather than null.
        return display_episode_title == null ? "" : Html.fromHtml(display_episode_title).toString();
	}

	public void setDisplay_episode_title(String display_episode_title) {
		this.display_episode_title = display_episode_title;
	}

	public String getDisplay_program_title() {
        // Same null-to-empty rule and markup stripping; block tags such as <p> become line breaks,
        // so the result can end with newline characters.
        return display_program_title == null ? "" : Html.fromHtml(display_program_title).toString();
	}

	public void setDisplay_program_title(String display_program_title) {
		this.display_program_title = display_program_title;
	}

	public boolean getDual_feed_active() {
		return dual_feed_active;
	}

	public void setDual_feed_active(boolean dual_feed_active) {

		this.dual_feed_active = dual_feed_active;
	}

	public String getEastern() {
		return eastern;
	}

	public void setEastern(String eastern) {
		this.eastern = eastern;
	}

	public String getEpisode_descr() {
		// Unlike getEpisode_title, this is returned raw: any markup or entities stay in the text,
		// and a null field stays null.
		return episode_descr;
	}

	public void setEpisode_descr(String episode_descr) {
		this.episode_descr = episode_descr;
	}


	public String getEpisode_number() {
		return episode_number;
	}

	public void setEpisode_number(String episode_number) {
		this.episode_number = episode_number;
	}

	public boolean getEpisode_suppress_flag() {
		return episode_suppress_flag;
	}

	public void setEpisode_suppress_flag(boolean episode_suppress_flag) {
		this.episode_suppress_flag = episode_suppress_flag;
	}

	public String getEpisode_title() {
        // Converted like the display fields, so a null episode title reads as "" and
        // "&quot;Pilot&quot;" reads as Pilot wrapped in plain double quotes.
        return episode_title == null ? "" : Html.fromHtml(episode_title).toString();
	}

	public void setEpisode_title(String episode_title) {
		this.episode_title = episode_title;
	}

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getGmt_broadcast_date() {
		return gmt_broadcast_date;
	}

	public void setGmt_broadcast_date(String gmt_broadcast_date) {
		this.gmt_broadcast_date = gmt_broadcast_date;
	}

	public String getGrid_descr() {
		// Returned without Html conversion, as are grid_descr_short and grid_title, so grid text
		// may still hold markup that the display getters would strip.
		return grid_descr;
	}

	public void setGrid_descr(String grid_descr) {
		this.grid_descr = grid_descr;
	}

	public String getGrid_descr_short() {
		return grid_descr_short;
	}

	public void setGrid_descr_short(String grid_descr_short) {
		this.grid_descr_short = grid_descr_short;
	}

	public String getGrid_title() {
		return grid_title;
	}

	public void setGrid_title(String grid_title) {
		this.grid_title = grid_title;
	}

	public boolean getGrid_title_suppress_flag() {
		return grid_title_suppress_flag;
	}

	public void setGrid_title_suppress_flag(boolean grid_title_suppress_flag) {
		this.grid_title_suppress_flag = grid_title_suppress_flag;
	}

	/**
	 * Kept as a String, so ids compare by text: "007" and "7" differ.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getMountain() {
		return mountain;
	}

	public void setMountain(String mountain) {
        this.mountain = mountain;
        }

	public String getNetwork_abbreviation() {
		return network_abbreviation;
	}

	public void setNetwork_abbreviation(String network_abbreviation) {
		this.network_abbreviation = network_abbreviation;
	}

	public boolean getNetwork_episode_premier_flag() {
		return network_episode_premier_flag;
	}

	public void setNetwork_episode_premier_flag(
			boolean network_episode_premier_flag) {
		this.network_episode_premier_flag = network_episode_premier_flag;
	}

	public Number getNetwork_id() {
		return network_id;
	}

	public void setNetwork_id(Number network_id) {
		this.network_id = network_id;
	}

	public String getNetwork_name() {
		return network_name;
	}

	public void setNetwork_name(String network_name) {
		this.network_name = network_name;
	}

	public String getPacific() {
		return pacific;
	}

	public void setPacific(String pacific) {
		this.pacific = pacific;
	}

	public String getParental_rating() {
		return parental_rating;
	}

	public void setParental_rating(String parental_rating) {
		this.parental_rating = parental_rating;
	}

	public String getPremier_status() {
		return premier_status;
	}

	/**
	 * Stored as free text beside the boolean network_episode_premier_flag; the two are set
	 * separately, and nothing keeps them in agreement.
	 */
	public void setPremier_status(String premier_status) {
		this.premier_status = premier_status;
	}

	public boolean getProgram_suppress_flag() {
		return program_suppress_flag;
	}

	public void setProgram_suppress_flag(boolean program_suppress_flag) {
		this.program_suppress_flag = program_suppress_flag;
	}

	public String getProgram_type() {
		return program_type;
	}

	public void setProgram_type(String program_type) {
		this.program_type = program_type;
	}

	public String getProperty_descr() {
		return property_descr;
	}

	public void setProperty_descr(String property_descr) {
		this.property_descr = property_descr;
	}

	public String getProperty_id() {
		return property_id;
	}

	public void setProperty_id(String property_id) {
		this.property_id = property_id;
	}

	public String getProperty_title() {
		return property_title;
	}

	public void setProperty_title(String property_title) {
		this.property_title = property_title;
	}

	public String getSeries_descr() {
		return series_descr;
	}

	public void setSeries_descr(String series_descr) {
		this.series_descr = series_descr;
	}

	public String getSeries_id() {
		return series_id;
	}

	public void setSeries_id(String series_id) {
		this.series_id = series_id;
	}

	public String getSeries_title() {
        // The only series field that is decoded; getSeries_descr and getSeries_id return their
        // stored text as is.
        return series_title == null ? "" : Html.fromHtml(series_title).toString();
	}

	public void setSeries_title(String series_title) {
		this.series_title = series_title;
	}

	public boolean getSimulcast_flag() {
		return simulcast_flag;
	}

	public void setSimulcast_flag(boolean simulcast_flag) {
		this.simulcast_flag = simulcast_flag;
	}

	public Number getSlot_length() {
		// Null until set, and its unit is not fixed here; intValue() drops any fraction, so 30.5
		// becomes 30.
		return slot_length;
	}

	public void setSlot_length(Number slot_length) {
		this.slot_length = slot_length;
	}

}
