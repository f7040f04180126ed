package com.veltavo.apl.model.taxonomy;

import java.util.List;

/**
 * Pairs an href with its list of schemas. It is a separate type from videolist.Self despite having
 * the same shape.
 */
public class Self {
    private String href;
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
