/*
 * Groups the feed sections of the app configuration: playlists, schedules, shows, video details
 * base URL, video search, video share and videos. Playlists, Schedules, Shows, VideoSearch,
 * VideoShare and Videos each carry a date formatter string and an operation class string, and all
 * but Playlists also carry a URL. The getters return the stored section objects, which are null
 * until set.
 */
package com.veltavo.apl.model.appconfig;

public class Feed_sources {
	private Playlists playlists;
	private Schedules schedules;
	private Shows shows;
	private VideoDetailsBaseUrl videoDetailsBaseUrl;
	private VideoSearch videoSearch;
	private VideoShare videoShare;
	private Videos videos;

	public Playlists getPlaylists() {
		return playlists;
	}

	public void setPlaylists(Playlists playlists) {
		this.playlists = playlists;
	}

	public Schedules getSchedules() {
		return schedules;
	}

	public void setSchedules(Schedules schedules) {
		this.schedules = schedules;
	}

	public Shows getShows() {
		return shows;
	}

	public void setShows(Shows shows) {
		this.shows = shows;
	}

	public VideoDetailsBaseUrl getVideoDetailsBaseUrl() {
		return videoDetailsBaseUrl;
	}

	public void setVideoDetailsBaseUrl(VideoDetailsBaseUrl videoDetailsBaseUrl) {
		this.videoDetailsBaseUrl = videoDetailsBaseUrl;
	}

	public VideoSearch getVideoSearch() {
		return videoSearch;
	}

	public void setVideoSearch(VideoSearch videoSearch) {
		this.videoSearch = videoSearch;
	}

	public VideoShare getVideoShare() {
		return videoShare;
	}

	public void setVideoShare(VideoShare videoShare) {
		this.videoShare = videoShare;
	}

	public Videos getVideos() {
		return videos;
	}

	public void setVideos(Videos videos) {
		this.videos = videos;
	}
}
