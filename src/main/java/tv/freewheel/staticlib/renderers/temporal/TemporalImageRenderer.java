/*
 * Shows an image ad in a slot's view container for a fixed duration. load() reads the constants,
 * the slot, the rendition duration and the primary asset URL from the context, and reports the ad
 * as loaded. start() downloads and decodes the image on a new thread, then posts to the main
 * looper to add an ImageView that uses the video display's layout params, and starts the scheduler
 * for the duration. When the scheduled task fires or stop() is called, the shared removal task
 * removes the view and dispatches ad-stopped. Failures become error events that carry a code and a
 * message; load() must run first because every other method uses the fields it sets.
 */
package tv.freewheel.staticlib.renderers.temporal;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.ISlot;
import tv.freewheel.staticlib.renderers.interfaces.ICreativeRendition;
import tv.freewheel.staticlib.renderers.interfaces.IRenderer;
import tv.freewheel.staticlib.renderers.interfaces.IRendererContext;

public class TemporalImageRenderer implements IRenderer, View.OnClickListener {

	private static final String CLASSTAG = "TemporalImageRenderer";
	/**
	 * Values are in milliseconds, as URLConnection expects, so the read timeout works out to 6000
	 * ms.
	 */
	public static final int ASSET_CONNECT_TIMEOUT = 3000;  // 3 seconds
	public static final int ASSET_READ_TIMEOUT = ASSET_CONNECT_TIMEOUT*2;
	private String imageAdUrl;
	private double duration;
	private ImageView adImageView;
	private IRendererContext rendererContext;
	private ISlot slot;
	
	/**
	 * Shared by the scheduled expiry and stop(). It reads slot and rendererContext from load() and
	 * adImageView from showImageAd, and it is always posted to the main looper because it changes
	 * the view tree.
	 */
	private Runnable delayedRemoveAdImageTask = new Runnable() {
		@Override
		public void run() {
			Log.d(CLASSTAG, "delayedRemoveAdImageTask.run");
			ViewGroup slotBase = slot.getBase();
			slotBase.removeView(adImageView);
			rendererContext.dispatchEvent(constants.EVENT_AD_STOPPED());
		}
	};
	
	/**
	 * Times how long the image stays up; pause(), resume() and stop() forward to it.
	 */
	private Scheduler scheduler = new Scheduler();
	protected IConstants constants;

	
	/**
	 * Builds params of the given slot size that keep the video view's gravity and all four
	 * margins. For example, a 640x360 slot with bottom gravity and a 20 px top margin keeps that
	 * gravity and margin at the new size.
	 */
	public static FrameLayout.LayoutParams getCustomLayoutParams(FrameLayout.LayoutParams videoViewLP, int slotWidth, int slotHeight) {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(slotWidth, slotHeight);
		layoutParams.gravity = videoViewLP.gravity;
		layoutParams.bottomMargin = videoViewLP.bottomMargin;
		layoutParams.topMargin = videoViewLP.topMargin;
		layoutParams.leftMargin = videoViewLP.leftMargin;
		layoutParams.rightMargin = videoViewLP.rightMargin;
		return layoutParams;
	}
	
	/**
	 * Input stream whose skip() reads a single byte when the underlying stream skips nothing,
	 * so that skipping only stops at the requested count or at end of stream.
	 */
	static class FlushedInputStream extends FilterInputStream {
	    public FlushedInputStream(InputStream inputStream) {
	        super(inputStream);
	    }

	    @Override
	    public long skip(long n) throws IOException {
	        long totalBytesSkipped = 0L;
	        while (totalBytesSkipped < n) {
	            // A return of 0 does not mean end of stream, so one byte is read below to tell a
	            // stalled skip from EOF. For example, with n=10, a skip of 4, then 0, then a
	            // successful read gives 5 and the loop continues.
	            long bytesSkipped = in.skip(n - totalBytesSkipped);
	            if (bytesSkipped == 0L) {
	                  int byte_ = read();
	                  if (byte_ < 0) {
	                      break;  // we reached EOF
	                  } else {
	                      bytesSkipped = 1; // we read one byte
	                  }
	           }
	            totalBytesSkipped += bytesSkipped;
	        }
	        return totalBytesSkipped;
	    }
	}
	
	/**
	 * Request headers are set before getInputStream(), because that call sends the request.
	 * Exceptions propagate to showImageAd, and a null Drawable from createFromStream means the
	 * stream could not be decoded.
	 */
	private Drawable fetchImageAsDrawable( String url ) throws MalformedURLException, IOException {
		URL imageURL = new URL(url);
		URLConnection connection = imageURL.openConnection();
		connection.setConnectTimeout(ASSET_CONNECT_TIMEOUT);
		connection.setReadTimeout(ASSET_READ_TIMEOUT);
		connection.setUseCaches(true);
		// Sends cookies held by the platform CookieManager for this URL; the header is added only
		// when some exist.
		String cookie = CookieManager.getInstance().getCookie(url);
		if (cookie != null) {
			connection.setRequestProperty("Cookie", cookie);
		}
		FlushedInputStream is = new FlushedInputStream(connection.getInputStream());
		//Converts image stream into drawable
		Drawable d = Drawable.createFromStream(is, "src");
		//Close stream
		is.close();
		return d;
	}
	
	/**
	 * Runs on the background thread started by start(). Each failure path dispatches one error
	 * event and returns before any view is touched.
	 */
	private void showImageAd(String url, ViewGroup slotBase, FrameLayout.LayoutParams lp) {
		Drawable d = null;
		//Get the image using url
		try {
			d = fetchImageAsDrawable(url);
		}
		catch (MalformedURLException e) {
			// An empty imageAdUrl from load() ends up here, because new URL("") throws
			// MalformedURLException.
			dispatchErrorEvent(e, constants.ERROR_INVALID_VALUE());
			return;
		} catch (IOException e) {
			dispatchErrorEvent(e, constants.ERROR_IO());
			return;
		}
		catch (Throwable e) {
			dispatchErrorEvent(e, constants.ERROR_UNKNOWN());
			return;
		}
		Log.d(CLASSTAG, "got ad image: " + url + ", duration: " + duration + ", drawable: " + d);
		// An undecodable image is reported with the IO error code and a timed-out message.
		if (d == null) {
			Bundle extraInfo = new Bundle();
			extraInfo.putString(constants.INFO_KEY_ERROR_CODE(), constants.ERROR_IO());
			extraInfo.putString(constants.INFO_KEY_ERROR_INFO(), "fetch image: " + url + " timed out");
			HashMap<String, Object> eventData = new HashMap<String, Object>();
			eventData.put(constants.INFO_KEY_EXTRA_INFO(), extraInfo);
			this.rendererContext.dispatchEvent(constants.EVENT_ERROR(), eventData );
			return;
		}
		// A final copy lets the posted Runnable capture the drawable.
		final Drawable image = d;
		//Add UI updating tasks to UI thread, as UI calls won't work well in a background thread
		Handler ui = new Handler(slotBase.getContext().getMainLooper());
		ui.post(new Runnable() {
			@Override
			public void run() {
				// Ad-started is dispatched on the main thread just before the view appears.
				rendererContext.dispatchEvent(constants.EVENT_AD_STARTED());
				// Assigned on the main thread; the removal task reads this field later.
				adImageView = new ImageView(slotBase.getContext());
				adImageView.setAdjustViewBounds(true);
				adImageView.setOnClickListener(TemporalImageRenderer.this);
				adImageView.setImageDrawable(image);
				adImageView.bringToFront();
				adImageView.setLayoutParams(lp);
				slotBase.addView(adImageView);
				// The scheduled task does not touch views itself; it posts the removal task to the
				// main looper.
				scheduler.setTask(new Runnable() {
					@Override
					public void run() {
						Handler ui = new Handler(slotBase.getContext().getMainLooper());
						ui.post(delayedRemoveAdImageTask);
					}
				});
				// The timer starts only once the view is added, so the duration counts from when
				// the image appears, not from start().
				scheduler.start(duration, false);
			}
		});
	}
	
	/**
	 * The message comes from the throwable and may be null. The stack trace is printed after the
	 * event is dispatched.
	 */
	private void dispatchErrorEvent( Throwable e, String errorCode ) {
		Bundle extraInfo = new Bundle();
		extraInfo.putString(constants.INFO_KEY_ERROR_CODE(), errorCode);
		extraInfo.putString(constants.INFO_KEY_ERROR_INFO(), e.getMessage());
		HashMap<String, Object> eventData = new HashMap<String, Object>();
		eventData.put(constants.INFO_KEY_EXTRA_INFO(), extraInfo);
		this.rendererContext.dispatchEvent(constants.EVENT_ERROR(), eventData );
		e.printStackTrace();
	}
	
	@Override
	public void load(IRendererContext ctx) {
		Log.d(CLASSTAG, "init");
		rendererContext = ctx;
		constants = rendererContext.getConstants();
		slot = rendererContext.getAdInstance().getSlot();
		ICreativeRendition activeRendition = rendererContext.getAdInstance().getActiveCreativeRendition();
		duration = activeRendition.getDuration();
		// With no primary asset, the URL is left empty and start() later reports an invalid-value
		// error.
		if( activeRendition.getPrimaryCreativRenditionAsset() != null ) {
			imageAdUrl = activeRendition.getPrimaryCreativRenditionAsset().getURL();
		} else {
			imageAdUrl = "";
		}
		rendererContext.dispatchEvent(constants.EVENT_AD_LOADED());
	}

	@Override
	public void start() {
		Log.d(CLASSTAG, "start");
		try {
			final SurfaceView videoView = this.rendererContext.getVideoDisplay();
			final ViewGroup slotBase = this.slot.getBase();
			// Thrown on purpose so that the catch below reports it as an unknown error. Any other
			// runtime failure in this block, such as a null video display, takes the same path.
			if( slotBase == null ) {
				throw new RuntimeException( "video display base is null, maybe forget to call registerVideoDisplay()?");
			}
			Log.d(CLASSTAG, "slotBase: " + slotBase + ", type: " + videoView.getLayoutParams().getClass().getName() + ", duration: " + duration);
			//Fetch the image in a background thread, as the platform refuses network calls on the UI thread
			new Thread() {
				@Override
				public void run() {
					showImageAd( imageAdUrl, slotBase, (FrameLayout.LayoutParams) videoView.getLayoutParams() );
				}
			}.start();
		}
		catch (RuntimeException e) {
			dispatchErrorEvent(e, constants.ERROR_UNKNOWN());
		}
	}

	@Override
	public void dispose() {
		//cleanup is done in stop(), do nothing here
	}

	@Override
	public void pause() {
		Log.d( CLASSTAG, "pause" );
		// Only the timer pauses; the image stays on screen.
		scheduler.pause();
	}

	@Override
	public void resume() {
		Log.d( CLASSTAG, "resume" );
		scheduler.resume();
	}

	@Override
	public void stop() {
		Log.d( CLASSTAG, "stop" );
		// The scheduler is stopped first so the timed removal does not fire. The removal is then
		// posted directly.
		scheduler.stop();
		//Remove the ad view on the UI thread instead of a background thread
		final ViewGroup slotBase = this.slot.getBase();
		Handler ui = new Handler( slotBase.getContext().getMainLooper());
		ui.post(delayedRemoveAdImageTask);
	}
	
	@Override
	public HashMap<String, String> getModuleInfo() {
		HashMap<String,String> ret = new HashMap<String, String>();
		// Identifies this module as a renderer.
		ret.put(constants.INFO_KEY_MODULE_TYPE(), constants.MODULE_TYPE_RENDERER());
        return ret;
	}

	@Override
	public void onClick(View v) {
		Log.d( CLASSTAG, "onClick" );
		rendererContext.dispatchEvent(constants.EVENT_AD_CLICK());
	}

	@Override
	public double getDuration() {
		return this.duration;
	}

	@Override
	public double getPlayheadTime() {
		// Always -1; an image has no media position to report.
		return -1;
	}
}
