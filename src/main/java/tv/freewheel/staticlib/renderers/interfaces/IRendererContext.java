package tv.freewheel.staticlib.renderers.interfaces;

import android.app.Activity;
import android.view.SurfaceView;

import java.util.HashMap;

import tv.freewheel.ad.interfaces.IConstants;

/**
 * What the ad manager gives a renderer: the ad it plays, the views it plays in, and the way to
 * report events back.
 */
public interface IRendererContext {

	public void dispatchEvent(String eventType);

	public void dispatchEvent(String eventType, HashMap<String, Object> data);

	public IConstants getConstants();

	public IAdInstance getAdInstance();

	/**
	 * @return the view registered with IAdContext.registerVideoDisplay
	 */
	public SurfaceView getVideoDisplay();

	public Activity getActivity();

	/**
	 * @param status one of the CAPABILITY_STATUS_* constants
	 */
	public void setRendererCapability(String eventType, int status);

	public void addOnActivityCallbackListener(IActivityCallbackListener listener);
}
