/*
 * Holds the top-level record of a video-player response. It carries a status number and message,
 * descriptive strings, several thumbnail image strings, a Links group of six href-and-schemas
 * entries, and a list of Pages. No getter here transforms its value: unlike Payload, the
 * description and title come back raw, with any HTML markup or entities intact. Every field is an
 * object reference, so any field that was never set reads as null.
 */
package com.veltavo.apl.model.videoplayer;

import java.util.List;

public class VideoPlayerObject {
    /**
     * status is a Number and message a separate string, and nothing here ties one to the other.
     */
    private Number status;
    /**
     * This package's Links, holding the six link entries, each an href and a schemas list.
     */
    private Links links;
    private String type;
    private String thumbnail_image;
    private String last_modified;
    private String mime_type;
    private String owner;
    private String mini_thumbnail_image;
    /**
     * Raw list, so its elements read as Object and any cast is unchecked.
     */
    private List affinity;
    private String sponsor;
    private String content_status;
    private String description;
    private String message;
    private String asset_type;
    private String ad_targeting_url;
    private Number id;
    private String template;
    private String basename;
    /**
     * publish_date and last_modified are unparsed strings, so comparing them as dates needs
     * parsing elsewhere.
     */
    private String publish_date;
    private String homepage_slideshow_thumbnail_image;
    private String href;
    private String title;
    private String node_value;

    private String slideshow_thumbnail_image;
    private String widescreen_thumbnail_image;
    /**
     * Typed list of Pages. setPages stores the caller's list object, so later changes to it are
     * seen through getPages.
     */
    private List<Pages> pages;

    public String getAd_targeting_url() {
        return ad_targeting_url;
    }

    public void setAd_targeting_url(String ad_targeting_url) {
        this.ad_targeting_url = ad_targeting_url;
    }

    public List getAffinity() {
        return affinity;
    }

    public void setAffinity(List affinity) {
        this.affinity = affinity;
    }

    public String getAsset_type() {
        return asset_type;
    }

    public void setAsset_type(String asset_type) {
        this.asset_type = asset_type;
    }

    public String getBasename() {
        return basename;
    }

    public void setBasename(String basename) {
        this.basename = basename;
    }

    public String getContent_status() {
        return content_status;
    }

    public void setContent_status(String content_status) {
        this.content_status = content_status;
    }

    public String getDescription() {
        // Returned as stored, with no Html.fromHtml decoding, so "&amp;" stays "&amp;" here, while
        // Payload's getDescription would show "&".
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHomepage_slideshow_thumbnail_image() {
        return homepage_slideshow_thumbnail_image;
    }

    public void setHomepage_slideshow_thumbnail_image(String homepage_slideshow_thumbnail_image) {
        this.homepage_slideshow_thumbnail_image = homepage_slideshow_thumbnail_image;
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

    public String getLast_modified() {
        return last_modified;
    }

    public void setLast_modified(String last_modified) {
        this.last_modified = last_modified;
    }

    public Links getLinks() {
        // Null until set, so chaining into getLinks().getSelf() throws NullPointerException on a
        // record without links.
        return links;
    }

    public void setLinks(Links links) {
        this.links = links;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMime_type() {
        return mime_type;
    }

    public void setMime_type(String mime_type) {
        this.mime_type = mime_type;
    }

    public String getMini_thumbnail_image() {
        return mini_thumbnail_image;
    }

    public void setMini_thumbnail_image(String mini_thumbnail_image) {
        this.mini_thumbnail_image = mini_thumbnail_image;
    }

    public String getNode_value() {
        return node_value;
    }

    public void setNode_value(String node_value) {
        this.node_value = node_value;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public List<Pages> getPages() {
        return pages;
    }

    public void setPages(List<Pages> pages) {
        this.pages = pages;
    }

    public String getPublish_date() {
        return publish_date;
    }

    public void setPublish_date(String publish_date) {
        this.publish_date = publish_date;
    }

    public String getSlideshow_thumbnail_image() {
        return slideshow_thumbnail_image;
    }

    public void setSlideshow_thumbnail_image(String slideshow_thumbnail_image) {
        this.slideshow_thumbnail_image = slideshow_thumbnail_image;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public Number getStatus() {
        // A Number that is null until set; unboxing it without a check throws
        // NullPointerException.
        return status;
    }

    public void setStatus(Number status) {
        this.status = status;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getThumbnail_image() {
        return thumbnail_image;
    }

    public void setThumbnail_image(String thumbnail_image) {
        this.thumbnail_image = thumbnail_image;
    }

    public String getTitle() {
        // Raw title, with any markup and entities kept as stored.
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

    public String getWidescreen_thumbnail_image() {
        return widescreen_thumbnail_image;
    }

    public void setWidescreen_thumbnail_image(String widescreen_thumbnail_image) {
        this.widescreen_thumbnail_image = widescreen_thumbnail_image;
    }
}
