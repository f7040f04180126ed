/*
 * Image button that flips between a windowed and a full-screen state on each click, swaps its icon
 * to match and then tells one listener. The callback carries no argument, so a listener reads
 * getState to learn the new state.
 */
package com.veltavo.apl.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.veltavo.apl.R;

public class VideoFullScreenControl extends ImageButton implements View.OnClickListener {
	public enum VideoFullScreenState {
		NOT_FULL_SCREEN,
		FULL_SCREEN
	}

	/**
	 * setState is called only from onClick, so the starting icon is whatever the view was given
	 * when it was created.
	 */
	private VideoFullScreenState mState = VideoFullScreenState.NOT_FULL_SCREEN;
	private VideoFullScreenListener mListener = null;
	
	public VideoFullScreenControl(Context context) {
		super(context);
		// Each constructor registers the button as its own click listener; a later outside
		// setOnClickListener call would replace it and stop the toggling.
		setOnClickListener(this);
	}

	public VideoFullScreenControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public VideoFullScreenControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnClickListener(this);
	}

	public void setListener(VideoFullScreenListener listener) {
		mListener = listener;
	}
	
	public VideoFullScreenState getState() {
		return mState;
	}

	@Override
	public void onClick(View v) {
		// With no listener set, a click changes nothing, neither the state nor the icon.
		if (mListener != null) {
			if (mState == VideoFullScreenState.NOT_FULL_SCREEN) {
				setState(VideoFullScreenState.FULL_SCREEN);
			} else {
				setState(VideoFullScreenState.NOT_FULL_SCREEN);
			}
			
			mListener.onFullScreenStateChanged();
		}
	}
	
	/**
	 * The icon shows what the next click will do: make-larger while windowed, make-smaller while
	 * full screen.
	 */
	private void setState(VideoFullScreenState state) {
		if (state == VideoFullScreenState.NOT_FULL_SCREEN) {
			setImageDrawable(getContext().getResources().getDrawable(R.drawable.videoplayer_resize_makelarge));
		} else {
			setImageDrawable(getContext().getResources().getDrawable(R.drawable.videoplayer_resize_makesmaller));
		}
		mState = state;
	}
	
	public interface VideoFullScreenListener {
		public void onFullScreenStateChanged();
	}
}
