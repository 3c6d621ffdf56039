/*
 * Tests the Saved Items tab over sample files copied into the InstaD folder. The grid shows one
 * tile per file, a tapped picture opens through ACTION_VIEW, a tapped video opens in UvideoPlayer,
 * and the gallery button opens MediaViewer over the same folder. save copies a sample under a new
 * name, and Files.copy throws if that name already exists.
 */
package com.fenrera.instasave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.Adapter;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;

import activities.UvideoPlayer;

import com.fenrera.igdownloader.savedItem;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** The Saved Items tab: the saved files as tiles, and the gallery. */
public class SavedItemsTest extends AppTestBase {

	private static File save(String sample, String name) throws Exception {
		folder().mkdirs();
		return Files.copy(new File("stubs/sample", sample).toPath(), new File(folder(), name).toPath()).toFile();
	}

	/**
	 * Selecting tab 0 first makes the switch to tab 1 a real change even when tab 1 is already
	 * selected; the test expects the grid to read the folder again then.
	 */
	private Adapter showSavedItems() {
		ActionBar bar = activity.getActionBar();
		bar.selectTab(bar.getTabAt(0));
		bar.selectTab(bar.getTabAt(1));
		return ((GridView) SavedItems.view.findViewById(R.id.gridView1)).getAdapter();
	}

	/**
	 * Tiles are matched by path, not position, so the order in which the folder is listed doesn't
	 * matter.
	 */
	private void tap(File file) {
		GridView grid = (GridView) SavedItems.view.findViewById(R.id.gridView1);
		for (int i = 0; i < grid.getCount(); i++)
			if (((savedItem) grid.getItemAtPosition(i)).path.equals(file.getPath()))
				grid.getAdapter().getView(i, null, grid).performClick();
	}

	@Test
	public void listsTheSavedFilesAsTilesThatOpenThem() throws Exception {
		File picture = save("sunset.jpg", "sunset.jpg"), video = save("waves.mp4", "waves.mp4");
		// what the device's decoder reads of the video, which Robolectric can't decode
		ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "120");
		ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "90");
		ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
		// The frame is registered at 500000 microseconds, the middle of the 1000 ms duration set
		// above.
		ShadowMediaMetadataRetriever.addFrame(video.getPath(), 500000, Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888));
		// Starting the app and taking the HowToUseSlider intent of the first start leaves only
		// tile clicks for the later nextStarted calls.
		start();
		nextStarted(); // HowToUseSlider of the first start
		// Two saved files give two tiles.
		assertEquals(2, showSavedItems().getCount());

		tap(picture);
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("file://" + picture.getPath(), view.getDataString());
		tap(video);
		assertEquals(UvideoPlayer.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("file://" + video.getPath(), UvideoPlayer.path);

		// A file saved after the first listing shows up on the next switch, 2 to 3 tiles, and a
		// second switch still gives 3, so tiles are not added twice.
		save("sunset.jpg", "later.jpg");
		assertEquals(3, showSavedItems().getCount());
		assertEquals(3, showSavedItems().getCount());
	}

	@Test
	public void galleryShowsTheFolderAndTheTappedFile() throws Exception {
		start();
		nextStarted();
		// Nothing has been saved yet in this test, so the gallery opens empty.
		SavedItems.view.findViewById(R.id.open_galerry).performClick();
		Intent open = nextStarted();
		assertEquals(MediaViewer.class.getName(), open.getComponent().getClassName());
		MediaViewer empty = Robolectric.buildActivity(MediaViewer.class, open).setup().get();
		assertEquals(0, ((Gallery) empty.findViewById(R.id.gallery1)).getCount());

		save("sunset.jpg", "sunset.jpg");
		save("waves.jpg", "waves.jpg");
		// The same intent builds a second viewer after two files are saved; clicking position 1
		// puts an image in imageView1.
		MediaViewer viewer = Robolectric.buildActivity(MediaViewer.class, open).setup().get();
		Gallery gallery = (Gallery) viewer.findViewById(R.id.gallery1);
		assertEquals(2, gallery.getCount());
		gallery.performItemClick(null, 1, 1);
		assertNotNull(((ImageView) viewer.findViewById(R.id.imageView1)).getDrawable());
	}
}
