/*
 * Runs on its own thread to decide whether a remote renderer package should replace the local one,
 * and if so saves it to a uniquely named file. run probes the package header, compares its version
 * XML with the version given through setLocalApkVersion, then downloads. Each handled outcome,
 * checked failures included, ends in one call to RemoteRendererModule.onFpkDownloadComplete with
 * CODE, MSG, FILENAME and RENDERER_URL. The parser built during the version check is reused by
 * downloadFpk, so the check must run first.
 */
package tv.freewheel.staticlib.utils.renderermodule;

import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

import tv.freewheel.staticlib.utils.Logger;
import tv.freewheel.loader.fpk.FpkParser;
import tv.freewheel.loader.utils.VersionXMLInfo;
import tv.freewheel.loader.utils.VersionXMLParser;

public class RemoteRendererFpkDownloader extends Thread {
	private volatile String fpkUrl;
	private String fpkSaveDir = null;
	private Logger logger = null;
	private FpkParser fpkParser = null;
	private String moduleName = null;
	/**
	 * Version of the stored package; null means unknown, and then any remote package that declares
	 * a version is downloaded.
	 */
	private String localVersionString = null;
	private RemoteRendererModule remoteRendererModule;

	/**
	 * Signals an unreadable package header or version XML; FpkFile.loadClass also throws it, as
	 * RemoteRendererModule's catches show.
	 */
	public static final class FpkBrokenException extends Exception {
		private static final long serialVersionUID = 267370249776948948L;

		public FpkBrokenException(String msg) {
			super(msg);
		}
	}

	public RemoteRendererFpkDownloader(String url, String saveDir, RemoteRendererModule remoteRendererModule, String moduleName) {
		this.fpkUrl = url;
		this.remoteRendererModule = remoteRendererModule;
		this.fpkSaveDir = saveDir;
		logger = Logger.getLogger(this);
		if (moduleName != null)
			this.moduleName = moduleName;

	}

	@Override
	public void run() {

		tryToLoadModule();
	}

	/**
	 * Read by run on the downloader thread; RemoteRendererModule sets it before calling start.
	 */
	public void setLocalApkVersion(String version) {
		this.localVersionString = version;
	}

	private void tryToLoadModule() {
		try {
			if (newFpkAvailable()) {
				String savedFilePath = downloadFpk();
				// "OK" carries the saved path in FILENAME. "not OK" means no upgrade is needed,
				// and the module reports that to its caller as ERROR.
				sendCallBack("OK", savedFilePath, fpkUrl, "");
				logger.debug("download fpk successfully, downloader exit");
			} else {
				sendCallBack("not OK", null, fpkUrl, "no need to upgrade the fpk");
			}

		} catch (FpkBrokenException e1) {
			sendCallBack("ERROR", null, fpkUrl, "check newFpkAvailable failed: " + e1.getMessage());
		} catch (IOException e) {
			// Only downloadFpk can raise IOException here, because newFpkAvailable wraps its own
			// I/O failures in FpkBrokenException.
			logger.error("create File or HTTP Get failed, exception: " + e.getMessage());
			sendCallBack("ERROR", null, fpkUrl, "downloadFpk failed: " + e.getMessage());
		}
	}

	private void sendCallBack(String returnCode, String fileName, String url, String errorMsg) {
		Bundle bundle = new Bundle();
		bundle.putString("CODE", returnCode);
		bundle.putString("MSG", errorMsg);
		bundle.putString("FILENAME", fileName);
		bundle.putString("RENDERER_URL", url);
		remoteRendererModule.onFpkDownloadComplete(bundle);
	}

	private String downloadFpk() throws IOException {

		// A random UUID keeps each download distinct, e.g. "VideoRenderer_<uuid>.fpk"; the module
		// renames it to <moduleName>.fpk once its class loads.
		String fileName = moduleName + "_" + UUID.randomUUID().toString() + ".fpk";

		// Plain concatenation, so fpkSaveDir must end with a separator; the module passes a path
		// with a trailing slash.
		String filePath = fpkSaveDir + fileName;
		File fpkFile = new File(filePath);

		try {
			fpkFile.createNewFile();

			fpkParser.saveFpkToFile(filePath);

		} catch (IOException e) {
			// Removes the empty or partial file so a failed save leaves no stray package, then
			// rethrows for tryToLoadModule to report.
			fpkFile.delete();
			throw e;

		}
		return filePath;
	}

	private boolean newFpkAvailable() throws FpkBrokenException {
		try {

			try {
				// A parseable URL is handed over as a URL; otherwise the raw string goes to the
				// string constructor.
				URL url = new URL(this.fpkUrl);
				this.fpkParser = new FpkParser(url);

			} catch (MalformedURLException e) {
				this.fpkParser = new FpkParser(this.fpkUrl);
			}
			this.fpkParser.probeHeader();

		} catch (IOException e) {
			String errorMsg = "parse fpk failed, error:" + e.toString();
			logger.error(errorMsg);
			throw new FpkBrokenException(errorMsg);
		}
		VersionXMLParser vxp = new VersionXMLParser();

		try {

			VersionXMLInfo vxi = vxp.parse(this.fpkParser.getVersionXML());
			logger.debug("newFpkAvailable(): local apk version is: " + this.localVersionString + ", remote apk version: " + vxi.apkVersion);
			// Upgrade rule: if the local version is null, download only when the remote declares
			// one; if it is set, download only when the remote differs. The comparison is plain
			// string equality, e.g. local "1.2" against remote "1.3" or "1.2.0" downloads, while
			// remote "1.2" or none does not.
			if (this.localVersionString == null) {
				// local apk does not have version
				if (vxi.apkVersion != null) {
					// if the fpk has a version, we use it
					logger.info("remote not null, local apk version is null, force upgrade");

					return true;
				} else {
					logger.info("remote is null, local apk version is null, do not upgrade");
					// if both are null, we do nothing
					return false;
				}
			} else {
				// local apk has version
				if (vxi.apkVersion == null) {
					// if the fpk has no version, we do not upgrade
					logger.info("remote fpk version is: null, local apk version is: " + this.localVersionString + ", do not upgrade");

					return false;
				} else {
					// if both are different, use the new version;
					if (!vxi.apkVersion.equals(this.localVersionString)) {
						logger.debug("remote fpk is not equal to local, download it");
						return true;
					} else {
						return false;
					}
				}
			}
		} catch (VersionXMLParser.IllegalVersionXMLException e) {
			logger.error(e.getMessage());
			throw new FpkBrokenException(e.getMessage());
		}
	}

}
