/*
 * Holds the fields read from the version XML; only apkVersion is guaranteed non-null after
 * parsing, and fileSize stays 0 when absent.
 */
package tv.freewheel.loader.utils;

/*
 * Contains all the info from version xml, recommended version of APK 
 * and the apiVersion of this old or newer APK version 
 */
public class VersionXMLInfo {
	public String apkVersion; // the version of the FPK
	public String apiVersion; // the api version of the FPK  
	public String checksum; 
	public int fileSize; 
	public String checksumAlgorithm;
	
	public static final String CHECKSUM_ALGOR_MD5 = "MD5";
}
