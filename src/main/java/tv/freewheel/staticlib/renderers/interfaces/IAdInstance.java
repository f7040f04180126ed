package tv.freewheel.staticlib.renderers.interfaces;

import tv.freewheel.ad.interfaces.ISlot;

/**
 * The ad that a renderer plays.
 */
public interface IAdInstance {

	public ISlot getSlot();

	public ICreativeRendition getActiveCreativeRendition();
}
