package com.veltavo.apl.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List whose width is one fifth of the width offered at its first measurement.
 */
public class ScheduleTimeLabelsListView extends ListView {
	/**
	 * For example, an offered width of 1000 gives a list width of 200.
	 */
	private static final int WIDTH_DIVISOR = 5;

	/**
	 * Stays -1 until the first onMeasure; after that it never changes, even if the parent later
	 * offers a different width.
	 */
	private int mWidth = -1;
	
	public ScheduleTimeLabelsListView(Context context) {
		super(context);
	}

	public ScheduleTimeLabelsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScheduleTimeLabelsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mWidth == -1) {
			// Set the width when we're first measured
			mWidth = MeasureSpec.getSize(widthMeasureSpec) / WIDTH_DIVISOR;
		}
		
		// Always measure with the width fixed at first measurement, keeping the offered measure mode
		super.onMeasure(MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);
	}
}
