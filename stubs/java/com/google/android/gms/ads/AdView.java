// Stand-in for the ad service's banner view: once loadAd ran, a plain grey strip across its container.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View {
	String adUnitId;
	AdSize size;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize size) {
		this.size = size;
	}

	/** The ad arrives later, as the service's would; until then the view has no size. */
	public void loadAd(AdRequest request) {
		// Ignores request; the real banner fetches an ad.
		post(new Runnable() {
			@Override
			public void run() {
				ViewGroup.LayoutParams strip = getLayoutParams();
				strip.width = ViewGroup.LayoutParams.MATCH_PARENT;
				strip.height = (int) (size.height * getResources().getDisplayMetrics().density);
				setLayoutParams(strip);
				setBackgroundColor(0xFF9E9E9E);
			}
		});
	}
}
