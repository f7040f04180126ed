/*
 * Binds the library's JSON object task to the Apps model, so a feed URL loads into that type;
 * callers subclass it.
 */
package com.veltavo.apl.network;

import com.veltavo.apl.model.apps.Apps;

import fi.brivevo.androidutilslib.context.WorkContext;
import fi.brivevo.androidutilslib.task.JsonObjectTask;

public abstract class AppsTask extends JsonObjectTask<Apps> {
    public AppsTask(WorkContext ctx, String feedUrl) {
        super(ctx, feedUrl, Apps.class);
    }
}
