/*
 * Shared constants: format version numbers, and the v1 header length of one version byte plus two
 * shorts.
 */
package tv.freewheel.loader.fpk;

public class FpkFormat {
	/*the version of the format in general*/
	
	public static final int FPK_VERSION_V1 = 1;
	
	public static final int FPK_VERSION_V2 = 2;



	
	/*v1 header section sizes*/
	
	public static final int FPK_HEADER_SIZE_V1 = 5; 

	
} // End FpkFormat
