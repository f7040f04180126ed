/*
 * Binds the library's JSON object task to GeoObject; FeedListParser subclasses it to decide
 * whether the geo check passes.
 */
package com.veltavo.apl.network;

import com.veltavo.apl.model.geo.GeoObject;

import fi.brivevo.androidutilslib.context.WorkContext;
import fi.brivevo.androidutilslib.task.JsonObjectTask;

public abstract class GeoTask extends JsonObjectTask<GeoObject> {
    public GeoTask(WorkContext ctx, String geoFeedUrl) {
        super(ctx, geoFeedUrl, GeoObject.class);
    }
}
