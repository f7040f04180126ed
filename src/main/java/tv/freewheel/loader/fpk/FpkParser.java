/*
 * Reads an FPK from a local file or a URL. The constructor opens the stream. probeHeader reads the
 * version byte, the two unsigned 16-bit lengths and the gzip-compressed version XML, inflates the
 * XML into a string and closes that stream, so it can run only once per instance. The getters
 * return the values probeHeader stored. The save methods reopen the source on their own stream and
 * copy either the whole FPK or only the bytes after the header and compressed XML.
 */
package tv.freewheel.loader.fpk;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

import tv.freewheel.loader.utils.VersionXMLInfo;
import tv.freewheel.loader.utils.VersionXMLParser;

/*
 * Parse the FPK header files.  
 * Provides methods to handle both the File and URL version of FPK header files.  
 */
public class FpkParser {
	private static final int FW_FPK_PARSER_BUFFER_SIZE = 1024;
	private static final String FPK_PARSER_USER_AGENT = "FW-SDK-Android-20100712";
	/**
	 * The Range header asks for bytes 0 through 300, that is 301 bytes. If a server honors it and
	 * the header plus compressed XML is longer, readFully in probeHeader throws EOFException.
	 */
	private static final int FW_MAX_FPK_HEADER_SIZE = 300;
	private URL url = null;
	private String filename = null;
	private InputStream is = null;

    private int formatVersion;
    private int versionXMLLength;
    private int compressedVersionXMLLength;
    private String versionXML; 
    
    public FpkParser (String filename) throws IOException{
    	this.filename = filename;
    	this.is = new FileInputStream(this.filename);
    }
    
    public FpkParser (URL url) throws IOException {
    	this.url = url;
    	
    	URLConnection conn = url.openConnection();
    	conn.setRequestProperty("User-Agent", FPK_PARSER_USER_AGENT);
		conn.setRequestProperty("Range", "bytes=0-" + FW_MAX_FPK_HEADER_SIZE);	
		is = conn.getInputStream();
    }
    
    /**
     * Loops because one read may return fewer bytes than asked, and stops at end of stream. A
     * short payload therefore gives a shorter string, and bytes past versionXMLLength are never
     * read. Decoding uses the platform default charset.
     */
    private void deCompressGzipString (byte[] compressedVersionXML) throws IOException {
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream (compressedVersionXML);
		GZIPInputStream gis = new GZIPInputStream (byteArrayInputStream); 
		byte[] decompressedVersionXML = new byte[versionXMLLength]; 
		int total = 0;
		while (total < versionXMLLength) {
			int n = gis.read(decompressedVersionXML, total, versionXMLLength - total);
			if (n < 0) {
				break;
			}
			total += n;
		}
		versionXML = new String(decompressedVersionXML, 0, total);
		gis.close(); 
    }
    
    /**
     * Field order must match FpkHeaderBuilder. The version is a signed byte and the lengths are
     * unsigned, from 0 to 65535. The stream is closed even when a read fails.
     */
    public void probeHeader() throws IOException{
    	try {
			DataInputStream dis = new DataInputStream(is);
			formatVersion = dis.readByte(); 
			versionXMLLength = dis.readUnsignedShort();
			compressedVersionXMLLength = dis.readUnsignedShort();
			byte[] compressedVersionXML = new byte[compressedVersionXMLLength];
			dis.readFully(compressedVersionXML, 0, compressedVersionXMLLength);
			
			deCompressGzipString (compressedVersionXML);
    	} finally {
    		is.close();
    	}
    	
    }
    
    public int getFormatVersion(){
    	return formatVersion;
    }
    
    public int getVersionXMLLength(){
    	return versionXMLLength;
    }

    public int getCompressedVersionXMLLength(){
    	return compressedVersionXMLLength;
    }

    public String getVersionXML(){
    	return versionXML;
    }
    
    /**
     * Opens a fresh stream because probeHeader has closed is. The URL request sends no Range
     * header, so the whole body is fetched. Copy errors are printed and thrown, and both
     * streams are closed.
     */
    private void saveToFile (String filename, int skip) throws IOException {
    	OutputStream os = new FileOutputStream(filename);  

    	InputStream fpkInputStream; 
    	
    	try {
    		if (this.filename != null){
    	    	fpkInputStream = new FileInputStream(this.filename);
    		} else {
    			URLConnection conn = url.openConnection();
    			fpkInputStream = conn.getInputStream(); 
    		}
    	} catch (IOException e) {
    		os.close();
    		throw e;
    	}
    	
    	byte[] buf = new byte[FW_FPK_PARSER_BUFFER_SIZE]; 
		int len;
		try {
			if (skip > 0) {
				// skip may pass over fewer bytes than asked, so read the skipped bytes in full
				new DataInputStream(fpkInputStream).readFully(new byte[skip]); 
			}
			
			while ( (len = fpkInputStream.read(buf)) > 0 ){
			    os.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			fpkInputStream.close();
    		os.close();
		}
    }
    
    public void saveApkToFile (String outfilename) throws IOException{
    	// Skips the 5-byte header plus the compressed XML. For example, 120 compressed bytes means
    	// copying starts at byte 125. The compressed length is set only by probeHeader, so calling
    	// this first skips just 5 bytes.
    	saveToFile (outfilename, FpkFormat.FPK_HEADER_SIZE_V1 + this.getCompressedVersionXMLLength());
    }

    public void saveFpkToFile (String outfilename) throws IOException{
    	saveToFile (outfilename, 0);
    }

	public static void main (String[] argv){
		if (argv.length != 2){
			System.err.println ("wrong number of params, usage: \njava FpkParser <fpk-file/url-name> <output-apk-file-name>");
			return;
		}

		FpkParser fpkParser; 
		try {
			// Any argument that parses as a URL is opened as one. A plain path with no scheme
			// throws MalformedURLException and falls back to the file constructor.
			try {
				URL url = new URL(argv[0]);
				fpkParser = new FpkParser(url); 
			} catch (MalformedURLException e) {
				fpkParser = new FpkParser(argv[0]);
			} 
			fpkParser.probeHeader(); 
		} catch (IOException e){
			e.printStackTrace();
			return;
		}
		
		System.out.println("parsed fpk file with formatVersion: " + fpkParser.getFormatVersion() + 
						   ", version xml length:  "  + fpkParser.getVersionXMLLength() + 
						   ", compressed version xml length:  "  + fpkParser.getCompressedVersionXMLLength() + 
						   "\n" + "version xml: " + fpkParser.getVersionXML().length() + 
						   "\n" + "------------------------------" + 
						   "\n" + fpkParser.getVersionXML() + 
						   "------------------------------" );
		
		VersionXMLParser vxp = new VersionXMLParser(); 
		try {
			VersionXMLInfo vxi = vxp.parse(fpkParser.getVersionXML());
			System.out.println("vxi.apkVersion: " + vxi.apkVersion);  
		} catch (VersionXMLParser.IllegalVersionXMLException e) {
			e.printStackTrace();
		}
		
		

		try {
			fpkParser.saveApkToFile(argv[1]);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
