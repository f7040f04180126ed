/*
 * Holds the renderer's build version string, which also serves as the interface version.
 */
package tv.freewheel.staticlib.renderers.temporal;

public class FreeWheelVersion {
	public static final String RENDERER_VERSION = "5.2.0" + "-r" + "9224" + "-" + "1212110635";
	public static final String FW_RDK_INTERFACE_VERSION = RENDERER_VERSION;
}
