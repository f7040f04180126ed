package tv.freewheel.staticlib.renderers.interfaces;

/**
 * One rendition of an ad's creative.
 */
public interface ICreativeRendition {

	/**
	 * @return the duration in seconds
	 */
	public double getDuration();

	public ICreativeRenditionAsset getPrimaryCreativRenditionAsset();

	/**
	 * @return the base unit, for example "app-interstitial"
	 */
	public String getBaseUnit();
}
