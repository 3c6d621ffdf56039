package com.fenrera.instasave;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrera.igdownloader.InstaImage;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): builds MainActivity from the manifest as Android would, prints what the
 * first screen shows and writes a PNG of it to target/start.png. With -Dlink=URL the user first goes
 * away, copies that link and comes back, and the Download list's rows are printed. Not part of the
 * plain test run; it never destroys the activity.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {

	@Test
	public void firstScreen() throws Exception {
		start();
		// Empty by default, so the plain run skips the link part.
		final String link = System.getProperty("link", "");
		if (!link.isEmpty()) {
			controller.pause();
			copy(link);
			// n is null when no notification with id 1 was posted.
			Notification n = shadowOf((NotificationManager) activity
					.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
			System.out.println("notification: " + (n == null ? "none" : n.tickerText));
			controller.resume();
			// The link must lead to a post the app can load, or waitFor fails after 15 s.
			waitFor(() -> !InstaImage.list.isEmpty() && InstaImage.list.get(0).bmp != null);
		}
		ActionBar bar = activity.getActionBar();
		for (int i = 0; i < bar.getTabCount(); i++)
			System.out.println("tab: " + bar.getTabAt(i).getText()
					+ (i == bar.getSelectedNavigationIndex() ? " (selected)" : ""));
		for (InstaImage row : InstaImage.list)
			System.out.println("row: " + row.PublicherName + " | " + row.Description + " | picture "
					+ (row.bmp == null ? "none" : row.bmp.getWidth() + "x" + row.bmp.getHeight())
					+ (row.isVideo ? " | video " + row.VideoUrl : ""));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the next frames lay the screen out
		View screen = activity.getWindow().getDecorView();
		print(com.fenrera.igdownloader.MainActivity.view, "");
		// This needs the laid-out size; a width or height of 0 makes createBitmap throw.
		Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(png));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			png.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/start.png");
	}

	/** Prints the visible views of the page, with their ids and texts. */
	static void print(View v, String indent) {
		// Views that are invisible or gone are left out, along with all their children.
		if (v.getVisibility() != View.VISIBLE)
			return;
		// Views without an id have a negative id, so getResourceEntryName is never called for
		// them.
		String id = v.getId() > 0 ? " " + v.getResources().getResourceEntryName(v.getId()) : "";
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		System.out.println(indent + v.getClass().getSimpleName() + id + text);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
	}
}
