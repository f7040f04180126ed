/*
 * WebImageView subclass that takes the width its parent offers and works out its own height from
 * that width. If the caller has set an aspect ratio, the height comes from that ratio; otherwise
 * it comes from the current drawable's proportions. Until a drawable is present, measuring is left
 * to the parent class.
 */
package com.veltavo.apl.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import fi.brivevo.androidutilslib.view.WebImageView;

public class ResizableWebImageView extends WebImageView {
	/**
	 * -1 marks the ratio as unset; onMeasure uses it only when both parts are positive.
	 */
	private float mAspectWidth = -1;
	private float mAspectHeight = -1;
	
	public ResizableWebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ResizableWebImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setAspectRatio(int width, int height) {
		mAspectWidth = width;
		mAspectHeight = height;
	}

	/**
	 * Scales the image to the measured width; the height follows the set aspect ratio,
	 * or the drawable's own proportions when no aspect ratio has been set.
	 */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {	
    	Drawable d = getDrawable();
    	
        if(d!=null){
            int width = MeasureSpec.getSize(widthMeasureSpec);            
            // The drawable proportion is rounded up: a 300x100 drawable at width 500 gives 166.67,
            // which becomes 167.
            int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
            
            if (mAspectWidth > 0 && mAspectHeight > 0) {
            	// A set ratio wins and is truncated rather than rounded up: width 600 with 16:9
            	// gives 337.5, which becomes 337.
            	height = (int) (width * (mAspectHeight / mAspectWidth));
            }
                         
            setMeasuredDimension(width, height);
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
