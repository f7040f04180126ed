/*
 * A single background thread probes an fpk given by a URL or a file path. It compares the
 * package's apk version with the one AdManagerLoader's builders report and downloads it into the
 * save directory when they differ. Each outcome reaches the Handler as a Bundle under the keys
 * CODE, MSG, FILENAME, ADMANAGER_URL and VERSION. run exits and clears the singleton after a
 * download or when no different version exists; on errors it sends ERROR, then sleeps 15 minutes
 * or until updateFpkUrl interrupts it. newFpkAvailable stores the parser in a field that
 * downloadFpk reuses, so a download must follow a true result.
 */
package tv.freewheel.loader;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

import tv.freewheel.loader.AdManagerLoader.FpkBrokenException;
import tv.freewheel.loader.fpk.FpkParser;
import tv.freewheel.loader.utils.Logger;
import tv.freewheel.loader.utils.VersionXMLInfo;
import tv.freewheel.loader.utils.VersionXMLParser;

/**
 * This Downloader is responsible for downloading a remote fpk file. It works
 * only when: there is a new fpk available.
 */
public class RemoteFpkDownloader extends Thread {
	/**
	 * Reset to null by run when the thread finishes, so the next getInstance builds a fresh
	 * downloader.
	 */
	static private volatile RemoteFpkDownloader instance = null;
	/**
	 * 15 * 60 * 1000 = 900000 ms, the pause before retrying after an error.
	 */
	static private final int DOWNLOADER_CHECK_UPDATE_INTERVAL = 15 * 60 * 1000; 

	private volatile String fpkUrl;
	private String remoteVersion = null;
	private Handler onCompleteHandler;
	private String fpkSaveDir = null;
	private Logger logger = null;
	private FpkParser fpkParser = null;
	
	/**
	 * If an instance already exists its url, saveDir and handler are kept and these arguments are
	 * ignored; the thread is not started here.
	 */
	static public RemoteFpkDownloader getInstance(String url, String saveDir, Handler handler) {
		if (instance == null) {
			instance = new RemoteFpkDownloader(url, saveDir, handler);
		}
		return instance;
	}

	private RemoteFpkDownloader(String url, String saveDir, Handler handler) {
		this.updateFpkUrl(url);
		this.onCompleteHandler = handler;
		this.fpkSaveDir = saveDir;
		this.logger = Logger.getLogger(this); 
	}

	
	/**
	 * The interrupt wakes run from its sleep so the new URL is probed at once; if the thread is
	 * not sleeping, the pending interrupt makes its next sleep return immediately.
	 */
	public void updateFpkUrl(String url) {
		this.fpkUrl = url;
        this.interrupt();
	}

	@Override
	public void run() {
		while (true) {
			try { 
		        // A true result leaves fpkParser and remoteVersion set for the download and the OK
		        // callback.
		        if (this.newFpkAvailable()) {
		            try {
                        String savedfilePath = this.downloadFpk();
                        sendCallBack("OK", savedfilePath, fpkUrl, remoteVersion, "");
                        logger.debug("download fpk successfully, downloader exit");
                        instance = null;
                        return;
		            }
	                catch (IOException e) {
	                    logger.error("create File or HTTP Get failed, exception: " + e.getMessage());
	                    sendCallBack("ERROR", null, fpkUrl, null, "downloadFpk failed: " + e.getMessage());
	                }
		        }
		        else {
		            logger.debug("no newer fpk, downloader exit");
		            instance = null;
		            return;		            
		        }
			}
			//we should catch all kinds of exception here, otherwise, no onFailure Callback.
			catch (Throwable e) {
	            sendCallBack("ERROR", null, fpkUrl, null, "check newFpkAvailable failed: " + e.getMessage());
			}
			
			try {
                //wait the remoteFpkUrl configurated
                Thread.sleep(DOWNLOADER_CHECK_UPDATE_INTERVAL);
            } catch (InterruptedException e1) {
                logger.debug("RemoteFpkDownloader interrupted, will continue the loop");
            }

		}
		
	}

	/**
	 * The message comes from onCompleteHandler, so it is delivered to that handler's thread;
	 * unused values are sent as null or empty strings.
	 */
	private void sendCallBack(String returnCode, String fileName, String url, String version, String errorMsg) {
		assert(returnCode.equals("OK") || returnCode.equals("ERROR"));
		Message msg = onCompleteHandler.obtainMessage();
		Bundle bundle = new Bundle();

		bundle.putString("CODE", returnCode);
		bundle.putString( "MSG", errorMsg);
		bundle.putString("FILENAME", fileName);
		bundle.putString("ADMANAGER_URL", url);
		bundle.putString("VERSION", version);
		msg.setData(bundle);
		onCompleteHandler.sendMessage(msg);
	}
	

	private String downloadFpk() throws IOException {
	    // A random UUID gives each download a distinct name; fpkSaveDir is joined without a
	    // separator, so "/x/files/" gives "/x/files/FWAdManager_<uuid>.fpk".
	    String fileName = "FWAdManager_" + UUID.randomUUID().toString() + ".fpk";
	    String filePath = this.fpkSaveDir + fileName;
	    
	    File fpkFile = new File(filePath);
	    try {
	        // If creating or saving fails, the partial file is deleted and the IOException is
	        // rethrown to run.
	        fpkFile.createNewFile();
    	    fpkParser.saveFpkToFile(filePath);
    	    return filePath;
	    }
        catch (IOException e) {
            fpkFile.delete();
            throw e;
        }
	}
	
	/**
	 * We only use "fpkUrl" here.
	 */
	private boolean newFpkAvailable() throws FpkBrokenException {
	    // A string that parses as a URL gets a remote parser; a MalformedURLException makes it be
	    // treated as a local file path.
	    try {
	        try {
	            // verify that AdManagerUrl is a valid URL
	            URL url = new URL(fpkUrl);
	            fpkParser = new FpkParser(url);
	        }
	        catch (MalformedURLException e) {
	            fpkParser = new FpkParser(fpkUrl);
	        }
            fpkParser.probeHeader();
	    }
	    catch(IOException e) {
            String errorMsg = "parse fpk failed, , error:" + e.toString();
            logger.error(errorMsg);
            throw new FpkBrokenException(errorMsg);
        }
	    
        // Local version precedence: the upgraded builder's version, then the current builder's
        // pending version, then its loaded version; null when neither builder exists.
        String localVersionString = null;
        if (AdManagerLoader.upgradedAdManagerBuilder != null) {
            localVersionString = AdManagerLoader.upgradedAdManagerBuilder.apkVersionString;
        } else if (AdManagerLoader.adManagerBuilder != null) {
            if (AdManagerLoader.adManagerBuilder.pendingApkVersionString != null) {
                localVersionString = AdManagerLoader.adManagerBuilder.pendingApkVersionString;

            } else {
                localVersionString = AdManagerLoader.adManagerBuilder.apkVersionString;
            }
        }

        VersionXMLParser vxp = new VersionXMLParser();
        try {
            VersionXMLInfo vxi = vxp.parse(fpkParser.getVersionXML());
            logger.debug("newFpkAvailable(): local apk version is: " + localVersionString
                    + ", remote apk version: " + vxi.apkVersion);
            // With no local version, any non-null remote version forces a download; if both are
            // null, or only the remote one is null, nothing is downloaded.
            if (localVersionString == null) {
                if (vxi.apkVersion != null) {
                    logger.error("remote not null, local apk version is null, force upgrade");
                    this.remoteVersion = vxi.apkVersion;
                    return true;
                }
                else {
                    logger.error("remote is null, local apk version is null, do not upgrade");
                    return false;
                }
            }
            else if (vxi.apkVersion == null) {
                logger.error("remote fpk version is: null, " +
                             "local apk version is: " +
                             localVersionString + ", do not upgrade");
                return false;
            }
            else if (! vxi.apkVersion.equals(localVersionString)) {
                    // versions differ; which one is newer is not checked
                    logger.debug("remote fpk is not equal to local, download it");
                    this.remoteVersion = vxi.apkVersion;
                    return true;
            }
            else {
                return false;
            }
        }
        catch (VersionXMLParser.IllegalVersionXMLException e) {
            logger.error(e.getMessage());
            throw new FpkBrokenException(e.getMessage());
        }
	}
}
