/*
 * Holds a shared default load timeout, expressed in seconds.
 */
package tv.freewheel.staticlib.utils.http;

public class HttpConstants {
	public static final int DEFAULT_LOAD_TIMEOUT_SECOND = 20;
}
