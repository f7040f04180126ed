package tv.freewheel.ad.interfaces;

import android.view.ViewGroup;

/**
 * An ad slot returned by a request.
 */
public interface ISlot {

	/**
	 * @return the view that the slot's ads are shown in
	 */
	public ViewGroup getBase();

	public void play();

	/**
	 * @return one of the TIME_POSITION_CLASS_* constants
	 */
	public int getTimePositionClass();

	/**
	 * @return the duration of the slot's ads in seconds
	 */
	public double getTotalDuration();

	public String getCustomId();
}
