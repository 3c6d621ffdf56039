/*
 * Tests a Download row's buttons on posts served by startServed. row(0) binds a fresh view of the
 * newest row through the list adapter, so each click acts as on the shown list. A picture save is
 * checked at once, while video downloads are awaited with waitFor because they finish on a
 * background task.
 */
package com.fenrera.instasave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import activities.UvideoPlayer;

import com.fenrera.igdownloader.DownloadTask;
import com.fenrera.igdownloader.InstaImage;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The buttons of a Download row: save the picture or the video, play the video, copy the caption. */
public class RowActionsTest extends AppTestBase {

	@Before
	public void setUp() throws Exception {
		startServed();
	}

	@Test
	public void pictureRowSavesThePictureAndCopiesTheCaption() {
		InstaImage post = load("sunset");
		// The picture is written straight away to the folder under Imgname, and the last broadcast
		// asks the media scanner to index that file.
		row(0).findViewById(R.id.dpwnloadButton).performClick();
		File saved = new File(folder(), post.Imgname);
		assertTrue(saved.length() > 0);
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(sent.size() - 1).getAction());
		assertEquals(Uri.fromFile(saved), sent.get(sent.size() - 1).getData());

		// The caption button copies Description to the clipboard and toasts.
		row(0).findViewById(R.id.txtButton).performClick();
		ClipboardManager cb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("Evening light over the bay", cb.getText().toString());
		assertEquals("Caption copied", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void videoRowDownloadsTheVideoOrShowsTheServerError() {
		final InstaImage post = load("waves");
		row(0).findViewById(R.id.dpwnloadButton).performClick();
		// The progress dialog shows as soon as the button is clicked; when the download ends, the
		// file matches the sample's length, getDownloadedPath points at it, the dialog is hidden
		// and the row has an image.
		assertTrue(DownloadTask.mProgressDialog.isShowing());
		waitFor(() -> post.isDownloaded);
		File saved = new File(folder(), "waves.mp4");
		assertEquals(new File("stubs/sample/waves.mp4").length(), saved.length());
		assertEquals(saved.getPath(), post.getDownloadedPath());
		assertFalse(DownloadTask.mProgressDialog.isShowing());
		assertNotNull(((ImageView) row(0).findViewById(R.id.InstaImg)).getDrawable());

		// With VideoUrl pointing at a file the server lacks, the server answers 404, and the error
		// arrives as a toast carrying the HTTP status line.
		post.VideoUrl = base + "/media/gone.mp4";
		row(0).findViewById(R.id.dpwnloadButton).performClick();
		// String.valueOf turns a missing toast into "null", so the check keeps polling instead of
		// failing on null.
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Download error: "));
		assertEquals("Download error: Server returned HTTP 404 Not Found", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playAsksToDownloadFirstThenPlaysTheSavedVideo() {
		final InstaImage post = load("waves");
		String played = "file://" + new File(folder(), "waves.mp4").getPath();
		row(0).findViewById(R.id.playbtn).performClick();
		yes();
		waitFor(() -> post.isDownloaded);
		assertEquals(UvideoPlayer.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(played, UvideoPlayer.path);

		// Clearing the path shows that the second click sets it again; the video is saved now, so
		// it plays at once without a question.
		UvideoPlayer.path = null;
		row(0).findViewById(R.id.playbtn).performClick();
		assertEquals(UvideoPlayer.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(played, UvideoPlayer.path);
	}
}
