/*
 * Wraps an fpk package on disk so it can be checked and loaded. The package header and version XML
 * are parsed, the embedded apk is written beside it as "<path>.apk", and the apk's byte size and
 * MD5 are checked against the XML. The ad manager class is then loaded from the apk through a
 * DexClassLoader. Both public flows run extract, then check, then optionally load, and delete the
 * temporary apk in a finally block. versionXMLInfo is only set as a side effect of extraction, so
 * the version getters return null until an extract method has run, and a loaded class is cached
 * for later calls.
 */
package tv.freewheel.loader;

import android.content.Context;
import android.os.Build;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.DigestInputStream;
import java.security.MessageDigest;

import tv.freewheel.loader.AdManagerLoader.FpkBrokenException;
import tv.freewheel.loader.fpk.FpkParser;
import tv.freewheel.loader.utils.Logger;
import tv.freewheel.loader.utils.VersionXMLInfo;
import tv.freewheel.loader.utils.VersionXMLParser;

/**
 * This class represents a local fpk package file. It's a subclass of File.
 * 
 */
public class LocalFpkFile extends File {
    
    private static final long serialVersionUID = 267370249776948939L;
    /**
     * Replaced on every extractVersionInfo call; read by checkApkIntegrity and both version
     * getters.
     */
    private VersionXMLInfo versionXMLInfo = null;
    /**
     * Cache for loadAdManagerClass; it stays null after a failed load, so the next call extracts
     * and checks again.
     */
    private Class<?> adManagerClass = null;
    /**
     * Supplies getFilesDir, used both as the DexClassLoader output directory and as the directory
     * clearDexCacheFiles cleans.
     */
    private Context appContext = null;
    private Logger logger = Logger.getLogger(this);

    public LocalFpkFile(String path, Context appContext) {
        super(path);
        this.appContext = appContext;
    }
    
    /**
     * Validates the package without loading any class; the extracted apk is removed whether the
     * check passes or throws.
     */
    protected void checkFpkIntegrity() throws FpkBrokenException {
        File extractedApkFile = extractVersionInfoAndApkFile();
        try {
            checkApkIntegrity(extractedApkFile);
        }
        finally {
            extractedApkFile.delete();
        }
    }
    
    protected Class<?> loadAdManagerClass() throws FpkBrokenException  {
        logger.debug("loadAdManagerClass");
        // Only the first successful call pays for extraction, checking and loading; later calls
        // return the cached class.
        if (adManagerClass == null) {
            File extractedApkFile = extractVersionInfoAndApkFile();
            try {
                checkApkIntegrity(extractedApkFile);
                adManagerClass = loadLocalApk(extractedApkFile);
            }
            finally {
                extractedApkFile.delete();
            }
        }
        return adManagerClass;
    }
    
    /**
     * Delegates to File.renameTo(File); its boolean result is not passed back to the caller.
     */
    protected void renameTo(String dst) {
        renameTo(new File(dst));
    }
    
    protected String getApkVersion() {
        return versionXMLInfo == null ? null : versionXMLInfo.apkVersion;
    }
    
    protected String getApiVersion() {
        return versionXMLInfo == null ? null : versionXMLInfo.apiVersion;
    }
    
    /**
     * Returns the MD5 as 32 lowercase hex digits, or null if the file cannot be opened or reading
     * fails; a null result makes the comparison in checkApkIntegrity fail.
     */
    private String calcApkFileMd5sum(File extractedApkFile) {
        InputStream input = null;
        String calculatedCheckSum  = null;
        try {
            input = new FileInputStream(extractedApkFile);
        } catch (Exception e) {
            logger.error("");
            return calculatedCheckSum;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            DigestInputStream dis = new DigestInputStream(input, md);
            byte[] buffer = new byte[8192];
            int read;
            // Each read through DigestInputStream also updates md, so the loop only has to drain
            // the stream.
            while((read = dis.read(buffer)) != -1) {
                /**Empty body*/
            }
            byte[] digest = md.digest();
            // Signum 1 keeps the value non-negative, and %032x pads with leading zeros, so a
            // digest starting with byte 0x00 still yields 32 characters.
            BigInteger bi = new BigInteger(1, digest);
            calculatedCheckSum = String.format("%032x", bi);
        }
        catch (Exception e) {
            logger.error("");
        }
        finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
        return calculatedCheckSum;
    }
    
    /**
     * Checks run in order: version info present, exact byte length, an MD5 checksum declared, then
     * a matching digest; the first failure throws FpkBrokenException.
     */
    protected void checkApkIntegrity(File extractedApkFile) throws FpkBrokenException {
        if (versionXMLInfo == null) {
            throw new FpkBrokenException("checkApkIntegrity failed: no version xml info");
        }
        VersionXMLInfo vxi = versionXMLInfo;
        logger.debug("checkApkIntegrity: fileSize: " + vxi.fileSize + ", checksum: " + vxi.checksum
                     + ", vxi.checksumAlgorithm: " + vxi.checksumAlgorithm);
        if (extractedApkFile.length() != vxi.fileSize) {
            throw new FpkBrokenException("checkApkIntegrity failed, filesize: " + 
                extractedApkFile.length() + ", filesize in xml info: " + vxi.fileSize);
        }
        // Only MD5 is accepted; a missing checksum or any other algorithm name fails the check
        // rather than skipping it.
        if (vxi.checksum == null || ! VersionXMLInfo.CHECKSUM_ALGOR_MD5.equals(vxi.checksumAlgorithm)) {
            throw new FpkBrokenException("checkApkIntegrity: no checksum in vxi");
        }
        String md5sum = calcApkFileMd5sum(extractedApkFile);
        // Case-insensitive so uppercase hex in the XML still matches; a null md5sum compares
        // unequal and throws.
        if (! vxi.checksum.equalsIgnoreCase(md5sum)) {
            throw new FpkBrokenException("checkApkIntegrity failed, md5sum: " + 
                md5sum + ", checksum in xml info: " + vxi.checksum);
        }
    }
    
    /**
     * Selects files whose names start with FWAdManager and end in .dex, the set clearDexCacheFiles
     * deletes.
     */
    class DEXFilenameFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String filename) {
            return filename.startsWith("FWAdManager") && filename.endsWith(".dex");
        }
    }
    
    private void clearDexCacheFiles() {
        FilenameFilter filter = new DEXFilenameFilter();
        File dir = appContext.getFilesDir();
        File[] files = dir.listFiles(filter);
        // listFiles returns null if the directory cannot be listed, in which case nothing is
        // deleted.
        for (int i = 0; (files != null) && (i < files.length); i++) {
          files[i].delete();
        }
    }
    
    /**
     * Probes the header, parses the version XML into versionXMLInfo, and returns the parser so the
     * caller can save the apk from it.
     */
    protected FpkParser extractVersionInfo() throws FpkBrokenException {
        try {
            FpkParser fpkParser = new FpkParser(this.getAbsolutePath());
            fpkParser.probeHeader();

            VersionXMLParser vxp = new VersionXMLParser();
            versionXMLInfo = vxp.parse(fpkParser.getVersionXML());
            return fpkParser;
        }
        catch (IOException e) {
            e.printStackTrace();
            throw new FpkBrokenException("extractVersionInfo IOException: " +
                this.getAbsolutePath() + ", error: " + e.getMessage());
        }
        catch (VersionXMLParser.IllegalVersionXMLException e) {
            throw new FpkBrokenException("extractVersionInfo IllegalVersionXMLException: " +
                this.getAbsolutePath() + ", error: " + e.getMessage());
        }
    }
    
    /**
     * The caller owns the returned file and must delete it; a nested FpkBrokenException is
     * rethrown with the apk path added to its message.
     */
    protected File extractVersionInfoAndApkFile() throws FpkBrokenException {
        String extractedApkFilePath = this.getAbsolutePath() + ".apk";
        try {
            File extractedApkFile = new File(extractedApkFilePath);
            FpkParser fpkParser = this.extractVersionInfo();
            fpkParser.saveApkToFile(extractedApkFilePath);

            return extractedApkFile; 
        }
        catch (IOException e) {
            e.printStackTrace();
            throw new FpkBrokenException("extractVersionAndApkFile IOException: " +
                    extractedApkFilePath + ", error: " + e.getMessage());
            
        }
        catch (FpkBrokenException e) {
            throw new FpkBrokenException("extractVersionAndApkFile FpkBrokenException: " + 
                extractedApkFilePath + ", error: " + e.getMessage());
        }
    }
    
    /**
     * Loads the class from the apk with this class's loader as parent, falling back to a
     * statically linked class of a different name when the apk lacks it.
     */
    private Class<?> loadLocalApk(File extractedApkFile) throws FpkBrokenException {
        
        logger.debug("Android version:" + Build.VERSION.RELEASE);
        Class<?> adClass;
        try {
            // lock, for synchronization of DexClassLoader
            synchronized (AdManagerLoader.class) {
                this.clearDexCacheFiles();
                DexClassLoader loader = new DexClassLoader(extractedApkFile.getAbsolutePath(),
                    appContext.getFilesDir().getAbsolutePath(),
                    null, this.getClass().getClassLoader());
                    
                // The true argument initializes the class immediately, so static initializer
                // errors surface here.
                adClass = Class.forName("tv.freewheel.ad.AdManager", true, loader);
            }
        }
        catch (ClassNotFoundException e) {
            // The first error message is kept so that, if the fallback also fails, both messages
            // appear in the exception.
            String errorMsg = e.getMessage();
            //load from apk failed,try to load locally
            try {
                ClassLoader localloader = this.getClass().getClassLoader();
                adClass = Class.forName("tv.freewheel.staticlib.ad.AdManager", true, localloader);
                logger.info("load AdManager from static linked lib");
                return adClass;
            }
            catch (ClassNotFoundException eagain) {
                throw new FpkBrokenException(
                    "AdManager Class not found in apk file: " + 
                    extractedApkFile.getAbsolutePath() + 
                    ", error: " + errorMsg +
                    " and " + eagain.getMessage()
                    );
            }  
        }
        finally {
            // Runs after a successful load, a successful fallback and a failure alike, so no
            // matching dex files are left in the files directory.
            this.clearDexCacheFiles();
        }

        return adClass;
    }
}
