package com.veltavo.apl.model.videoplayer;

/**
 * One entry of a page body, wrapping a single video payload. The payload is null when not set.
 */
public class Body {
    private Payload payload;

    public Payload getPayload() {
        return payload;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }
}
