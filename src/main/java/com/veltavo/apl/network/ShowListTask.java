/*
 * Binds the library's JSON object task to ShowListObject; FeedListParser subclasses it and
 * forwards the result's objects to its listener.
 */
package com.veltavo.apl.network;

import com.veltavo.apl.model.showlist.ShowListObject;

import fi.brivevo.androidutilslib.context.WorkContext;
import fi.brivevo.androidutilslib.task.JsonObjectTask;

public abstract class ShowListTask extends JsonObjectTask<ShowListObject> {

    public ShowListTask(WorkContext context, String showFeedUrl){
        super(context, showFeedUrl, ShowListObject.class);
    }
}
