/*
 * Holds one view-count entry: a period code string paired with its count, both stored and returned
 * as given.
 */
package com.veltavo.apl.model.videoplayer;

public class Views {
    private String period_code;
    /**
     * A Number that is null until set, so check for null before unboxing it.
     */
    private Number view_count;

    public String getPeriod_code() {
        return period_code;
    }

    public void setPeriod_code(String period_code) {
        this.period_code = period_code;
    }

    public Number getView_count() {
        return view_count;
    }

    public void setView_count(Number view_count) {
        this.view_count = view_count;
    }
}
