package tv.freewheel.ad.interfaces;

import android.os.Handler;

/**
 * The {@link IAdManagerLoader} interface allows your code ask the ad manager to start
 * loading the FreeWheel ad manager.  It is your code's responsibility to check asynchronously with 
 * the loading process to know when ads can be played.  To start the ads, your code will get an
 * ad manager instance {@link #newAdManager()} from this {@link IAdManagerLoader}.
 * 
 * Instances of IAdManagerLoader can be obtained by using
 * {@link tv.freewheel.ad.factories.AdManagerLoaderFactory#getInstance(android.app.Activity)}.
 * 
 *
 */
public interface IAdManagerLoader {

	/**
	 * Called to initiate loading of the FreeWheel ad manager.  Once called, it is important the code
	 * that is listening to determine the eventual availability of FreeWheel ad manager object.   
	 * 
	 * @param adManagerUrlDefault specifies the location from which to download the ad manager.
	 * If null, the built-in ad manager is loaded.
	 * @param handlerForResult is used to notify the calling code that the ad manager loading has
	 * completed.  The message delivered to this Handler's handleMessage method will contain
	 * these data elements:
	 *   success - boolean.  If the operation was successful, this will be true.  When the success
	 *   indicator is true, the calling code can assume that a call to {@link #newAdManager()}
	 *   will succeed and return an IAdManager instance.  Conversely, when the success indicator is false,
	 *   the calling code can assume that a call to {@link #newAdManager()}
	 *   will also fail and return null.
	 *   totalLoadTime - long.  The total time in milliseconds it takes to load ad manager.
	 */
	public void loadAdManager(String adManagerUrlDefault, Handler handlerForResult);
	
	/**
	 * Create a new instance of the FreeWheel ad manager.  Note that given the 
	 * asynchronous nature of loading ad managers, this method can fail if the ad manager has not
	 * yet been loaded or if it was unable to complete loading for any reason.
	 * @return A new instance of the FreeWheel ad manager.  You should test this to ensure non-null
	 */
	public IAdManager newAdManager();

}
