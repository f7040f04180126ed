/*
 * Binds the library's JSON object task to VideoPlayerObject, so a video feed URL is loaded into
 * that model; callers subclass it to handle results.
 */
package com.veltavo.apl.network;

import com.veltavo.apl.model.videoplayer.VideoPlayerObject;

import fi.brivevo.androidutilslib.context.WorkContext;
import fi.brivevo.androidutilslib.task.JsonObjectTask;

public abstract class VideoPlayerFeedTask extends JsonObjectTask<VideoPlayerObject> {
    public VideoPlayerFeedTask(WorkContext ctx, String videoFeedUrl) {
        super(ctx, videoFeedUrl, VideoPlayerObject.class);
    }
}
