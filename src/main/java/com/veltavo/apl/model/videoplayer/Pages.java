package com.veltavo.apl.model.videoplayer;

import java.util.List;

/**
 * One page of a video object. Its first body entry is the video itself.
 */
public class Pages {
    /**
     * Typed as Body entries. The list is null when not set.
     */
    private List<Body> body;

    public List<Body> getBody() {
        return body;
    }

    public void setBody(List<Body> body) {
        this.body = body;
    }
}
