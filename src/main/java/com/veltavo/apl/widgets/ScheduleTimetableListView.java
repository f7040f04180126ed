/*
 * List view that reacts to every over-scroll report by handing itself to StopListFling.stop; apart
 * from that, scrolling is plain ListView behaviour.
 */
package com.veltavo.apl.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.veltavo.apl.Utils.StopListFling;

public class ScheduleTimetableListView extends ListView {
	/**
	 * All three standard view constructors are kept, so the list can be built in code or inflated
	 * from layout XML.
	 */
	public ScheduleTimetableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScheduleTimetableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScheduleTimetableListView(Context context) {
		super(context);
	}

	// Stop any running fling as soon as the list over-scrolls
	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
			boolean clampedY) {
		StopListFling.stop(this);
	}
}
