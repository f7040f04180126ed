package com.veltavo.apl.Utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.veltavo.apl.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the typeface attribute of the Roboto widgets to a Roboto face loaded from the assets. Each
 * face is loaded once and then shared.
 */
public class RobotoMapper {
	/**
	 * Asset file of each face, indexed by the attribute's enum value (attrs.xml, in R.id order
	 * roboto_thin = 0 ... roboto_condensed_bold_italic = 15).
	 */
	private static final String[] FACES = {
		"fonts/Roboto-Thin.ttf",
		"fonts/Roboto-ThinItalic.ttf",
		"fonts/Roboto-Light.ttf",
		"fonts/Roboto-LightItalic.ttf",
		"fonts/Roboto-Regular.ttf",
		"fonts/Roboto-Italic.ttf",
		"fonts/Roboto-Medium.ttf",
		"fonts/Roboto-MediumItalic.ttf",
		"fonts/Roboto-Bold.ttf",
		"fonts/Roboto-BoldItalic.ttf",
		"fonts/Roboto-Black.ttf",
		"fonts/Roboto-BlackItalic.ttf",
		"fonts/RobotoCondensed-Regular.ttf",
		"fonts/RobotoCondensed-Italic.ttf",
		"fonts/RobotoCondensed-Bold.ttf",
		"fonts/RobotoCondensed-BoldItalic.ttf",
	};

	private static final Map<Integer, Typeface> mTypefaces = new HashMap<Integer, Typeface>();

	/**
	 * Returns null when the attributes set no typeface.
	 */
	public static Typeface parseAttributeSet(Context c, AttributeSet attrs) {
		TypedArray values = c.obtainStyledAttributes(attrs, R.styleable.RobotoTextView);
		return obtainTypeface(c, values);
	}

	/**
	 * Reads the typeface from a text appearance style. Returns null when the style sets none.
	 */
	public static Typeface parseResourceId(Context c, int resid) {
		TypedArray values = c.obtainStyledAttributes(resid, R.styleable.RobotoTextView);
		return obtainTypeface(c, values);
	}

	private static Typeface obtainTypeface(Context c, TypedArray values) {
		int face = values.getInt(R.styleable.RobotoTextView_typeface, -1);
		values.recycle();
		if (face < 0) {
			return null;
		}

		Typeface typeface = mTypefaces.get(face);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(c.getAssets(), FACES[face]);
			mTypefaces.put(face, typeface);
		}
		return typeface;
	}
}
