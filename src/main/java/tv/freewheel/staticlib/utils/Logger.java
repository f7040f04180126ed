/*
 * The renderers' logger: the loader's Logger under the name the renderer code imports.
 */
package tv.freewheel.staticlib.utils;

public class Logger extends tv.freewheel.loader.utils.Logger {

	private Logger(Object owner) {
		super(owner);
	}

	public static Logger getLogger(Object owner) {
		return new Logger(owner);
	}
}
