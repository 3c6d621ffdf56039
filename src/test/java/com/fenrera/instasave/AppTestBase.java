package com.fenrera.instasave;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.fenrera.igdownloader.DownloadImageTask;
import com.fenrera.igdownloader.DownloadTask;
import com.fenrera.igdownloader.InstaImage;
import com.fenrera.igdownloader.PressPapierWatcher;
import com.fenrera.igdownloader.savedItem;
import com.google.android.gms.ads.InterstitialAd;

import com.sun.net.httpserver.HttpServer;

import instagram.InstagramServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the app as its launcher would, and resets the static state that lives across tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;
	protected HttpServer server;
	protected String base;

	/**
	 * These statics outlive each test's activity, so leftovers from an earlier test would change
	 * its lists and counts.
	 */
	@Before
	public void resetStatics() {
		InstaImage.list.clear();
		DownloadImageTask.list.clear();
		savedItem.list.clear();
		DownloadTask.downloadList = null;
		MainActivity.resumeTimes = 0;
		MainActivity.adsShowOnExit = false;
		InterstitialAd.shown = 0;
		PressPapierWatcher.Copiedtext = "";
		// The watcher is null before any start in this JVM; after that, its lists carry over
		// between tests.
		if (com.fenrera.igdownloader.MainActivity.pressPapierWatcher != null) {
			com.fenrera.igdownloader.MainActivity.pressPapierWatcher.list.clear();
			com.fenrera.igdownloader.MainActivity.pressPapierWatcher.list2.clear();
		}
	}

	@After
	public void stopServer() {
		if (server != null)
			server.stop(0);
	}

	/**
	 * Serves the sample posts of stubs/sample on a loopback port, as the www.instagram.com stand-in
	 * does, and starts the app (past the HowToUseSlider of its first start).
	 */
	protected void startServed() throws IOException {
		// Port 0 lets the system pick a free port; base carries the port it picked.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		InstagramServer.serve(server, new File("stubs/sample"), base);
		server.start();
		start();
		// This takes the HowToUseSlider intent of the first start, so a test's nextStarted() sees
		// its own intent.
		nextStarted();
	}

	/** The user leaves, the watcher queues the links, and the user comes back to the app. */
	protected void comeBackWith(String... links) {
		controller.pause();
		for (String link : links)
			com.fenrera.igdownloader.MainActivity.pressPapierWatcher.list.add(0, link);
		controller.resume();
	}

	/** Loads the sample post id and waits for its row and the downloads of its picture. */
	protected InstaImage load(String id) {
		final int rows = InstaImage.list.size();
		comeBackWith(base + "/p/" + id + "/");
		// New rows go in at index 0, so the loaded post is list.get(0); loading the same id twice
		// still adds a row.
		waitFor(() -> InstaImage.list.size() > rows && InstaImage.list.get(0).bmp != null
				&& DownloadImageTask.list.stream().allMatch(t -> t.getStatus() == AsyncTask.Status.FINISHED));
		return InstaImage.list.get(0);
	}

	/** The Download list's row view of item i, bound as the list shows it. */
	protected static View row(int i) {
		ListView lv = (ListView) com.fenrera.igdownloader.MainActivity.view.findViewById(R.id.listView1);
		// A null convertView makes the adapter bind a new view each call, so call row(i) again
		// after a change.
		return lv.getAdapter().getView(i, null, lv);
	}

	protected static File folder() {
		return new File(Environment.getExternalStorageDirectory(), "InstaD");
	}

	protected MainActivity start() {
		// setup() runs create, start, postCreate, resume and visible, so one resume is already
		// counted.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		return activity;
	}

	/** Lets the main looper run until done holds, as background tasks post their results to it. */
	protected static void waitFor(BooleanSupplier done) {
		// The limit is 15 s, with a poll every 20 ms; background threads run in between, but the
		// main looper runs only when idled here.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// One more idle runs whatever the last step posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The user copies text; returns once the clipboard watcher has seen it and is back asleep. */
	protected void copy(final String text) {
		((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
				.setPrimaryClip(ClipData.newPlainText("link", text));
		// == on purpose: only this String object ends the wait, not equal text copied earlier;
		// TIMED_WAITING means the watcher thread has gone back to sleep.
		waitFor(() -> PressPapierWatcher.Copiedtext == text
				&& com.fenrera.igdownloader.MainActivity.pressPapierWatcher.t.getState() == Thread.State.TIMED_WAITING);
	}

	/** Answers the latest dialog's question with its positive button. */
	protected static void yes() {
		// This throws if no alert dialog has been shown; the idle runs what the click posted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static Intent nextStarted() {
		// Each call takes one intent off the queue; it gives null once none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
