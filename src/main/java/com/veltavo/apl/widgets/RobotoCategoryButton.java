/*
 * CategoryButton that, once the parent constructor has run, applies the typeface RobotoMapper
 * derives from the XML attributes; it can be created only through inflation.
 */
package com.veltavo.apl.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.veltavo.apl.Utils.RobotoMapper;

public class RobotoCategoryButton extends CategoryButton {

	public RobotoCategoryButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		Typeface typeface = RobotoMapper.parseAttributeSet(context, attrs);
		setTypeface(typeface);
	}
}
