package com.veltavo.apl.Utils;

import android.widget.AbsListView;

/**
 * Ends a running fling of a list at once, leaving the list where it is.
 */
public class StopListFling {
	/**
	 * A smooth scroll by a distance of 0 ends the fling without scrolling, so it is safe to call
	 * from onOverScrolled: it cannot over-scroll again.
	 */
	public static void stop(AbsListView list) {
		list.smoothScrollBy(0, 0);
	}
}
