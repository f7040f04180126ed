package tv.freewheel.staticlib.renderers.interfaces;

/**
 * Told of the activity's callbacks, see IRendererContext.addOnActivityCallbackListener.
 */
public interface IActivityCallbackListener {

	/**
	 * @param activityCallback one of the ACTIVITY_CALLBACK_* constants
	 */
	public void onActivityCallback(int activityCallback);
}
