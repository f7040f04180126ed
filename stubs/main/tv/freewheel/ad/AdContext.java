// Stand-in for the ad SDK's ad context (tv.freewheel.ad), which no registry serves.
// submitRequest GETs the ad server URL with the query parameters nw (network id), prof (profile),
// csid (site section id), caid (video asset id), vdur (video duration in seconds), slid and sz
// (the non-temporal slot's custom id and "w,h|w,h" sizes), each empty when not set. The answer is
// {"slots":[{"customId", "timePositionClass": "preroll"|"midroll"|"display", "duration" (seconds),
// "width", "height", "asset" (image URL)}]}. EVENT_REQUEST_COMPLETE then follows on the main
// looper, with INFO_KEY_SUCCESS "false" on any HTTP, parse or timeout error.
package tv.freewheel.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEventListener;
import tv.freewheel.ad.interfaces.ISlot;

/**
 * Ad context whose setters keep only the request fields: the profile, the site section id, the
 * video asset id and duration (30.0 is sent as "30", 30.5 as "30.5"), and one non-temporal slot's
 * id and sizes. Their other arguments are dropped. submitRequest fetches and parses on a new
 * thread, then posts to the main looper. There a successful parse replaces the slot list and a
 * failure keeps the old one, and the request-complete listeners run in either case. The slot
 * getters filter that list, and dispose stops each slot and silences any later events.
 */
public class AdContext implements IAdContext {
	final Constants constants = new Constants();
	final Handler handler = new Handler(Looper.getMainLooper());
	private final AdManager adManager;
	private String profile, siteSectionId, videoAssetId, videoDuration, slotCustomId, slotSizes;
	private Activity activity;
	SurfaceView videoDisplay;
	private final HashMap<String, List<IEventListener>> listeners = new HashMap<String, List<IEventListener>>();
	private List<Slot> slots = new ArrayList<Slot>();
	private boolean disposed;

	AdContext(AdManager adManager) {
		this.adManager = adManager;
	}

	@Override
	public IConstants getConstants() {
		return constants;
	}

	@Override
	public void setProfile(String profile, String siteProfile, String videoProfile, String fallbackProfile) {
		this.profile = profile;
	}

	@Override
	public void setSiteSection(String id, int random, int networkId, int idType, int fallbackId) {
		siteSectionId = id;
	}

	@Override
	public void setVideoAsset(String id, double duration, String location, int autoPlayType, int random,
			int networkId, int idType, int fallbackId, int durationType) {
		videoAssetId = id;
		videoDuration = duration % 1 == 0 ? String.valueOf((long) duration) : String.valueOf(duration);
	}

	/** Key-values are not sent by this stand-in. */
	@Override
	public void addKeyValue(String key, String value) {
	}

	@Override
	public void addSiteSectionNonTemporalSlot(String customId, String adUnit, int width, int height,
			String slotProfile, boolean companion, String contentType, String otherContentTypes,
			int slotOption, String sizes) {
		slotCustomId = customId;
		slotSizes = sizes;
	}

	@Override
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void registerVideoDisplay(SurfaceView videoDisplay) {
		this.videoDisplay = videoDisplay;
	}

	@Override
	public void addEventListener(String eventType, IEventListener listener) {
		if (!listeners.containsKey(eventType)) {
			listeners.put(eventType, new CopyOnWriteArrayList<IEventListener>());
		}
		listeners.get(eventType).add(listener);
	}

	@Override
	public void submitRequest(final double timeout) {
		new Thread() {
			@Override
			public void run() {
				List<Slot> result = null;
				String message = null;
				try {
					String server = adManager.server;
					String url = server + (server.contains("?") ? "&" : "?")
							+ "nw=" + adManager.network + "&prof=" + encode(profile) + "&csid=" + encode(siteSectionId)
							+ "&caid=" + encode(videoAssetId) + "&vdur=" + encode(videoDuration)
							+ "&slid=" + encode(slotCustomId) + "&sz=" + encode(slotSizes);
					result = parse(get(url, (int) (timeout * 1000)));
				} catch (Exception e) {
					message = e.toString();
				}
				final List<Slot> newSlots = result;
				final HashMap<String, Object> data = new HashMap<String, Object>();
				data.put(constants.INFO_KEY_SUCCESS(), String.valueOf(result != null));
				if (message != null) {
					data.put("message", message);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (newSlots != null) {
							slots = newSlots;
						}
						dispatchEvent(constants.EVENT_REQUEST_COMPLETE(), data);
					}
				});
			}
		}.start();
	}

	private static String encode(String value) throws IOException {
		return value == null ? "" : URLEncoder.encode(value, "UTF-8");
	}

	private static String get(String url, int timeoutMillis) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeoutMillis);
		conn.setReadTimeout(timeoutMillis);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private List<Slot> parse(String body) throws JSONException {
		JSONArray array = new JSONObject(body).getJSONArray("slots");
		List<Slot> result = new ArrayList<Slot>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			result.add(new Slot(this, o.getString("customId"), timePositionClass(o.getString("timePositionClass")),
					o.optDouble("duration", 0), o.optInt("width"), o.optInt("height"), o.optString("asset", null)));
		}
		return result;
	}

	private int timePositionClass(String name) throws JSONException {
		if (name.equals("preroll")) return constants.TIME_POSITION_CLASS_PREROLL();
		if (name.equals("midroll")) return constants.TIME_POSITION_CLASS_MIDROLL();
		if (name.equals("display")) return constants.TIME_POSITION_CLASS_DISPLAY();
		throw new JSONException("unknown timePositionClass: " + name);
	}

	/** Runs the listeners of the event's type, unless the context is disposed. */
	void dispatchEvent(String eventType, HashMap<String, Object> data) {
		if (disposed || !listeners.containsKey(eventType)) {
			return;
		}
		Event event = new Event(eventType, data);
		for (IEventListener listener : listeners.get(eventType)) {
			listener.run(event);
		}
	}

	/** The context that slot views are made with. */
	Context viewContext() {
		return activity != null ? activity : adManager.context;
	}

	@Override
	public List<ISlot> getSiteSectionNonTemporalSlots() {
		return getSlotsByTimePositionClass(constants.TIME_POSITION_CLASS_DISPLAY());
	}

	@Override
	public List<ISlot> getSlotsByTimePositionClass(int timePositionClass) {
		List<ISlot> result = new ArrayList<ISlot>();
		for (Slot slot : slots) {
			if (slot.getTimePositionClass() == timePositionClass) {
				result.add(slot);
			}
		}
		return result;
	}

	@Override
	public ISlot getSlotByCustomId(String customId) {
		for (Slot slot : slots) {
			if (slot.getCustomId().equals(customId)) {
				return slot;
			}
		}
		return null;
	}

	/** The stand-in's slots do not follow the activity. */
	@Override
	public void setActivityState(int activityState) {
	}

	/** The stand-in's slots do not follow the content video. */
	@Override
	public void setVideoState(int videoState) {
	}

	@Override
	public void dispose() {
		disposed = true;
		for (Slot slot : slots) {
			slot.stop();
		}
	}
}
