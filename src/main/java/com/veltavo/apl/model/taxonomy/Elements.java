/*
 * Holds the metadata of one listed video as mutable fields, each with a getter and setter, and
 * does no validation or copying. Most getters return the stored value unchanged, so a field that
 * was never set reads as null. getEpisode_title and getSeries_title instead pass the stored text
 * through Html.fromHtml each time and read null as empty text. The links field uses the Links type
 * from the videolist package, so this class and that package's Elements carry the same link type.
 */
package com.veltavo.apl.model.taxonomy;

import android.text.Html;

import com.veltavo.apl.model.videolist.Links;

import java.util.List;

public class Elements {
    /**
     * Number can hold any boxed numeric type, such as Integer or Double, so callers read it
     * through intValue() or doubleValue(). It stays null until set, and calling either method on
     * null throws NullPointerException.
     */
    private Number episode;
    /**
     * Wildcard list, so its elements come back typed as Object. setTags stores the caller's list
     * object, so later changes to that list show through getTags.
     */
    private List<?> tags;
    private Number views_30d;
    /**
     * The same Links type that the videolist Elements declares, imported from that package.
     */
    private Links links;
    private Number views_all;
    private Number id;
    private String series_title;
    private String network_id;
    private String dws_video_still_url;
    private Number views_1d;
    /**
     * Kept as unparsed text, so its format is whatever the setter received.
     */
    private String date;
    private String description;
    private String episode_title;
    private String href;
    private Number clip_count;
    private String dws_thumbnail_url;
    private String reference_id;
    private String thumbnail_image;
    private String form_filter;
    /**
     * Stored and returned raw, unlike the series and episode titles, which are HTML-decoded on
     * read.
     */
    private String title;
    private String keywords;
    private String mini_thumbnail_image;
    private String slideshow_thumbnail_image;
    private Number season;
    private String type;
    private Number duration;

    public Number getClip_count() {
        return clip_count;
    }

    public void setClip_count(Number clip_count) {
        this.clip_count = clip_count;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Number getDuration() {
        return duration;
    }

    public void setDuration(Number duration) {
        this.duration = duration;
    }

    public String getDws_thumbnail_url() {
        return dws_thumbnail_url;
    }

    public void setDws_thumbnail_url(String dws_thumbnail_url) {
        this.dws_thumbnail_url = dws_thumbnail_url;
    }

    public String getDws_video_still_url() {
        return dws_video_still_url;
    }

    public void setDws_video_still_url(String dws_video_still_url) {
        this.dws_video_still_url = dws_video_still_url;
    }

    public Number getEpisode() {
        return episode;
    }

    public void setEpisode(Number episode) {
        this.episode = episode;
    }

    /**
     * Html.fromHtml turns markup and entities into plain text, so the result can differ from the
     * stored string. A missing episode_title reads as empty text.
     */
    public String getEpisode_title() {
        return episode_title == null ? "" : Html.fromHtml(episode_title).toString();
    }

    public void setEpisode_title(String episode_title) {
        this.episode_title = episode_title;
    }

    public String getForm_filter() {
        return form_filter;
    }

    public void setForm_filter(String form_filter) {
        this.form_filter = form_filter;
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

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public Links getLinks() {
        return links;
    }

    public void setLinks(Links links) {
        this.links = links;
    }

    public String getMini_thumbnail_image() {
        return mini_thumbnail_image;
    }

    public void setMini_thumbnail_image(String mini_thumbnail_image) {
        this.mini_thumbnail_image = mini_thumbnail_image;
    }

    public String getNetwork_id() {
        return network_id;
    }

    public void setNetwork_id(String network_id) {
        this.network_id = network_id;
    }

    public String getReference_id() {
        return reference_id;
    }

    public void setReference_id(String reference_id) {
        this.reference_id = reference_id;
    }

    public Number getSeason() {
        return season;
    }

    public void setSeason(Number season) {
        this.season = season;
    }

    public String getSeries_title() {
        // Same decoding as getEpisode_title. A stored "Tom &amp; Jerry" reads back as "Tom &
        // Jerry", and a null field reads as "" rather than null.
        return series_title == null ? "" : Html.fromHtml(series_title).toString();
    }

    public void setSeries_title(String series_title) {
        // Stores the raw text. Because decoding happens on read, a value set here may not read
        // back the same: setting "<b>Pilot</b>" makes getSeries_title return "Pilot".
        this.series_title = series_title;
    }

    public String getSlideshow_thumbnail_image() {
        return slideshow_thumbnail_image;
    }

    public void setSlideshow_thumbnail_image(String slideshow_thumbnail_image) {
        this.slideshow_thumbnail_image = slideshow_thumbnail_image;
    }

    public List<?> getTags() {
        // Returns the stored list itself, or null if setTags was never called.
        return tags;
    }

    public void setTags(List<?> tags) {
        this.tags = tags;
    }

    public String getThumbnail_image() {
        return thumbnail_image;
    }

    public void setThumbnail_image(String thumbnail_image) {
        this.thumbnail_image = thumbnail_image;
    }

    public String getTitle() {
        // Returns the title with any markup or entities intact, so "A &amp; B" reaches the caller
        // as written, not as "A & B".
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Number getViews_1d() {
        // The three view counters are independent fields, and nothing here keeps them consistent
        // with one another.
        return views_1d;
    }

    public void setViews_1d(Number views_1d) {
        this.views_1d = views_1d;
    }

    public Number getViews_30d() {
        return views_30d;
    }

    public void setViews_30d(Number views_30d) {
        this.views_30d = views_30d;
    }

    public Number getViews_all() {
        return views_all;
    }

    public void setViews_all(Number views_all) {
        this.views_all = views_all;
    }
}
