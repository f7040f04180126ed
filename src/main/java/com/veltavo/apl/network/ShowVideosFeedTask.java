/*
 * Binds the library's JSON object task to the Taxonomy model, so a show-videos feed URL is loaded
 * into that type; callers subclass it.
 */
package com.veltavo.apl.network;

import com.veltavo.apl.model.taxonomy.Taxonomy;

import fi.brivevo.androidutilslib.context.WorkContext;
import fi.brivevo.androidutilslib.task.JsonObjectTask;

public abstract class ShowVideosFeedTask extends JsonObjectTask<Taxonomy> {

    public ShowVideosFeedTask(WorkContext ctx, String videoFeedUrl) {
        super(ctx, videoFeedUrl, Taxonomy.class);
    }
}
