/*
 * Button that, when inflated with XML attributes, replaces its typeface with the one RobotoMapper
 * derives from those attributes.
 */
package com.veltavo.apl.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.veltavo.apl.Utils.RobotoMapper;

public class RobotoButton extends Button {

	/**
	 * Code-only construction has no attributes, so the default typeface stays.
	 */
	public RobotoButton(Context context) {
		super(context);
	}

	public RobotoButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		Typeface typeface = RobotoMapper.parseAttributeSet(context, attrs);
		setTypeface(typeface);
	}

	public RobotoButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		Typeface typeface = RobotoMapper.parseAttributeSet(context, attrs);
		setTypeface(typeface);
	}

}
