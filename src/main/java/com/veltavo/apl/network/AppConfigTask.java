/*
 * Binds the library's JSON object task to the AppConfig model, so a feed URL is loaded into that
 * type; callers subclass it.
 */
package com.veltavo.apl.network;

import com.veltavo.apl.model.appconfig.AppConfig;

import fi.brivevo.androidutilslib.context.WorkContext;
import fi.brivevo.androidutilslib.task.JsonObjectTask;

public abstract class AppConfigTask extends JsonObjectTask<AppConfig> {
    public AppConfigTask(WorkContext ctx, String feedUrl) {
        super(ctx, feedUrl, AppConfig.class);
    }
}
