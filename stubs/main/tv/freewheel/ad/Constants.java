// Stand-in for the ad SDK's constants (tv.freewheel.ad), which no registry serves: the values are
// this stand-in's own; callers only compare them with each other.
package tv.freewheel.ad;

import tv.freewheel.ad.interfaces.IConstants;

public class Constants implements IConstants {
	public int ID_TYPE_CUSTOM() { return 1; }
	public int SLOT_OPTION_INITIAL_AD_STAND_ALONE() { return 1; }
	public int VIDEO_ASSET_AUTO_PLAY_TYPE_ATTENDED() { return 1; }
	public int VIDEO_ASSET_DURATION_TYPE_EXACT() { return 1; }

	public int TIME_POSITION_CLASS_PREROLL() { return 1; }
	public int TIME_POSITION_CLASS_MIDROLL() { return 2; }
	public int TIME_POSITION_CLASS_POSTROLL() { return 3; }
	public int TIME_POSITION_CLASS_DISPLAY() { return 4; }
	public int TIME_POSITION_CLASS_OVERLAY() { return 5; }

	public int ACTIVITY_STATE_PAUSE() { return 1; }
	public int ACTIVITY_STATE_RESUME() { return 2; }
	public int ACTIVITY_STATE_START() { return 3; }
	public int ACTIVITY_STATE_STOP() { return 4; }
	public int ACTIVITY_STATE_RESTART() { return 5; }

	public int VIDEO_STATE_PLAYING() { return 1; }
	public int VIDEO_STATE_PAUSED() { return 2; }
	public int VIDEO_STATE_STOPPED() { return 3; }
	public int VIDEO_STATE_COMPLETED() { return 4; }

	public int ACTIVITY_CALLBACK_PAUSE() { return 1; }
	public int ACTIVITY_CALLBACK_RESUME() { return 2; }

	public int CAPABILITY_STATUS_ON() { return 1; }

	public String EVENT_REQUEST_COMPLETE() { return "requestComplete"; }
	public String EVENT_SLOT_ENDED() { return "slotEnded"; }
	public String EVENT_AD_LOADED() { return "adLoaded"; }
	public String EVENT_AD_STARTED() { return "adStarted"; }
	public String EVENT_AD_STOPPED() { return "adStopped"; }
	public String EVENT_AD_CLICK() { return "adClick"; }
	public String EVENT_ERROR() { return "error"; }
	public String EVENT_AD_EXPAND() { return "adExpand"; }
	public String EVENT_AD_COLLAPSE() { return "adCollapse"; }
	public String EVENT_AD_CLOSE() { return "adClose"; }
	public String EVENT_AD_ACCEPT_INVITATION() { return "adAcceptInvitation"; }
	public String EVENT_REQUEST_CONTENT_VIDEO_PAUSE() { return "requestContentVideoPause"; }
	public String EVENT_REQUEST_CONTENT_VIDEO_RESUME() { return "requestContentVideoResume"; }

	public String ERROR_IO() { return "errorIO"; }
	public String ERROR_UNKNOWN() { return "errorUnknown"; }
	public String ERROR_INVALID_VALUE() { return "errorInvalidValue"; }
	public String ERROR_INVALID_SLOT() { return "errorInvalidSlot"; }
	public String ERROR_NULL_ASSET() { return "errorNullAsset"; }

	public String INFO_KEY_SUCCESS() { return "success"; }
	public String INFO_KEY_CUSTOM_ID() { return "customId"; }
	public String INFO_KEY_ERROR_CODE() { return "errorCode"; }
	public String INFO_KEY_ERROR_INFO() { return "errorInfo"; }
	public String INFO_KEY_EXTRA_INFO() { return "extraInfo"; }
	public String INFO_KEY_SHOW_BROWSER() { return "showBrowser"; }
	public String INFO_KEY_MODULE_TYPE() { return "moduleType"; }

	public String MODULE_TYPE_RENDERER() { return "renderer"; }
}
