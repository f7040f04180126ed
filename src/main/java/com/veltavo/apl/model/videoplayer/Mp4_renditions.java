package com.veltavo.apl.model.videoplayer;

/**
 * One MP4 rendition of a video. Its place in the payload's list gives its bitrate.
 */
public class Mp4_renditions {
    private String href;

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
