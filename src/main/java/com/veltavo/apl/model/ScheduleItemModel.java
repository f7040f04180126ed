/*
 * Holds one schedule entry for display: titles, description, parental rating, the broadcast date
 * as a string, the slot length and the show object it belongs to. It also carries two layout
 * values, minutes from the first entry and a pixel offset from the last hour, plus a footer flag.
 * It is a plain Serializable bean, and every accessor reads or writes one field with no checks.
 * Null values and any number pass through unchanged.
 */
package com.veltavo.apl.model;

import com.veltavo.apl.model.showlist.Objects;

import java.io.Serializable;

public class ScheduleItemModel implements Serializable {
	private String mDisplayTitle = null;
	/**
	 * Boxed as an Integer 0 by default. Callers may store any Number subtype, so read it through
	 * Number methods such as intValue().
	 */
	private Number mSlotLength = 0;
	private String mShowId = null;
	private String mGmtBroadcastDate = null;
	private String mDisplayDescription = null;
	private String mParentalRating = null;
	private String mDisplayEpisodeTitle = null;
	/**
	 * The getter for this field is getShowObject, while its setter is setShowModel.
	 */
	private Objects mShowModel = null;
	private int mMinutesFromFirst = 0;
	/**
	 * Has no initializer, so it starts at 0 like mMinutesFromFirst.
	 */
	private int mPixelDifferenceFromLastHour;
	/**
	 * Defaults to false, so entries built with the no-argument constructor are not footers.
	 */
	private boolean mFooter = false;

	/**
	 * Copies every field except mMinutesFromFirst and mPixelDifferenceFromLastHour, which start at
	 * 0 in the copy. The show object is shared, not cloned. A null source throws
	 * NullPointerException.
	 */
	public ScheduleItemModel(ScheduleItemModel source) {
		mDisplayTitle = source.getDisplayTitle();
		mSlotLength = source.getSlotLength();
		mShowId = source.getShowId();
		mGmtBroadcastDate = source.getGmtBroadcastDate();
		mDisplayDescription = source.getDisplayDescription();
		mParentalRating = source.getParentalRating();
		mDisplayEpisodeTitle = source.getDisplayEpisodeTitle();
		mShowModel = source.getShowObject();
		mFooter = source.isFooter();
	}

	/**
	 * Leaves every field at its declared default: null strings and show, slot length 0, both
	 * layout values 0, and not a footer.
	 */
	public ScheduleItemModel() {
	}

	public String getDisplayTitle() {
		return mDisplayTitle;
	}

	public void setDisplayTitle(String displayTitle) {
		this.mDisplayTitle = displayTitle;
	}

	public Number getSlotLength() {
		return mSlotLength;
	}

	public void setSlotLength(Number slotLength) {
		this.mSlotLength = slotLength;
	}

	public String getGmtBroadcastDate() {
		return mGmtBroadcastDate;
	}

	public void setGmtBroadcastDate(String gmtBroadcastDate) {
		this.mGmtBroadcastDate = gmtBroadcastDate;
	}

	public String getDisplayDescription() {
		return mDisplayDescription;
	}

	public void setDisplayDescription(String displayDescription) {
		this.mDisplayDescription = displayDescription;
	}

	public String getParentalRating() {
		return mParentalRating;
	}

	public void setParentalRating(String parentalRating) {
		this.mParentalRating = parentalRating;
	}

	public String getDisplayEpisodeTitle() {
		return mDisplayEpisodeTitle;
	}

	public void setDisplayEpisodeTitle(String displayEpisodeTitle) {
		this.mDisplayEpisodeTitle = displayEpisodeTitle;
	}

	public String getShowId() {
		return mShowId;
	}

	public void setShowId(String showID) {
		this.mShowId = showID;
	}

	public Objects getShowObject() {
		return mShowModel;
	}

	public void setShowModel(Objects showModel) {
		this.mShowModel = showModel;
	}

	public int getMinutesFromFirst() {
		return mMinutesFromFirst;
	}

	/**
	 * The two layout values are not derived here. The caller computes and stores them, and nothing
	 * keeps them in step with the broadcast date or slot length.
	 */
	public void setMinutesFromFirst(int minutesFromFirst) {
		this.mMinutesFromFirst = minutesFromFirst;
	}

	public void setPixelDifferenceFromLastHour(int pixelDifferenceFromLastHour) {
		this.mPixelDifferenceFromLastHour = pixelDifferenceFromLastHour;
	}

	public int getPixelDifferenceFromLastHour() {
		return mPixelDifferenceFromLastHour;
	}

	public boolean isFooter() {
		return mFooter;
	}

	public void setFooter(boolean footer) {
		this.mFooter = footer;
	}
}
