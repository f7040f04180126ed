package tv.freewheel.loader;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import tv.freewheel.ad.interfaces.IAdManager;
import tv.freewheel.ad.interfaces.IAdManagerLoader;
import tv.freewheel.ad.interfaces.InterfaceVersion;
import tv.freewheel.loader.utils.AdManagerBuilder;
import tv.freewheel.loader.utils.Logger;

/**
 * AdManagerLoader loads the FreeWheel ad manager from a downloaded or built-in fpk file,
 * downloads newer fpk files and creates ad manager instances.
 *
 */
public class AdManagerLoader implements IAdManagerLoader {

	private Context appContext = null;
	protected String fpkSaveDir = null;
	private String latestAdManagerUrl;
	private long startLoadTimeMillis;
	private long startLoadCPUTimeMillis;
	private Logger logger = null;
	// hold a hard refence to pre-loaded FWAdManager instance
	protected volatile static AdManagerBuilder adManagerBuilder = null;
	// hold a hard refence to upgraded FWAdManager instance
	protected volatile static AdManagerBuilder upgradedAdManagerBuilder = null;
	protected static Thread.UncaughtExceptionHandler defaultUEH;
	protected static Thread.UncaughtExceptionHandler customUEH;

	// Shared preference keys
	public static final String ADMANAGER_LOADER_PREFS_NAME = "tv.freewheel.loader";
	// used as the preference key for recording the version of the bad
	// downloaded FWAdManager
	public final static String BAD_ADMANAGER_VERSION = "badAdManagerVersion";
	// used to record the version of the AdManagerLoader that ran last
	public final static String PREVIOUS_LOADER_VERSION = "previousLoaderVersion";

	// used for downloaded FWAdManager fpk file
	protected static final String DOWNLOADED_ADMANAGER_PATH = "FWAdManager_downloaded.fpk";
	// used for copying out the in-asset-folder FWAdManager fpk file when 
	// downloaded FWAdManager is invalid or not available
	protected static final String BUILT_IN_ADMANAGER_PATH = "FWAdManager_builtin.fpk";
	// built-in AdManager fpk file's name
	protected static final String IN_ASSET_ADMANAGER_NAME = "AdManager.fpk"; 

	private static final String DOWNLOAD_ADMANAGER_DIR = "freewheel";

	public static final class FpkBrokenException extends Exception {
		private static final long serialVersionUID = 267370249776948948L;
		public FpkBrokenException(String msg) {
			super(msg);
		}
	}
	
	protected static final class FpkNotFoundException extends Exception {
		private static final long serialVersionUID = 267370249776948949L;
		public FpkNotFoundException(String msg) {
			super(msg);
		}
	}
	
	public AdManagerLoader(Context appContext) {
		Log.i("AdManagerLoader", "FreeWheel interface version:"+ getVersion());
		this.appContext = appContext;
		File adManagerDir = appContext.getDir(DOWNLOAD_ADMANAGER_DIR, Context.MODE_PRIVATE);
		fpkSaveDir = adManagerDir.getAbsolutePath() + "/";
		logger = Logger.getLogger(this);

		if (defaultUEH == null) {
			defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
		}
		// set up custom UEH
		if (customUEH == null) {
			customUEH = new FWUncaughtExceptionHandler(this);
		}
		if (!(Thread.getDefaultUncaughtExceptionHandler() 
				instanceof FWUncaughtExceptionHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(customUEH);
		}
	}
	
	private static String mockVersion = null;
	public final String getVersion() {
		return mockVersion == null ? InterfaceVersion.FW_ANDROID_INTERFACE_VERSION : mockVersion;
	}
	protected static void setMockVersion(String version) {
		mockVersion = version;
	}
	protected static void clearMockVersion() {
		mockVersion = null;
	}

	public AdManagerLoader(Activity activity) {
		this(activity.getApplicationContext());
	}

	/**
	 * cleanup downloaded fpk files
	 */
	protected void deleteDownloadedFpk() {
		File downloadedFile = new File(getDownloadedFpkPath());
		downloadedFile.delete();
	}

	private SharedPreferences getSharedPreferences() {
		return appContext.getSharedPreferences(
				AdManagerLoader.ADMANAGER_LOADER_PREFS_NAME, Context.MODE_PRIVATE);
	}

	protected void markCurrentFpkBad() {
		if (adManagerBuilder == null) {
			logger.warn("markCurrentFpkBad(): adManagerBuilder is null");
		} else {
			SharedPreferences settings = getSharedPreferences();
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(BAD_ADMANAGER_VERSION, adManagerBuilder.apkVersionString);
			editor.commit();
		}
	}
	
	protected void clearBadFpkVersion() {
		SharedPreferences settings = getSharedPreferences();
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(BAD_ADMANAGER_VERSION, "");
		editor.commit();
	}
	
	protected String getBadFpkVersion() {
		SharedPreferences settings = getSharedPreferences();
		return settings.getString(BAD_ADMANAGER_VERSION, "");		
	}
		
	protected void saveCurrentLoaderVersion() {
		SharedPreferences settings = getSharedPreferences();
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(PREVIOUS_LOADER_VERSION, this.getVersion());
		editor.commit();
	}

	private String getPreviousLoaderVersion() {
		SharedPreferences settings = getSharedPreferences();
		return settings.getString(PREVIOUS_LOADER_VERSION, null);
	}
	
	/**check current loader version against version stored in shared preference,
	 * 
	 * @return true if loader has been upgraded
	 */
	private boolean isLoaderUpgraded() {
		String previousLoaderVersion = getPreviousLoaderVersion();
		logger.debug("previous AdManagerLoader version is: " + previousLoaderVersion + 
				", current: " + this.getVersion());
		if (previousLoaderVersion == null) {
			return true;
		} else {
			return !previousLoaderVersion.equals(this.getVersion());
		}
	}
	
	private void sendOnUpgradedMessage(boolean success, String stringMessage) {
		Message msg = onAdManagerUpgradedHandler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putBoolean("success", success);
		bundle.putString("message", stringMessage);
		msg.setData(bundle);
		msg.what = 0;
		onAdManagerUpgradedHandler.sendMessage(msg);
	}
	
	/**
	 * copy asset file content to file destination
	 * @param src  source file in asset folder
	 * @param dst  extract to destination file
	 * @throws IOException  do nothing on IOException, caller handles it
	 */
	protected void copyAssetFile(String src, String dst) throws IOException {
			InputStream is = appContext.getAssets().open(src);
			copyFileInputStream(is, dst);
	}
	
	/**
	 * copy raw InputStream content to file destination
	 * @param is  source stream, closed when done
	 * @param dst  extract to destination file
	 * @throws IOException  do nothing on IOException, caller handles it
	 */
	protected static void copyFileInputStream(InputStream is, String dst) throws IOException {
		OutputStream os = null;
		try {
			os = new FileOutputStream(dst);
			byte buf[] = new byte[1024];
			int len;
			while ((len = is.read(buf)) > 0) {
				os.write(buf, 0, len);
			}
			is.close();
			os.close();
		} finally {
			if (is != null)
				is.close();
			if (os != null)
				os.close();
		}
	}

	protected String getBuiltInFpkPath() { 
		if (mockBuiltInFpkPath != null) {
			return mockBuiltInFpkPath;
		} else {
			return fpkSaveDir + BUILT_IN_ADMANAGER_PATH;
		}
	}
	
	private static String mockBuiltInFpkPath = null;
	protected void setMockBuiltInFpkPath(String mockPath) {
		mockBuiltInFpkPath = mockPath;
	}
	protected void clearMockBuiltInFpkPath() {
		mockBuiltInFpkPath = null;
	}
	/**
	 * load built in FWAdManager
	 * @throws FpkBrokenException
	 * @throws FpkNotFoundException
	 */
	protected void loadBuiltInFpk() throws FpkBrokenException, FpkNotFoundException {
		String builtInFpkPath = getBuiltInFpkPath();
		LocalFpkFile builtInFpkFile = getLocalFpkFileInstance(builtInFpkPath);
		logger.debug("copying out " + IN_ASSET_ADMANAGER_NAME + " from asset");
		try {
			copyAssetFile(IN_ASSET_ADMANAGER_NAME, builtInFpkPath);
		} catch(IOException e) {
			throw new FpkNotFoundException("loadBuiltInFpk failed: " + e.toString());
		}
		// paranoid checking file existence
		if (!builtInFpkFile.exists() || !builtInFpkFile.canRead()) { 
			throw new FpkNotFoundException("loadBuiltInFpk failed: " + builtInFpkPath);
		}
		loadLocalFpkFile(builtInFpkFile);
	}


	/**
	 * @param fpkFile  fpkFile is not checked for existence
	 * @throws FpkBrokenException  caller should call markCurrentFpkBad() if necessary if caught thrown exception
	 */
	private void loadUpgradedFpkFile(LocalFpkFile fpkFile) throws FpkBrokenException {
		Class <?> adManagerClass = fpkFile.loadAdManagerClass();
		synchronized(this) {
			upgradedAdManagerBuilder = new AdManagerBuilder(adManagerClass, 
					fpkFile.getApiVersion(), fpkFile.getApkVersion(), appContext);
		}
	}

	/**
	 * do not check for file existence
	 * @param fpkFile  must pass FpkFile.checkFpkIntegrity() first
	 * @throws FpkBrokenException  caller should call markCurrentFpkBad() if necessary if caught thrown exception
	 */
	private void preloadLocalFpkFile(LocalFpkFile fpkFile) throws FpkBrokenException {
		if (adManagerBuilder == null) {
			Class <?> adManagerClass = fpkFile.loadAdManagerClass();
			adManagerBuilder = new AdManagerBuilder(adManagerClass, 
					fpkFile.getApiVersion(), fpkFile.getApkVersion(), appContext);

			try {
				adManagerBuilder.newAdManager(); // trial instance to verify the builder
			} catch (FpkBrokenException e) {
				markCurrentFpkBad();
				adManagerBuilder = null; //clear up bad builder
				throw e;
			}
		} else {
			logger.warn("adManagerBuilder already initialized, version: " +
				adManagerBuilder.apkVersionString);
		}
	}
	
	/**
	 * do not check for file existence
	 * @param fpkFile  must pass FpkFile.checkFpkIntegrity() first
	 * @throws FpkBrokenException  caller should call markCurrentFpkBad() if necessary if caught thrown exception
	 */
	private void loadLocalFpkFile(LocalFpkFile fpkFile) throws FpkBrokenException {
		synchronized(this) {
			preloadLocalFpkFile(fpkFile);
			logger.debug("loaded: " + fpkFile.getPath());
			sendOnloadedMessage(true);
		}
	}
	
	protected Handler onAdManagerLoadedHandler = defaultNoopHandler; //default loaded handler
	protected Handler onAdManagerUpgradedHandler = defaultNoopHandler; //default upgraded handler

	private void sendOnloadedMessage(boolean success) {
		if (success)
			sendOnloadedMessage(success, "AdManager Successfully Loaded");
		else
			sendOnloadedMessage(success, "AdManager Load Failed");
		if (this.latestAdManagerUrl != null) {
			this.startFpkDownloader(this.latestAdManagerUrl);
		}
	}
	
	private void sendOnloadedMessage(boolean success, String stringMessage) {
		long totalLoadTime = SystemClock.elapsedRealtime() - startLoadTimeMillis;
		long totalLoadCPUTime = android.os.Process.getElapsedCpuTime() - startLoadCPUTimeMillis;
		Message msg = onAdManagerLoadedHandler.obtainMessage();
		msg.what = 0;
		Bundle bundle = new Bundle();
		bundle.putBoolean("success", success);
		bundle.putString("message", stringMessage);
		bundle.putLong("totalLoadTime", totalLoadTime);
		bundle.putLong("totalLoadCPUTime", totalLoadCPUTime);
		msg.setData(bundle);
		logger.debug("totalLoadTime: " + totalLoadTime + "ms, handler: "
						+ onAdManagerLoadedHandler.toString()
						+ ", noopHandler: " + defaultNoopHandler.toString());
		onAdManagerLoadedHandler.sendMessage(msg);
	}
	
	protected LocalFpkFile getLocalFpkFileInstance(String fpkPath) {
		return new LocalFpkFile(fpkPath, appContext); 
	}
	
	protected String getDownloadedFpkPath() {
		return fpkSaveDir + DOWNLOADED_ADMANAGER_PATH;
	}
	/**
	 * check and load FWAdManager fpk file previously downloaded if found or built-in instead 
	 * load built-in asset if no fpk file exists
	 * 
	 * @throws FpkBrokenException  caller should call markCurrentFpkBad() if necessary if caught thrown exception
	 */
	protected void loadDownloadedOrBuiltInFpk() throws FpkBrokenException {
		String downloadedFpkPath = getDownloadedFpkPath();
		LocalFpkFile downloadedFpkFile = getLocalFpkFileInstance(downloadedFpkPath);
		if (!downloadedFpkFile.exists() || !downloadedFpkFile.canRead()) {
			//TODO: should distinguish between !exists, !canread
			logger.debug("no downloaded file yet, use built-in fpk file");
			try {
				loadBuiltInFpk();
			} catch (FpkNotFoundException e) {
				logger.error("loadBuiltInFpk failed: " + e.toString());
				throw new FpkBrokenException("load built-in fpk failed" + e.toString());
			}
			return;
		}
		try {
			if (isLoaderUpgraded()) {
				downloadedFpkFile.delete();
				throw new FpkBrokenException(
						"AdManagerLoader upgraded, drop stale downloaded file, use built-in instead");
			}
			
			synchronized(this) {
				preloadLocalFpkFile(downloadedFpkFile);
				String badFpkVersion = getBadFpkVersion();
				logger.debug("downloadedFpkFile.getApkVersion(): " + downloadedFpkFile.getApkVersion() + 
						", badFpkVersion: " + badFpkVersion);
				if (downloadedFpkFile.getApkVersion().equals(badFpkVersion)) {
					downloadedFpkFile.delete(); // drop bad downloaded fpk from now on
					throw new FpkBrokenException("downloaded file marked bad, drop it and use built-in");
				}
				logger.debug("loaded: " + downloadedFpkFile.getPath());
				sendOnloadedMessage(true);
			}
		} catch(FpkBrokenException e) { // catch fpk broken exception, try to fall back to built-in bundle
			logger.error("load downloaded fpk failed: " + e.toString() + 
					", fall back to built-in");
			downloadedFpkFile.delete();
			this.resetAdManagerBuilder();
			try {
				loadBuiltInFpk();
			} catch (FpkNotFoundException e1) {
				// built-in fallback should always be available, report internal error if not
				throw new FpkBrokenException("load built-in fpk also failed" + e1.toString());
			}
		}
	}
	
	private void startFpkDownloader(String adManagerUrl) {
		RemoteFpkDownloader downloader = RemoteFpkDownloader.getInstance(adManagerUrl, 
				fpkSaveDir, onFpkDownloadComplete);
		if (! downloader.isAlive()) {
			logger.debug("RemoteFpkDownloader starting ...");
			downloader.start();
		} else {
			logger.debug("RemoteFpkDownloader already started");
			downloader.updateFpkUrl(adManagerUrl);
		}
	}
	
	private void loadAdManagerSync(String fwAdManagerUrl, 
			Handler onAdManagerLoadedHandler,
			Handler onAdManagerUpgradedHandler) throws FpkBrokenException, FpkNotFoundException {
		logger.debug("loadAdManager: try to load fpk: " + fwAdManagerUrl + ", adManagerBuilder: " 
				+ adManagerBuilder);
		this.onAdManagerLoadedHandler = onAdManagerLoadedHandler;
		this.onAdManagerUpgradedHandler = onAdManagerUpgradedHandler;

		// check user provided fwAdManagerUrl, it might be:
		// 1.fwAdManagerUrl == null - loading built-in fpk bundle
		// 2.null != fwAdManagerUrl - use this url for obtaining latest fpk file
		if (fwAdManagerUrl != null && !fwAdManagerUrl.endsWith(".fpk")) {
			throw new FpkBrokenException("invalid url: should have .fpk suffix");
		}
		if (fwAdManagerUrl != null && fwAdManagerUrl.startsWith("/")) {
			// handle local file case, copy local file as downloaded file
			String downloadedFpkPath = getDownloadedFpkPath();
			resetAdManagerBuilder();
			logger.error("copying file: " + fwAdManagerUrl + " as downloaded file");
			try {
				FileInputStream fis = new FileInputStream(fwAdManagerUrl);
				copyFileInputStream(fis, downloadedFpkPath);
			} catch(FileNotFoundException e) {
				throw new FpkNotFoundException(e.getMessage());
			} catch(IOException e) {
				sendOnloadedMessage(false);
				e.printStackTrace();
				return;
			}
			loadDownloadedOrBuiltInFpk();
		} else if (fwAdManagerUrl == null || 
				fwAdManagerUrl.startsWith("http://") ||
				fwAdManagerUrl.startsWith("https://")) {

			if (adManagerBuilder == null) { // no in-memory loaded FWAdManager, load fpk from file
				if (fwAdManagerUrl == null) { // no download url provided, load built-in app bundle only 
					try {
						loadBuiltInFpk();
					} catch (FpkNotFoundException e) {
						// should not fail when trying to load built-in fpk, report as internal exception 
						throw new FpkBrokenException("built-in fpk not available: " + e.toString());
					}
				} else {
					// non-default fpk url provided, save for use by fpk downloader
					latestAdManagerUrl = fwAdManagerUrl;
					loadDownloadedOrBuiltInFpk();
				}
			} else { //already loaded
				this.sendOnloadedMessage(true);
			}
		} else {
			throw new FpkBrokenException("not supported fpk location schema: " + fwAdManagerUrl); 
		}
	}
	public void loadAdManager(final String fwAdManagerUrl,
			final Handler onAdManagerLoadedHandler,
			final Handler onAdManagerUpgradeHandler) {
		startLoadTimeMillis = SystemClock.elapsedRealtime();
		startLoadCPUTimeMillis = android.os.Process.getElapsedCpuTime();
		new Thread() {
			public void run() {
				try {
					//ensure exclusive synchronous loading
					synchronized(AdManagerLoader.class) {
						loadAdManagerSync(fwAdManagerUrl, 
								onAdManagerLoadedHandler, onAdManagerUpgradeHandler);
					}
				} catch (Throwable e) {
					logger.error("Load AdManager Failed: " + e.toString());
					sendOnloadedMessage(false);
				} finally {
					//save current loader version to shared prefs
					saveCurrentLoaderVersion();
				}
			}
		}.start();
	}

	@Override
	public void loadAdManager(String fwAdManagerUrl, final Handler onAdManagerLoadedHandler) {
		loadAdManager(fwAdManagerUrl, onAdManagerLoadedHandler, defaultNoopHandler);
	}
	
	public void loadAdManager(final Handler onAdManagerLoadedHandler) {
		loadAdManager(null, onAdManagerLoadedHandler, defaultNoopHandler);
	}
	
	/* (non-Javadoc)
	 * @see tv.freewheel.ad.interfaces.IAdManagerLoader#newAdManager()
	 */
	@Override
	public IAdManager newAdManager() {
		IAdManager result = null;
		AdManagerBuilder builder = adManagerBuilder; // read once, a reload may reset it
		if (builder != null) {
			try {
				result = builder.newAdManager();
			} catch (FpkBrokenException e) {
				logger.error("newAdManager failed: " + e.toString());
				markCurrentFpkBad();
			}
		}
		return result;
	}

	/**
	 * @return the newly upgraded parallel running IAdManger instance
	 */
	public IAdManager newUpgradedAdManager() {
		IAdManager result = null;
		if (upgradedAdManagerBuilder != null) {
			try {
				result = upgradedAdManagerBuilder.newAdManager();
			} catch (FpkBrokenException e) {
				logger.error("newUpgradedAdManager failed: " + e.toString());
			}
		}
		return result;
	}
	
	protected void resetAdManagerBuilder() {
		if (adManagerBuilder != null) {
			adManagerBuilder.resetAdManagerInstance();
			adManagerBuilder = null;
		}
	}
	
	protected final static Handler defaultNoopHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	protected final Handler onFpkDownloadComplete = 
			new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String code = msg.getData().getString("CODE");
			String downloaderMsg = msg.getData().getString("MSG");
			if (code == null) {
				logger.error("onFpkDownloadComplete: no CODE in return message!");
				if (downloaderMsg != null) {
					sendOnUpgradedMessage(false, downloaderMsg);
				}
				return;
			} else if (!code.equals("OK")) {
				logger.error("onFpkDownloadComplete: download failed, code: " + code);
				if (downloaderMsg != null) {
					sendOnUpgradedMessage(false, downloaderMsg);
				}
				return;
			} 
			String tmpFilePath = msg.getData().getString("FILENAME");
			String url = msg.getData().getString("ADMANAGER_URL");
			String version = msg.getData().getString("VERSION");
			logger.debug("got tmp downloaded FileName: " + tmpFilePath + ", adManagerUrl: " + url + ", version "
					+ version);
			String downloadedFileName = getDownloadedFpkPath();
			LocalFpkFile tmpFpkFile = getLocalFpkFileInstance(tmpFilePath);
			try {
				if (onAdManagerUpgradedHandler == defaultNoopHandler) {
					logger.debug("no onAdManagerUpgradedHandler assigned, just check file integrity");
					tmpFpkFile.checkFpkIntegrity();
					tmpFpkFile.renameTo(downloadedFileName);
					if (adManagerBuilder != null) {
						adManagerBuilder.pendingApkVersionString = version;
					}
				} else { //trial load upgraded fpk 
					loadUpgradedFpkFile(tmpFpkFile);
					tmpFpkFile.renameTo(downloadedFileName);
					sendOnUpgradedMessage(true, "load upgraded AdManager successfully");
				}
			} catch (FpkBrokenException e) {
				String errorMsg = "download fpk file failed: " + e.toString();
				sendOnUpgradedMessage(false, errorMsg);
				logger.error(errorMsg);
			} finally {
				tmpFpkFile.delete();
			}
		}
	};

}
