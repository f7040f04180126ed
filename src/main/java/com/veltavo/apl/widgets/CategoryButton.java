/*
 * A button whose text is upper-cased when it is constructed and which starts in the inactive look.
 * setActive and setInactive switch between two pairs of text color and background drawable, so the
 * caller decides which button of a group shows as selected.
 */
package com.veltavo.apl.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.veltavo.apl.R;

public class CategoryButton extends Button
{
    public CategoryButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        uppercaseText();
        setInactive();
    }

    public void uppercaseText()
    {
        // Only the text present at the time of the call is changed; text set later stays as given.
        setText(getText().toString().toUpperCase());
    }

    public void setActive()
    {
        setTextColor(getResources().getColor(R.color.featured_videos_category_buttons_active_text_color));
        setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_bar_active));
    }

    public void setInactive()
    {
        setTextColor(getResources().getColor(R.color.featured_videos_category_buttons_normal_text_color));
        setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_bar));
    }
}
