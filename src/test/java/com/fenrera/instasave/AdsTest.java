/*
 * Tests the banner, the interstitials counted in InterstitialAd.shown, and the three steps of the
 * back key, each on a fresh MainActivity whose statics AppTestBase reset first.
 */
package com.fenrera.instasave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;
import android.app.Dialog;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The banner, the interstitial of every third resume, and the back key. */
public class AdsTest extends AppTestBase {

	@Test
	public void showsTheBannerAndAnInterstitialOnEveryThirdResume() {
		start();
		// Once setup has run, the banner container holds the AdView as its first child.
		ViewGroup banner = (ViewGroup) activity.findViewById(R.id.banner);
		assertTrue(banner.getChildAt(0) instanceof AdView);
		// setup() already resumed once, so these are resumes two and three: the second shows
		// nothing, and the third shows one interstitial and leaves resumeTimes at 0 again.
		controller.pause().resume();
		assertEquals(0, InterstitialAd.shown);
		controller.pause().resume();
		assertEquals(1, InterstitialAd.shown);
		assertEquals(0, MainActivity.resumeTimes);
	}

	@Test
	public void backReturnsToTheFirstTabThenPromptsThenCloses() {
		start();
		ActionBar bar = activity.getActionBar();
		bar.selectTab(bar.getTabAt(1));
		// The first back from the second tab only returns to tab 0.
		activity.onBackPressed();
		assertEquals(0, bar.getSelectedNavigationIndex());
		assertFalse(activity.isFinishing());

		// The second back may show either an interstitial or the rate dialog, and both count; the
		// third empties the banner and finishes.
		activity.onBackPressed();
		Dialog rate = ShadowDialog.getLatestDialog();
		assertTrue(InterstitialAd.shown == 1 || rate != null && rate.isShowing());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.banner)).getChildCount());
		assertTrue(activity.isFinishing());
	}
}
