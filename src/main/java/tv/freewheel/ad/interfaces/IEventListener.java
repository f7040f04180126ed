package tv.freewheel.ad.interfaces;

/**
 * Receives the events it was added for with {@link IAdContext#addEventListener(String, IEventListener)}.
 */
public interface IEventListener {

	public void run(IEvent event);
}
