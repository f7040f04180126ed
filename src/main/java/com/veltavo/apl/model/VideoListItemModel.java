/*
 * Describes one entry in a video list: its video URL, image URL, series and episode titles, clip
 * count, and a kind that is a clip, a full episode or a playlist. Static helpers map feed data to
 * that kind in two ways: from a payload's long-form flag, directly or through a Body, or from a
 * form filter string. The kind has no setter, so it is fixed at construction, while the other
 * fields stay writable.
 */
package com.veltavo.apl.model;

import com.veltavo.apl.model.videoplayer.Body;
import com.veltavo.apl.model.videoplayer.Payload;

import java.io.Serializable;

public class VideoListItemModel implements Serializable {

	public enum VideoListItemType {
		VIDEO_LIST_ITEM_CLIP,
		VIDEO_LIST_ITEM_FULL_EPISODE,
		VIDEO_LIST_ITEM_PLAYLIST
	}

	/**
	 * The constructor does not set this, so it stays 0 until setClipCount is called.
	 */
	private int mClipCount = 0;

	private String mWebImageUrl;
	private String mSeriesTitle;
	private String mEpisodeTitle;
	private String mVideoUrl;

	private VideoListItemType mType;

	private static final String FORM_FILTER_FULL_EPISODE = "fullepisode";
	private static final String FORM_FILTER_PLAYLIST = "playlist";

	/**
	 * Delegates to payloadToVideoListModelType with the body's payload. A null body throws
	 * NullPointerException.
	 */
	public static VideoListItemType bodyToVideoListModelType(Body body) {
		return payloadToVideoListModelType(body.getPayload());
	}

	public static VideoListItemType payloadToVideoListModelType(Payload payload) {
		// A long-form payload is a full episode and every other payload is a clip. This path never
		// yields a playlist.
		return payload.getLong_form_flag() ?
				VideoListItemType.VIDEO_LIST_ITEM_FULL_EPISODE : VideoListItemType.VIDEO_LIST_ITEM_CLIP;
	}

	/**
	 * The match is exact and case-sensitive: "fullepisode" gives full episode, "playlist" gives
	 * playlist, and anything else, such as "Playlist", gives clip. A null filter throws
	 * NullPointerException because equals is called on it.
	 */
	public static VideoListItemType elementFormFilterToVideoListModelType(String formFilter) {
		return formFilter.equals(FORM_FILTER_FULL_EPISODE) ?
				VideoListItemType.VIDEO_LIST_ITEM_FULL_EPISODE :
				formFilter.equals(FORM_FILTER_PLAYLIST) ?
						VideoListItemType.VIDEO_LIST_ITEM_PLAYLIST :
						VideoListItemType.VIDEO_LIST_ITEM_CLIP;
	}

	public int getClipCount() {
		return mClipCount;
	}

	public void setClipCount(int clipCount) {
		this.mClipCount = clipCount;
	}

	public String getWebImageUrl() {
		return mWebImageUrl;
	}

	public void setWebImageUrl(String webImageUrl) {
		this.mWebImageUrl = webImageUrl;
	}

	public VideoListItemType getType() {
		return mType;
	}

	public String getSeriesTitle() {
		return mSeriesTitle;
	}

	public void setSeriesTitle(String seriesTitle) {
		this.mSeriesTitle = seriesTitle;
	}

	public String getEpisodeTitle() {
		return mEpisodeTitle;
	}

	public void setEpisodeTitle(String episodeTitle) {
		this.mEpisodeTitle = episodeTitle;
	}

	public String getVideoUrl() {
		return mVideoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.mVideoUrl = videoUrl;
	}

	public VideoListItemModel(String url, String webImageUrl, VideoListItemType type, String seriesTitle, String episodeTitle) {
		mVideoUrl = url;
		mWebImageUrl = webImageUrl;
		mType = type;
		mSeriesTitle = seriesTitle;
		mEpisodeTitle = episodeTitle;
	}
}
