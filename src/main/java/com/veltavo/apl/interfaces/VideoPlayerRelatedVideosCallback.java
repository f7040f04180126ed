package com.veltavo.apl.interfaces;

import com.veltavo.apl.model.videoplayer.Payload;

/**
 * Notified when a related video is selected, with the payload needed to play it.
 */
public interface VideoPlayerRelatedVideosCallback {
	/**
	 * elementUrl is passed with the payload so the receiver knows which element was picked.
	 */
	void payloadSelected(String elementUrl, Payload payload);
}
