// Stand-in for the ad SDK's slot (tv.freewheel.ad), which no registry serves. A temporal slot
// (preroll, midroll) shows its image over the registered video display when that sits in a
// RelativeLayout, else nothing, and after its duration dispatches EVENT_SLOT_ENDED with
// INFO_KEY_CUSTOM_ID. A display slot shows its image inside its own RelativeLayout base.
package tv.freewheel.ad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import tv.freewheel.ad.interfaces.ISlot;

public class Slot implements ISlot {
	private final AdContext adContext;
	private final String customId;
	private final int timePositionClass;
	private final double duration;
	private final int width;
	private final int height;
	private final String asset;
	private RelativeLayout base;
	private ImageView imageView;
	private Runnable endTask;

	Slot(AdContext adContext, String customId, int timePositionClass, double duration, int width, int height, String asset) {
		this.adContext = adContext;
		this.customId = customId;
		this.timePositionClass = timePositionClass;
		this.duration = duration;
		this.width = width;
		this.height = height;
		this.asset = asset;
	}

	private boolean isDisplay() {
		return timePositionClass == adContext.constants.TIME_POSITION_CLASS_DISPLAY();
	}

	/** A display slot's own layout; for a temporal slot, the video display's parent (or null). */
	@Override
	public ViewGroup getBase() {
		if (!isDisplay()) {
			return adContext.videoDisplay == null ? null : (ViewGroup) adContext.videoDisplay.getParent();
		}
		if (base == null) {
			base = new RelativeLayout(adContext.viewContext());
		}
		return base;
	}

	/** Call on the main thread. */
	@Override
	public void play() {
		imageView = new ImageView(adContext.viewContext());
		ViewGroup slotBase = getBase();
		if (isDisplay()) {
			float density = adContext.viewContext().getResources().getDisplayMetrics().density;
			slotBase.addView(imageView, new RelativeLayout.LayoutParams(
					width > 0 ? (int) (width * density) : RelativeLayout.LayoutParams.WRAP_CONTENT,
					height > 0 ? (int) (height * density) : RelativeLayout.LayoutParams.WRAP_CONTENT));
		} else {
			if (slotBase instanceof RelativeLayout) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						(RelativeLayout.LayoutParams) adContext.videoDisplay.getLayoutParams());
				slotBase.addView(imageView, slotBase.indexOfChild(adContext.videoDisplay) + 1, lp);
			}
			endTask = new Runnable() {
				@Override
				public void run() {
					stop();
					HashMap<String, Object> data = new HashMap<String, Object>();
					data.put(adContext.constants.INFO_KEY_CUSTOM_ID(), customId);
					adContext.dispatchEvent(adContext.constants.EVENT_SLOT_ENDED(), data);
				}
			};
			adContext.handler.postDelayed(endTask, (long) (duration * 1000));
		}
		loadImage(imageView);
	}

	/** Fetches the asset in the background and sets it on the main thread. */
	private void loadImage(final ImageView view) {
		if (asset == null || asset.length() == 0) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(asset).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					adContext.handler.post(new Runnable() {
						@Override
						public void run() {
							view.setImageBitmap(bitmap);
						}
					});
				} catch (IOException e) {
					Log.w("Slot", "ad image " + asset + ": " + e);
				}
			}
		}.start();
	}

	/** Cancels the pending end and removes the image. */
	void stop() {
		if (endTask != null) {
			adContext.handler.removeCallbacks(endTask);
		}
		if (imageView != null && imageView.getParent() != null) {
			((ViewGroup) imageView.getParent()).removeView(imageView);
		}
	}

	@Override
	public int getTimePositionClass() {
		return timePositionClass;
	}

	@Override
	public double getTotalDuration() {
		return duration;
	}

	@Override
	public String getCustomId() {
		return customId;
	}
}
