/*
 * Holds one link entry: an href string and a raw schemas list, each stored and returned as given
 * with no checks.
 */
package com.veltavo.apl.model.videoplayer;

import java.util.List;

public class Publish {
    private String href;
    /**
     * Raw list, and the setter keeps the caller's list object, not a copy.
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
