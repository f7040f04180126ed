/*
 * Binds the library's JSON object task to VideoListObject; FeedListParser subclasses it and
 * converts the elements into VideoListItemModel entries.
 */
package com.veltavo.apl.network;

import com.veltavo.apl.model.videolist.VideoListObject;

import fi.brivevo.androidutilslib.context.WorkContext;
import fi.brivevo.androidutilslib.task.JsonObjectTask;

public abstract class VideosListTask extends JsonObjectTask<VideoListObject> {
    public VideosListTask(WorkContext ctx, String videoFeedUrl) {
        super(ctx, videoFeedUrl, VideoListObject.class);
    }
}
