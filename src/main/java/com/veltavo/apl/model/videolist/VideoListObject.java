package com.veltavo.apl.model.videolist;

import java.util.List;

/**
 * Root of a video list feed. The list is null when not set.
 */
public class VideoListObject {
    private List<Elements> elements;

    public List<Elements> getElements() {
        return elements;
    }

    public void setElements(List<Elements> elements) {
        this.elements = elements;
    }
}
