/*
 * Holds a single link: an href string plus a raw schemas list, each stored and returned unchanged
 * with no checks.
 */
package com.veltavo.apl.model.videolist;

import java.util.List;

public class Self {
    private String href;
    /**
     * Raw list, so elements come back as Object; the setter keeps the caller's list.
     */
    private List schemas;

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public List getSchemas() {
        return schemas;
    }

    public void setSchemas(List schemas) {
        this.schemas = schemas;
    }
}
