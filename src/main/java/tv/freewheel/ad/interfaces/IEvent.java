package tv.freewheel.ad.interfaces;

import java.util.HashMap;

/**
 * An event dispatched to an {@link IEventListener}.
 */
public interface IEvent {

	public String getType();

	/**
	 * @return the event's data, keyed by the INFO_KEY_* constants
	 */
	public HashMap<String, Object> getData();
}
