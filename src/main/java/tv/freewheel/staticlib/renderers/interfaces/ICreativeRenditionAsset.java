package tv.freewheel.staticlib.renderers.interfaces;

/**
 * An asset of a creative rendition: a URL, or inline content when the URL is empty.
 */
public interface ICreativeRenditionAsset {

	public String getURL();

	public String getContent();
}
