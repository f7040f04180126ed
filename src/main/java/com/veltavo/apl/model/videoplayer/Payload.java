/*
 * Holds the playback details of one video: several source-location strings, identifiers, timing
 * values, rendition and cue-point lists, and descriptive text. Each field has a plain getter and
 * setter, except getDescription, getEpisode_title and getSeries_title. Those three decode their
 * stored text through Html.fromHtml on every call and return "" for null, while the stored raw
 * markup is left untouched. long_form_flag is the only primitive field, so it defaults to false.
 * Every other field is null until set.
 */
package com.veltavo.apl.model.videoplayer;

import android.text.Html;

import java.util.List;

public class Payload {

    /**
     * Kept as text, not a boolean, so any check on it compares strings; it is null until set.
     */
    private String autoplay;
    private String episode_title;
    /**
     * The source-location strings here, m3u8, smil, flv and the master source file, are stored
     * without any URL parsing or checks.
     */
    private String m3u8_url;
    private String description;
    private String series_title;
    private String snagrule;
    private String smil_url;
    private String aspect_ratio_code;
    private String node_value;
    private String geo_blocking_code;
    private String thumbnail_url;
    private String master_source_file;
    private String flv_url;
    /**
     * A Number may hold an Integer or a Double, so read it with intValue() or doubleValue() after
     * a null check.
     */
    private Number duration;
    private String reference_id;
    /**
     * content_id and id are separate fields, and nothing in this class keeps them related.
     */
    private Number content_id;
    private String platform;
    private String href;
    private String video_still_url;
    /**
     * Both datetimes are unparsed strings, so their format is whatever the setter received.
     */
    private String create_datetime;
    private String diego_asset_id;
    private String publish_datetime;
    /**
     * Primitive boolean, so it reads false when never set and can never be null, unlike the other
     * fields here.
     */
    private boolean long_form_flag;
    private Number id;
    private String network_id;
    /**
     * The list the setter receives is stored as is, so later changes to that list show through the
     * getter.
     */
    private List<Mp4_renditions> mp4_renditions;
    /**
     * Integer elements may be null, and unboxing a null element to int throws
     * NullPointerException.
     */
    private List<Integer> cue_points;
    /**
     * views and subtitles are raw lists, so their elements read as Object and any cast is
     * unchecked.
     */
    private List views;
    private List subtitles;

    public String getAspect_ratio_code() {
        return aspect_ratio_code;
    }

    public void setAspect_ratio_code(String aspect_ratio_code) {
        this.aspect_ratio_code = aspect_ratio_code;
    }

    public String getAutoplay() {
        return autoplay;
    }

    public void setAutoplay(String autoplay) {
        this.autoplay = autoplay;
    }

    public Number getContent_id() {
        return content_id;
    }

    public void setContent_id(Number content_id) {
        this.content_id = content_id;
    }

    public String getCreate_datetime() {
        return create_datetime;
    }

    public void setCreate_datetime(String create_datetime) {
        this.create_datetime = create_datetime;
    }

    public List<Integer> getCue_points() {
        // Returns the stored list itself, or null when setCue_points was never called.
        return cue_points;
    }

    public void setCue_points(List<Integer> cue_points) {
        this.cue_points = cue_points;
    }

    /**
     * Description is decoded through Html.fromHtml on every read, and the raw markup stays in the
     * field. A missing description reads as empty text.
     */
    public String getDescription() {
        return description == null ? "" : Html.fromHtml(description).toString();
    }

    public void setDescription(String description) {
        // Stores raw text, which getDescription decodes on read. Setting "Q&amp;A" makes
        // getDescription return "Q&A".
        this.description = description;
    }

    public String getDiego_asset_id() {
        return diego_asset_id;
    }

    public void setDiego_asset_id(String diego_asset_id) {
        this.diego_asset_id = diego_asset_id;
    }

    public Number getDuration() {
        return duration;
    }

    public void setDuration(Number duration) {
        this.duration = duration;
    }

    public String getEpisode_title() {
        // A stored "Part 1 &amp; 2" reads as "Part 1 & 2", with tags stripped, and null reads as
        // "".
        return episode_title == null ? "" : Html.fromHtml(episode_title).toString();
    }

    public void setEpisode_title(String episode_title) {
        this.episode_title = episode_title;
    }

    public String getFlv_url() {
        return flv_url;
    }

    public void setFlv_url(String flv_url) {
        this.flv_url = flv_url;
    }

    public String getGeo_blocking_code() {
        return geo_blocking_code;
    }

    public void setGeo_blocking_code(String geo_blocking_code) {
        this.geo_blocking_code = geo_blocking_code;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public Number getId() {
        return id;
    }

    public void setId(Number id) {
        this.id = id;
    }

    public boolean getLong_form_flag() {
        // Named with get rather than is, yet it returns the primitive flag: false unless set to
        // true.
        return long_form_flag;
    }

    public void setLong_form_flag(boolean long_form_flag) {
        this.long_form_flag = long_form_flag;
    }

    public String getM3u8_url() {
        return m3u8_url;
    }

    public void setM3u8_url(String m3u8_url) {
        this.m3u8_url = m3u8_url;
    }

    public String getMaster_source_file() {
        return master_source_file;
    }

    public void setMaster_source_file(String master_source_file) {
        this.master_source_file = master_source_file;
    }

    public List<Mp4_renditions> getMp4_renditions() {
        // Returns the caller-supplied list reference, or null if never set.
        return mp4_renditions;
    }

    public void setMp4_renditions(List<Mp4_renditions> mp4_renditions) {
        this.mp4_renditions = mp4_renditions;
    }

    public String getNetwork_id() {
        return network_id;
    }

    public void setNetwork_id(String network_id) {
        this.network_id = network_id;
    }

    public String getNode_value() {
        return node_value;
    }

    public void setNode_value(String node_value) {
        this.node_value = node_value;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPublish_datetime() {
        return publish_datetime;
    }

    public void setPublish_datetime(String publish_datetime) {
        this.publish_datetime = publish_datetime;
    }

    public String getReference_id() {
        return reference_id;
    }

    public void setReference_id(String reference_id) {
        this.reference_id = reference_id;
    }

    public String getSeries_title() {
        // Same decoding as the episode title. A null series_title gives "", never null.
        return series_title == null ? "" : Html.fromHtml(series_title).toString();
    }

    public void setSeries_title(String series_title) {
        this.series_title = series_title;
    }

    public String getSmil_url() {
        return smil_url;
    }

    public void setSmil_url(String smil_url) {
        this.smil_url = smil_url;
    }

    public String getSnagrule() {
        return snagrule;
    }

    public void setSnagrule(String snagrule) {
        this.snagrule = snagrule;
    }

    public List getSubtitles() {
        // Raw list, returned as stored. Elements need an unchecked cast.
        return subtitles;
    }

    public void setSubtitles(List subtitles) {
        this.subtitles = subtitles;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public String getVideo_still_url() {
        return video_still_url;
    }

    public void setVideo_still_url(String video_still_url) {
        this.video_still_url = video_still_url;
    }

    public List getViews() {
        return views;
    }

    public void setViews(List views) {
        this.views = views;
    }
}
