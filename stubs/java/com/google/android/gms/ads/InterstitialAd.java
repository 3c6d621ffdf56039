// Stand-in for the ad service's interstitial: loaded once loadAd ran; show() only counts that it was shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	/** How many interstitials were shown, so that a test can tell. */
	public static int shown = 0;
	String adUnitId;
	boolean loaded = false;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		// Instant; real loading runs asynchronously.
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		shown++;
	}
}
