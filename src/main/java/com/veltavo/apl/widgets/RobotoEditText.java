/*
 * EditText that, when inflated with XML attributes, applies the typeface RobotoMapper derives from
 * those attributes.
 */
package com.veltavo.apl.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.veltavo.apl.Utils.RobotoMapper;

public class RobotoEditText extends EditText {

	/**
	 * Without attributes nothing is mapped, so the default typeface stays.
	 */
	public RobotoEditText(Context context) {
		super(context);
	}

	public RobotoEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		Typeface typeface = RobotoMapper.parseAttributeSet(context, attrs);
		setTypeface(typeface);
	}

	public RobotoEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		Typeface typeface = RobotoMapper.parseAttributeSet(context, attrs);
		setTypeface(typeface);
	}
}
