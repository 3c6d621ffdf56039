/*
 * Clicks menu items and Download-tab buttons against posts served by startServed, answers each
 * confirmation through yes() and reads started intents through nextStarted. The list starts empty
 * in every test, so each empty case runs first and must show only a toast, with no dialog.
 */
package com.fenrera.instasave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrera.igdownloader.DownloadTask;
import com.fenrera.igdownloader.InstaImage;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The options menu and the Download tab's buttons. */
public class MenuTest extends AppTestBase {

	@Before
	public void setUp() throws Exception {
		startServed();
	}

	@Test
	public void saveAllSavesThePicturesAndDownloadsTheVideosOneAfterAnother() {
		// With no rows yet, Save only toasts and asks nothing.
		shadowOf(activity).clickMenuItem(R.id.save);
		assertEquals("No item to download", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// load puts each new row at index 0, so this gives two video rows from the same post and
		// one picture row on top.
		final InstaImage first = load("waves"), second = load("waves"), picture = load("sunset");
		shadowOf(activity).clickMenuItem(R.id.save);
		// After yes, the picture file already exists, while the two videos download one after the
		// other in the background; downloadList is null once both are done.
		yes();
		assertTrue(new File(folder(), picture.Imgname).exists());
		waitFor(() -> first.isDownloaded && second.isDownloaded);
		assertNull(DownloadTask.downloadList);
	}

	@Test
	public void clearEmptiesTheListAfterYes() {
		// With an empty list, Clear only toasts and asks nothing.
		shadowOf(activity).clickMenuItem(R.id.clear);
		assertEquals("no item in list to clear", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		load("sunset");
		shadowOf(activity).clickMenuItem(R.id.clear);
		yes();
		// After yes, the rows are gone, ly1 is shown again and ly2 hidden, and the clipboard text
		// is the empty string.
		assertTrue(InstaImage.list.isEmpty());
		View page = com.fenrera.igdownloader.MainActivity.view;
		assertEquals(View.VISIBLE, page.findViewById(R.id.ly1).getVisibility());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.ly2).getVisibility());
		assertEquals("", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
	}

	@Test
	public void openInstagramOffersItsStorePageWhenItIsMissing() {
		// With no Instagram app installed in the test environment, the menu item asks a question;
		// after dismissing it, b1 asks again, and yes opens the store details page of
		// com.instagram.android.
		shadowOf(activity).clickMenuItem(R.id.openInsta);
		AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(asked.isShowing());
		asked.dismiss();
		com.fenrera.igdownloader.MainActivity.view.findViewById(R.id.b1).performClick();
		yes();
		assertEquals("market://details?id=com.instagram.android", nextStarted().getDataString());
	}

	@Test
	public void storeAboutAndHowToUseOpenWhatTheyName() {
		View page = com.fenrera.igdownloader.MainActivity.view;
		// startServed already took the HowToUseSlider of the first start, so each nextStarted here
		// returns the intent of the click just made.
		page.findViewById(R.id.b2).performClick();
		assertEquals("market://details?id=com.fenrera.instasave", nextStarted().getDataString());
		shadowOf(activity).clickMenuItem(R.id.moreApps);
		assertEquals("market://search?q=pub:KAYA", nextStarted().getDataString());
		// The how_to_use button and the how_use_item menu item both start HowToUseSlider.
		page.findViewById(R.id.how_to_use).performClick();
		assertEquals(HowToUseSlider.class.getName(), nextStarted().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(R.id.how_use_item);
		assertEquals(HowToUseSlider.class.getName(), nextStarted().getComponent().getClassName());

		shadowOf(activity).clickMenuItem(R.id.about);
		// This intent names no component, so it is resolved through the package manager to About
		// and then built from that same intent; the TextView is the content view's first child.
		Intent about = nextStarted();
		assertEquals(About.class.getName(),
				activity.getPackageManager().resolveActivity(about, 0).activityInfo.name);
		About shown = Robolectric.buildActivity(About.class, about).setup().get();
		TextView text = (TextView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("InstaD\nby exampledev", text.getText().toString());
	}
}
