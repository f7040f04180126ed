/*
 * Holds the version string that the ad manager loader reports and saves to preferences.
 */
package tv.freewheel.ad.interfaces;

public class InterfaceVersion {
	/**
	 * Changing this value makes the loader discard any previously downloaded fpk and use the
	 * built-in one.
	 */
	final public static String FW_ANDROID_INTERFACE_VERSION = "5.2.0-r9224-1212110635"; 
}
