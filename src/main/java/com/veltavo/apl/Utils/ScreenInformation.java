package com.veltavo.apl.Utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Device class and display size. A tablet is a large or extra large screen, the same test the
 * layout-large resources are picked by, so isTablet is true exactly when tablet layouts inflate.
 */
public class ScreenInformation {
	public static boolean isTablet(Context c) {
		int size = c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * Width of the display in pixels, in the current orientation.
	 */
	public static int getDisplayWidth(Context c) {
		return c.getResources().getDisplayMetrics().widthPixels;
	}
}
