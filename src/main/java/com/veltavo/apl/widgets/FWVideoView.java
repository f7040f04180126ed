package com.veltavo.apl.widgets;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

import tv.freewheel.ad.interfaces.IAdContext;

/**
 * Video view of the main video. Its size is set from code, and once it has an ad context it
 * reports whether the main video plays, pauses, stops or completes, so the ads know the state of
 * the content.
 */
public class FWVideoView extends VideoView {
	/**
	 * Size forced by setDimensions; -1 until then, which keeps the VideoView's own measuring.
	 */
	private int mWidth = -1;
	private int mHeight = -1;
	private IAdContext mFWContext = null;

	public FWVideoView(Context context) {
		super(context);
	}

	public FWVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FWVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDimensions(int width, int height) {
		mWidth = width;
		mHeight = height;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mWidth < 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(mWidth, mHeight);
		}
	}

	/**
	 * Later state changes of the main video are reported to this context. A null context stops
	 * the reporting.
	 */
	public void setFWContext(IAdContext context) {
		mFWContext = context;
	}

	@Override
	public void start() {
		super.start();
		if (mFWContext != null) {
			mFWContext.setVideoState(mFWContext.getConstants().VIDEO_STATE_PLAYING());
		}
	}

	@Override
	public void pause() {
		super.pause();
		if (mFWContext != null) {
			mFWContext.setVideoState(mFWContext.getConstants().VIDEO_STATE_PAUSED());
		}
	}

	@Override
	public void stopPlayback() {
		super.stopPlayback();
		if (mFWContext != null) {
			mFWContext.setVideoState(mFWContext.getConstants().VIDEO_STATE_STOPPED());
		}
	}

	/**
	 * The listener is wrapped so that completion is reported before it runs.
	 */
	@Override
	public void setOnCompletionListener(final MediaPlayer.OnCompletionListener listener) {
		super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				if (mFWContext != null) {
					mFWContext.setVideoState(mFWContext.getConstants().VIDEO_STATE_COMPLETED());
				}
				if (listener != null) {
					listener.onCompletion(mediaPlayer);
				}
			}
		});
	}
}
