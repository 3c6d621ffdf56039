/*
 * Tests the clipboard watcher while the app is paused, the notification that counts captured
 * links, and rows loaded from sample posts on a loopback port.
 */
package com.fenrera.instasave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.fenrera.igdownloader.InstaImage;

import java.util.Arrays;

import org.junit.Test;

/** Copying a post's link and coming back: the watcher, the notification, and the rows that load. */
public class PostsTest extends AppTestBase {

	/**
	 * Reads the ticker of notification id 1, or null when none is posted, so a test can check that
	 * resume removed it.
	 */
	private String notification() {
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getAllNotifications().isEmpty() ? null
				: shadowOf(nm).getNotification(1).tickerText.toString();
	}

	@Test
	public void capturesInstagramLinksOnceAndNotifiesWhileAway() {
		start();
		controller.pause();
		// copy returns only after the watcher has seen the text and gone back to sleep, so each
		// assertion sees that copy's result.
		String first = "https://www.instagram.com/p/first/", second = "https://www.instagram.com/p/second/";
		copy(first);
		assertEquals("1 Image captured from instagram to download", notification());
		// A link with another host and a link that is already queued are both left out, so the
		// list still holds only first.
		copy("https://example.com/p/first/");
		copy(first);
		assertEquals(Arrays.asList(first), com.fenrera.igdownloader.MainActivity.pressPapierWatcher.list);
		copy(second);
		assertEquals("2 Images captured from instagram to download", notification());
		String listed = "https://www.instagram.com/p/listed/";
		// The row gets an equal but distinct String, so the copied link is skipped because it
		// equals a listed row, not because it is the same object; newer links stand first in the
		// queue.
		new InstaImage(new String(listed), null, false, false);
		copy(listed);
		assertEquals(Arrays.asList(second, first), com.fenrera.igdownloader.MainActivity.pressPapierWatcher.list);

		com.fenrera.igdownloader.MainActivity.pressPapierWatcher.list.clear(); // www.instagram.com is not fetched here
		controller.resume();
		// Coming back removes the notification.
		assertNull(notification());
	}

	@Test
	public void loadsAPicturePostIntoARow() throws Exception {
		startServed();
		InstaImage row = load("sunset");
		assertEquals("sample_owner", row.PublicherName);
		assertEquals("Evening light over the bay", row.Description);
		assertEquals(120, row.bmp.getWidth());
		assertFalse(row.isVideo);
		View page = com.fenrera.igdownloader.MainActivity.view;
		// The first loaded row hides the empty layout ly1 and shows the list layout ly2.
		assertEquals(View.VISIBLE, page.findViewById(R.id.ly2).getVisibility());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.ly1).getVisibility());
	}

	@Test
	public void loadsAVideoPostAndSkipsAMissingOneAndAPageWithoutAPost() throws Exception {
		startServed();
		// those are fetched first, so they are done once the video's row is there
		com.fenrera.igdownloader.MainActivity.pressPapierWatcher.list.add(base + "/p/missing/");
		com.fenrera.igdownloader.MainActivity.pressPapierWatcher.list.add(base + "/media/sunset.txt");
		InstaImage row = load("waves");
		assertEquals(1, InstaImage.list.size());
		assertTrue(row.isVideo);
		assertEquals(base + "/media/waves.mp4", row.VideoUrl);
		ListView lv = (ListView) com.fenrera.igdownloader.MainActivity.view.findViewById(R.id.listView1);
		// A video row's bound view has the play button.
		assertNotNull(lv.getAdapter().getView(0, null, lv).findViewById(R.id.playbtn));
	}
}
