package com.veltavo.apl.model.taxonomy;

import java.util.List;

/**
 * Root of a show videos feed. The list is null when not set.
 */
public class Taxonomy {
    private List<Elements> elements;

    public List<Elements> getElements() {
        return elements;
    }

    public void setElements(List<Elements> elements) {
        this.elements = elements;
    }
}
