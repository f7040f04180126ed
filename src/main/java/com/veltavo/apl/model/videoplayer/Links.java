/*
 * Groups the six link entries of a video-player record: authors, redirect, tags, taxonomy, publish
 * and self. Each entry type shown holds an href string and a raw schemas list. The getters and
 * setters only store and return references, so any entry is null until set.
 */
package com.veltavo.apl.model.videoplayer;

public class Links {
    /**
     * Chained reads such as getSelf().getHref() throw NullPointerException when that entry was
     * never set.
     */
    private Authors authors;
    private Redirect redirect;
    private Tags tags;
    private Taxonomy taxonomy;
    private Publish publish;
    private Self self;

    public Authors getAuthors() {
        return authors;
    }

    public void setAuthors(Authors authors) {
        this.authors = authors;
    }

    public Publish getPublish() {
        return publish;
    }

    public void setPublish(Publish publish) {
        this.publish = publish;
    }

    public Redirect getRedirect() {
        return redirect;
    }

    public void setRedirect(Redirect redirect) {
        this.redirect = redirect;
    }

    public Self getSelf() {
        return self;
    }

    public void setSelf(Self self) {
        this.self = self;
    }

    public Tags getTags() {
        return tags;
    }

    public void setTags(Tags tags) {
        this.tags = tags;
    }

    public Taxonomy getTaxonomy() {
        return taxonomy;
    }

    public void setTaxonomy(Taxonomy taxonomy) {
        this.taxonomy = taxonomy;
    }
}
