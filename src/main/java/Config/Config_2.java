/*
 * Static, mutable settings read by other classes: the storage folder name, ad unit ids and an ad
 * switch.
 */
package Config;

public class Config_2 {

	public static String FolderName="InstaD";
	
	public static String AdmobBannerId="YOUR_ADMOB_BANNER_ID";
	public static String AdmobInterstetialId="YOUR_ADMOB_INTERSTITIAL_ID";
	
	public static Boolean AdmobIsActive=true;
	
	public static String DevloperName="exampledev";
	
	
}
