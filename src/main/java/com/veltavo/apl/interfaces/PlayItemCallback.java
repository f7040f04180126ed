/*
 * Receives taps on list entries: either a show, with a flag for whether it was picked from a
 * schedule, or a single video.
 */
package com.veltavo.apl.interfaces;

import com.veltavo.apl.model.VideoListItemModel;
import com.veltavo.apl.model.showlist.Objects;

public interface PlayItemCallback {
	void onShowClicked(Objects showModel, boolean isSchedule);

	void onVideoClicked(VideoListItemModel videoItem);
}
