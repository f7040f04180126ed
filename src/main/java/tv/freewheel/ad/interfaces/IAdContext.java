package tv.freewheel.ad.interfaces;

import android.app.Activity;
import android.view.SurfaceView;

import java.util.List;

/**
 * One ad request and the slots it returns. Set the request's parameters, add event listeners,
 * call {@link #submitRequest(double)}, and play the slots once EVENT_REQUEST_COMPLETE arrives.
 */
public interface IAdContext {

	public IConstants getConstants();

	public void setProfile(String profile, String siteProfile, String videoProfile, String fallbackProfile);

	public void setSiteSection(String id, int random, int networkId, int idType, int fallbackId);

	/**
	 * @param duration the video's duration in seconds
	 */
	public void setVideoAsset(String id, double duration, String location, int autoPlayType, int random,
			int networkId, int idType, int fallbackId, int durationType);

	public void addKeyValue(String key, String value);

	/**
	 * Adds a non-temporal (display) slot to the site section.
	 *
	 * @param sizes the accepted sizes as "w,h|w,h..."
	 */
	public void addSiteSectionNonTemporalSlot(String customId, String adUnit, int width, int height,
			String slotProfile, boolean companion, String contentType, String otherContentTypes,
			int slotOption, String sizes);

	public void setActivity(Activity activity);

	/**
	 * @param videoDisplay the view whose area temporal ads play in
	 */
	public void registerVideoDisplay(SurfaceView videoDisplay);

	/**
	 * Several listeners may be added for one event type, also while an event is being dispatched.
	 */
	public void addEventListener(String eventType, IEventListener listener);

	/**
	 * Sends the request; EVENT_REQUEST_COMPLETE follows, with INFO_KEY_SUCCESS "true" or "false".
	 *
	 * @param timeout the longest time to wait for the answer, in seconds
	 */
	public void submitRequest(double timeout);

	public List<ISlot> getSiteSectionNonTemporalSlots();

	/**
	 * @return the slots of the given TIME_POSITION_CLASS_* constant, never null
	 */
	public List<ISlot> getSlotsByTimePositionClass(int timePositionClass);

	/**
	 * @return the slot, or null if there is none with this custom id
	 */
	public ISlot getSlotByCustomId(String customId);

	/**
	 * @param activityState one of the ACTIVITY_STATE_* constants
	 */
	public void setActivityState(int activityState);

	/**
	 * @param videoState one of the VIDEO_STATE_* constants, the state of the content video
	 */
	public void setVideoState(int videoState);

	public void dispose();
}
