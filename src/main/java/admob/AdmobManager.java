/*
 * Builds and shows Google Mobile Ads banner and interstitial ads through static state shared by
 * all callers. inicial creates one interstitial and one banner AdView, then sets Inicialed so
 * later calls do nothing until the flag is cleared. ShowBanner clears the flag first, so each call
 * rebuilds both ads before placing the banner in the activity's banner layout. showInterstecial1
 * shows a loaded interstitial and then loads a fresh one. clear detaches the banner and allows a
 * rebuild.
 */
package admob;

import Config.Config_2;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.fenrera.instasave.MainActivity;
import com.fenrera.instasave.R;

public class AdmobManager {
	
	public static AdView adView ;  
	public static InterstitialAd interAd;
	public static boolean Inicialed=false;
	public static boolean posisioned=false;
	/**
	 * Cycles through 0, 1 and 2 in showInterstecial1: from 1 it goes to 2, then 3 wraps to 0.
	 */
	public static int num=1;
	public static String adb="";
	public static String adi="";

	
	
	public static AdRequest adRequest;
	
	public static boolean inicial()
	{
		// Repeated calls are no-ops until ShowBanner or clear resets Inicialed.
		if(Inicialed==false)
		{
			// ids already set from outside are kept, otherwise the configured ones are used
			if(adb !="" && adi!="" && !adi.equals("")){
				Toast.makeText(MainActivity.Main, "Hijak", 2).show();

			}else{
				adb=Config_2.AdmobBannerId;
				adi=Config_2.AdmobInterstetialId;
				
				Toast.makeText(MainActivity.Main, "no Hijak", 2).show();

			}
			// The ad unit id is set before loadAd, and loading starts now so an ad may be ready
			// when showInterstecial1 runs.
			adRequest = new AdRequest.Builder().build();
			interAd = new InterstitialAd(com.fenrera.igdownloader.MainActivity.m.getActivity());
			interAd.setAdUnitId(adi);
			interAd.loadAd(adRequest);
			
		     // The banner gets its own request, and its unit id and size are set before loadAd,
		     // which needs both.
		     adRequest2 = new AdRequest.Builder().build();
				adView = new AdView(com.fenrera.igdownloader.MainActivity.m.getActivity());
				adView.setAdUnitId(adb);
				adView.setAdSize(AdSize.SMART_BANNER);
				adView.loadAd(adRequest2);
	     
		     Inicialed=true;

		}
		return true;
	}
	public static AdRequest adRequest2;
	@SuppressLint("NewApi")
	@TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
	public static boolean ShowBanner()
	{
		
        // Create an ad.

		Inicialed=false;
		// With ads switched off, the layout is left untouched and true is still returned.
		if( Config_2.AdmobIsActive)
		{
			inicial();
		// Add the AdView to the view hierarchy. The view will have no size
		// until the ad is loaded.
		RelativeLayout mainLayout = (RelativeLayout)com.fenrera.igdownloader.MainActivity.m.getActivity().findViewById(R.id.banner);
        // Emptying the container first keeps a single banner in it across repeated calls.
        mainLayout.removeAllViews();

		// Any exception from addView is swallowed, and the method still returns true.
		try
		{
		mainLayout.addView(adView);

		}catch(Exception ex){}

		}
		return true;
	}
	@SuppressLint("NewApi")
	@TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
	 public static void showInterstecial1() {
		 // If inicial never ran, interAd is null; the exception is swallowed and nothing is shown.
		 try{
		 if (interAd.isLoaded()) {
		   interAd.show();
		 }
		 // An interstitial can be shown only once, so a new one is created and loaded on every
		 // call, whether or not one was shown.
		 adRequest = new AdRequest.Builder().build();
			interAd = new InterstitialAd(com.fenrera.igdownloader.MainActivity.m.getActivity());
			interAd.setAdUnitId(adi);
			interAd.loadAd(adRequest);
			num++;
			if(num>=3) num=0;

		 }catch(Exception ex){}
	 }
	 /**
	  * Requires adView to be attached to a RelativeLayout; clearing Inicialed makes the next
	  * inicial build fresh ads.
	  */
	 public static void clear() {

	        ((RelativeLayout) adView.getParent()).removeView(adView);

	        Inicialed = false;

	    }
	
}
