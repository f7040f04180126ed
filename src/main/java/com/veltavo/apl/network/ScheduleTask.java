/*
 * Binds the library's JSON object task to ScheduleObject; FeedListParser creates one subclass per
 * schedule page it loads.
 */
package com.veltavo.apl.network;

import com.veltavo.apl.model.schedule.ScheduleObject;

import fi.brivevo.androidutilslib.context.WorkContext;
import fi.brivevo.androidutilslib.task.JsonObjectTask;

public abstract class ScheduleTask extends JsonObjectTask<ScheduleObject> {
    public ScheduleTask(WorkContext ctx, String scheduleFeedUrl) {
        super(ctx, scheduleFeedUrl, ScheduleObject.class);
    }
}
