package tv.freewheel.ad.interfaces;

/**
 * The constants of the ad manager, from {@link IAdContext#getConstants()}. Their values belong to
 * the ad manager, so they are methods.
 */
public interface IConstants {

	// id types, slot options, video asset options
	public int ID_TYPE_CUSTOM();
	public int SLOT_OPTION_INITIAL_AD_STAND_ALONE();
	public int VIDEO_ASSET_AUTO_PLAY_TYPE_ATTENDED();
	public int VIDEO_ASSET_DURATION_TYPE_EXACT();

	// time position classes of slots
	public int TIME_POSITION_CLASS_PREROLL();
	public int TIME_POSITION_CLASS_MIDROLL();
	public int TIME_POSITION_CLASS_POSTROLL();
	public int TIME_POSITION_CLASS_DISPLAY();
	public int TIME_POSITION_CLASS_OVERLAY();

	// activity states, for IAdContext.setActivityState
	public int ACTIVITY_STATE_PAUSE();
	public int ACTIVITY_STATE_RESUME();
	public int ACTIVITY_STATE_START();
	public int ACTIVITY_STATE_STOP();
	public int ACTIVITY_STATE_RESTART();

	// content video states, for IAdContext.setVideoState
	public int VIDEO_STATE_PLAYING();
	public int VIDEO_STATE_PAUSED();
	public int VIDEO_STATE_STOPPED();
	public int VIDEO_STATE_COMPLETED();

	// activity callbacks, for renderers
	public int ACTIVITY_CALLBACK_PAUSE();
	public int ACTIVITY_CALLBACK_RESUME();

	public int CAPABILITY_STATUS_ON();

	// events
	public String EVENT_REQUEST_COMPLETE();
	public String EVENT_SLOT_ENDED();
	public String EVENT_AD_LOADED();
	public String EVENT_AD_STARTED();
	public String EVENT_AD_STOPPED();
	public String EVENT_AD_CLICK();
	public String EVENT_ERROR();
	public String EVENT_AD_EXPAND();
	public String EVENT_AD_COLLAPSE();
	public String EVENT_AD_CLOSE();
	public String EVENT_AD_ACCEPT_INVITATION();
	public String EVENT_REQUEST_CONTENT_VIDEO_PAUSE();
	public String EVENT_REQUEST_CONTENT_VIDEO_RESUME();

	// error codes
	public String ERROR_IO();
	public String ERROR_UNKNOWN();
	public String ERROR_INVALID_VALUE();
	public String ERROR_INVALID_SLOT();
	public String ERROR_NULL_ASSET();

	// keys of event data
	public String INFO_KEY_SUCCESS();
	public String INFO_KEY_CUSTOM_ID();
	public String INFO_KEY_ERROR_CODE();
	public String INFO_KEY_ERROR_INFO();
	public String INFO_KEY_EXTRA_INFO();
	public String INFO_KEY_SHOW_BROWSER();
	public String INFO_KEY_MODULE_TYPE();

	public String MODULE_TYPE_RENDERER();
}
