/*
 * A toolbar button that defines uppercaseText, setActive and setInactive with the main toolbar's
 * own text colors and button drawables. MainToolbar calls setActive and setInactive on its five
 * tablet buttons so that only the current section looks selected.
 */
package com.veltavo.apl.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.veltavo.apl.R;

public class MainToolbarButton extends RobotoCategoryButton
{
    public MainToolbarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

     public void uppercaseText()
    {
        setText(getText().toString().toUpperCase());
    }

    public void setActive()
    {
        setTextColor(getResources().getColor(R.color.main_toolbar_selected_textColor));
        setBackgroundDrawable(getResources().getDrawable(R.drawable.toolbar_button_active));
    }

    public void setInactive()
    {
        setTextColor(getResources().getColor(R.color.main_toolbar_button_textColor));
        setBackgroundDrawable(getResources().getDrawable(R.drawable.toolbar_button_inactive));
    }
}
