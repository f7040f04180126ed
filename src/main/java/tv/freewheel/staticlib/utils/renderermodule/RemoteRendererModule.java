package tv.freewheel.staticlib.utils.renderermodule;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import tv.freewheel.staticlib.renderers.interfaces.IRenderer;
import tv.freewheel.staticlib.utils.Logger;
import tv.freewheel.staticlib.utils.fpk.FpkFile;

public class RemoteRendererModule implements IRendererModule {
	/**
	 * Fallback timeout, used whenever setTimeoutValue has not supplied a positive value.
	 */
	private static int LOAD_TIMEOUT_MILLISECONDS = 5000;
	/**
	 * Maps short renderer names to fully qualified renderer class names.
	 */
	public static Map<String, String> STATIC_RENDERER_NAME = Collections.synchronizedMap(new HashMap<String, String>());
	static {
		STATIC_RENDERER_NAME.put("DisplayRenderer", "tv.freewheel.staticlib.renderers.display.DisplayRenderer");
		STATIC_RENDERER_NAME.put("TemporalImageRenderer", "tv.freewheel.staticlib.renderers.temporal.TemporalImageRenderer");
		STATIC_RENDERER_NAME.put("VideoRenderer", "tv.freewheel.staticlib.renderers.temporal.VideoRenderer");
		STATIC_RENDERER_NAME.put("AdMobInterstitialRenderer", "tv.freewheel.staticlib.renderers.admob.interstitial.AdMobInterstitialRenderer");
		STATIC_RENDERER_NAME.put("AdMobViewRenderer", "tv.freewheel.staticlib.renderers.admob.view.AdMobViewRenderer");
		STATIC_RENDERER_NAME.put("RhythmRenderer", "tv.freewheel.staticlib.renderers.rhythm.RhythmRenderer");
		STATIC_RENDERER_NAME.put("VastTranslator", "tv.freewheel.staticlib.renderers.vast.VastTranslator");
		STATIC_RENDERER_NAME.put("MillennialRenderer", "tv.freewheel.staticlib.renderers.millennial.MillennialRenderer");
		STATIC_RENDERER_NAME.put("MRAIDRenderer", "tv.freewheel.staticlib.renderers.mraid.MRAIDRenderer");
		STATIC_RENDERER_NAME.put("HTMLRenderer", "tv.freewheel.staticlib.renderers.html.HTMLRenderer");
	}
	
	/**
	 * Set once a package's class loads; while it is non-null, load skips all file and network work
	 * and answers OK at once.
	 */
	public Class<?> loadedClass;
	private Handler mHandler;
	private String fpkSaveDir, moduleVersion;
	private String moduleName;
	private Timer loadTimer = null;
	private int timeoutValue = 0;
	private Logger logger = Logger.getLogger(this);
	private RemoteRendererFpkDownloader downloader;
	/**
	 * Keeps the background version check after a cached load to one run per module instance.
	 */
	private boolean newVersionChecked = false;
	/**
	 * True from the start of a downloader until onFpkDownloadComplete runs; loading() reads it
	 * from other threads.
	 */
	private volatile boolean isLoading = false;
	private Activity activity;

	public RemoteRendererModule(Activity activity) {
		this.activity = activity;
		fpkSaveDir = this.activity.getDir("freewheel", Context.MODE_PRIVATE).getAbsolutePath() + "/";
	}

	private String getModuleName(String url) {
		String[] nameParts = url.split("/");
		return (nameParts[nameParts.length - 1].split("\\."))[0];
	}

	private void startLoaderTimer() {
		loadTimer = new Timer();

		int delay;
		// A zero or negative timeoutValue falls back to the default, e.g. setTimeoutValue(0) gives
		// 5000 ms.
		if (timeoutValue > 0) {
			delay = timeoutValue;
		} else {
			delay = LOAD_TIMEOUT_MILLISECONDS;
		}

		loadTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// On timeout the downloader is interrupted and ERROR is sent. A later downloader
				// result finds mHandler null, so its reply is only logged.
				if (downloader != null)
					downloader.interrupt();
				sendCallBack("ERROR", "Load RendererClass timeout after " + String.valueOf(delay) + " ms");
			}
		}, delay);

	}

	private void stopLoaderTimer() {
		if (loadTimer != null) {
			loadTimer.cancel();
			loadTimer.purge();

			loadTimer = null;
		}
	}

	@Override
	public void load(final String url, Handler handler) {
		mHandler = handler;
		// mHandler is already set, so the ERROR reply still reaches the caller, and no timer is
		// started.
		if (url == null) {
			sendCallBack("ERROR", "url is null");
		} else {
			this.moduleName = getModuleName(url);

			if (loadedClass != null) {
				// already have a class, do not download
				logger.debug("already have the class loaded");
				sendCallBack("OK", "already have the class loaded");
			} else {
				// starting downloader timer to avoid gotting stuck on long downloading
				startLoaderTimer();

				// check if we have local fpk file
				final FpkFile downloadedFpkFile = getLocalFpkFileInstance(getDownloadedFpkPath());
				// The stored copy lives at <saveDir><moduleName>.fpk; loading it runs off the
				// calling thread.
				if (downloadedFpkFile.exists()) {
					logger.debug("already have the apk file " + downloadedFpkFile.getPath());

					new Thread() {
						@Override
						public void run() {
							try {
								loadedClass = downloadedFpkFile.loadClass();
								sendCallBack("OK", "already have the apk file");
								if (newVersionChecked == false) {
									logger.debug("will check if there has a new one");
									newVersionChecked = true;
									// The stored file's version becomes the downloader's local
									// version, so a new download happens only when the remote
									// version differs.
									moduleVersion = downloadedFpkFile.getApkVersion();
									downloadTheRendererFile(url);
								}
							} catch (RemoteRendererFpkDownloader.FpkBrokenException e) {
								e.printStackTrace();
								logger.warn("load local fpk file failed: " + e.toString());
								logger.debug("try to down load a new one");
								// A broken stored file goes straight to download. moduleVersion
								// keeps its earlier value, so if it was never set, any versioned
								// remote package is fetched.
								newVersionChecked = true;
								downloadTheRendererFile(url);
							}
						}
					}.start();
				} else {
					// fpk file does not exist, download one
					newVersionChecked = true;
					downloadTheRendererFile(url);
				}
			}

		}
	}

	private void downloadTheRendererFile(final String url) {
		// While a previous downloader thread is still alive, retries after 200 ms on a new Timer
		// until that thread has finished.
		if (downloader != null && downloader.isAlive() == true) {
			logger.debug("downloader thread already started, wait...");
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					downloadTheRendererFile(url);
				}

			}, 200);
		} else {
			downloader = new RemoteRendererFpkDownloader(url, fpkSaveDir, this, moduleName);
			downloader.setLocalApkVersion(moduleVersion);
			logger.info("RemoteRendererFpkDownloader starting ...");
			isLoading = true;
			downloader.start();
		}
	}

	public void onFpkDownloadComplete(Bundle msg) {
		String code = msg.getString("CODE");
		String downloaderMsg = msg.getString("MSG");
		if (code != null && code.equals("OK")) {

			// will have the tmp fpk, load class
			// get the file path
			String tmpFilePath = msg.getString("FILENAME");
			String url = msg.getString("RENDERER_URL");
			logger.info("got tmp downloaded FileName: " + tmpFilePath + ", Url: " + url);
			FpkFile tmpFpkFile = getLocalFpkFileInstance(tmpFilePath);
			try {
				// Only a package whose class loads is renamed to the fixed path that load checks
				// next time; a broken one is deleted instead.
				loadedClass = tmpFpkFile.loadClass();
				// success, rename tmp fpk file to the default name
				tmpFpkFile.renameTo(getDownloadedFpkPath());
				code = "OK";
			} catch (RemoteRendererFpkDownloader.FpkBrokenException e) {
				downloaderMsg = "download fpk file failed: " + e.toString();
				logger.warn(downloaderMsg);
				tmpFpkFile.delete();
				code = "ERROR";
			}

			// invoke the callBack
			sendCallBack(code, downloaderMsg);
			isLoading = false;

		} else {
			// no need to upgrade, or the download failed
			logger.debug("onFpkDownloadComplete msg: " + downloaderMsg);
			// Covers both "not OK" (no upgrade needed) and download errors; the caller sees both
			// as ERROR.
			sendCallBack("ERROR", downloaderMsg);
			isLoading = false;
		}
	}

	private FpkFile getLocalFpkFileInstance(String path) {
		return new FpkFile(path, moduleName, activity);
	}

	private String getDownloadedFpkPath() {
		return fpkSaveDir + moduleName + ".fpk";
	}

	/**
	 * Synchronized because the timer, worker and downloader threads can all reply. Each call stops
	 * the timer, and clearing mHandler after sending means only the first reply is delivered.
	 */
	private synchronized void sendCallBack(String returnCode, String errorMsg) {

		stopLoaderTimer();

		logger.verbose("returnCode:" + returnCode + " errorMsg:" + errorMsg);
		if (mHandler == null) {
			// in case we have callback invoked twice
			logger.debug("sendCallBack() is invoked more than once, ignore the following callbacks");
		} else {
			Message msg = mHandler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putString("CODE", returnCode);
			bundle.putString("MSG", errorMsg);
			msg.setData(bundle);
			downloader = null;
			mHandler.sendMessage(msg);
			mHandler = null;
		}
	}

	@Override
	public IRenderer newRenderer() throws IllegalAccessException, InstantiationException {
		// Returns null until a class has loaded; the cast throws ClassCastException if the loaded
		// class does not implement IRenderer.
		if (loadedClass == null) {
			return null;
		}
		return (IRenderer) loadedClass.newInstance();
	}

	@Override
	public boolean loading() {
		return this.isLoading;
	}

	@Override
	public void stop() {
		// Interrupts and drops the downloader and cancels the timer, but sends no reply to the
		// handler and leaves isLoading unchanged.
		if (downloader != null) {
			downloader.interrupt();
			downloader = null;
		}

		stopLoaderTimer();

	}

	@Override
	public void setTimeoutValue(int milliseconds) {
		this.timeoutValue = milliseconds;
		return;

	}

}
