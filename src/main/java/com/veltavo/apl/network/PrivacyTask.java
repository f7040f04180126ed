/*
 * Binds the library's JSON object task to the Privacy model, so a feed URL is loaded into that
 * type; callers subclass it.
 */
package com.veltavo.apl.network;

import com.veltavo.apl.model.privacy.Privacy;

import fi.brivevo.androidutilslib.context.WorkContext;
import fi.brivevo.androidutilslib.task.JsonObjectTask;

public abstract class PrivacyTask extends JsonObjectTask<Privacy> {
    public PrivacyTask(WorkContext ctx, String feedUrl) {
        super(ctx, feedUrl, Privacy.class);
    }
}
