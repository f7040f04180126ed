/*
 * Command-line tool that writes a v1 FPK header file: one version byte, then two big-endian 16-bit
 * lengths for the uncompressed and gzip-compressed version XML. main reads three arguments and
 * passes the lengths to writeFPKFile. writeFPKFile packs them into a string-keyed map and calls
 * writeFormat. writeFormat writes the version byte and, for version 1 only, calls
 * writeFormatVersion1, which reads the two keys back in a fixed order.
 */
package tv.freewheel.loader.fpk;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/*
 * Given version xml length,  
 * build a FPK header file 
 */
 
public class FpkHeaderBuilder {
	private static final int FpkCurrentFormatVersion = FpkFormat.FPK_VERSION_V1;
	private String outputFileName;
	private static final String UsageString =
		"java FpkHeaderBuilder <version-xml-length> <compressed-version-xml-length> <output-file-name>";
	
	public FpkHeaderBuilder (String outputFileName){
		this.outputFileName = outputFileName; 
	}
	
	/**
	 * writeShort keeps only the low 16 bits, so 70000 is stored as 4464. Both keys must be present
	 * as Integer, or unboxing throws NullPointerException.
	 */
	private void writeFormatVersion1 (DataOutputStream ds, HashMap<String, Object> map) throws IOException  {
		Integer versionXMLLength = (Integer) map.get("versionXMLLength");
		ds.writeShort(versionXMLLength);

		Integer compressedVersionXMLLength = (Integer) map.get("compressedVersionXMLLength");
		ds.writeShort(compressedVersionXMLLength);
	}

	private void writeFormat (DataOutputStream ds, int version, HashMap<String, Object> map) throws IOException {
		ds.writeByte(version);
		
		if (version == FpkFormat.FPK_VERSION_V1){
			writeFormatVersion1 (ds, map);
		} // extend as the format grow
	} // writeFormat

	
	/**
	 * The output file is created or truncated. An IOException is printed and thrown, and the
	 * summary below is printed only when the header is written.
	 */
	public void writeFPKFile (int versionXMLLength, int compressedVersionXMLLength) throws IOException {
		try {
			new File(outputFileName).createNewFile();
			FileOutputStream os = new FileOutputStream(outputFileName); 
			DataOutputStream ds = new DataOutputStream(os); 
			
			HashMap<String, Object> map = new HashMap<String, Object>(); 
			map.put("versionXMLLength", new Integer(versionXMLLength));
			map.put("compressedVersionXMLLength", new Integer(compressedVersionXMLLength));
			try {
				writeFormat (ds, FpkCurrentFormatVersion, map);
			} finally {
				ds.close();
			}
			
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		
		System.out.println("FpkHeaderBuilder: written FPK header file \"" 
				+  outputFileName + "\", " + 
				"with versionXMLLength: " + versionXMLLength + ", " + 
				"with compressedVersionXMLLength: " + compressedVersionXMLLength );
	}
	
	public static void main (String[] argv) throws IOException {
		// Exactly three arguments are required. A non-numeric length makes Integer.parseInt throw
		// NumberFormatException, which ends the program.
		if (argv.length != 3){
			System.err.println ("wrong number of params, usage: \n" + UsageString);
			return;
		}

		int versionXMLLength = Integer.parseInt(argv[0]); 
		int compressedVersionXMLLength = Integer.parseInt(argv[1]); 
		String outputFileName = argv[2];
		
		FpkHeaderBuilder fpkHeaderBuilder = new FpkHeaderBuilder (outputFileName); 
		fpkHeaderBuilder.writeFPKFile (versionXMLLength, compressedVersionXMLLength); 
	}
}
