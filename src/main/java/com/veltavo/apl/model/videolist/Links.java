package com.veltavo.apl.model.videolist;

/**
 * Holds the self link of a video list element. It is null when not set.
 */
public class Links {
    private Self self;

    public Self getSelf() {
        return self;
    }

    public void setSelf(Self self) {
        this.self = self;
    }
}
