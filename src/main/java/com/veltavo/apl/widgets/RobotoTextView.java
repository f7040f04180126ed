/*
 * TextView whose typeface is derived by RobotoMapper, from the XML attributes at inflation and
 * from the style resource whenever a text appearance is applied later.
 */
package com.veltavo.apl.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.veltavo.apl.Utils.RobotoMapper;

public class RobotoTextView extends TextView
{
	public RobotoTextView(Context context)
	{
		super(context);
	}

	public RobotoTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		Typeface typeface = RobotoMapper.parseAttributeSet(context, attrs);
		setTypeface(typeface);
	}

	public RobotoTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		Typeface typeface = RobotoMapper.parseAttributeSet(context, attrs);
		setTypeface(typeface);
	}

	/**
	 * The super call runs first, so the mapped typeface overrides whatever the appearance style
	 * set, and the font follows style changes made after inflation.
	 */
	@Override
	public void setTextAppearance(Context context, int resid)
	{
		super.setTextAppearance(context, resid);

		Typeface typeface = RobotoMapper.parseResourceId(context, resid);
		setTypeface(typeface);
	}
}
