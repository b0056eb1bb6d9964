/*
 * Tests of the verve folder on external storage used as a cache. A portfolio seen once should open
 * again with no network and no error dialog, while a screen that reloads its feed should fail.
 * Destroying the activity should delete the cached feeds and keep the images. A full cache should
 * give up an old image before a new one is stored.
 */
package com.veldavia.injoit.verve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.Gallery;

import com.veldavia.injoit.verve.GUI.ArtistPortfolioItem;
import com.veldavia.injoit.verve.GUI.PortfolioTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {

	private static File storage() {
		return new File(Environment.getExternalStorageDirectory(), "verve");
	}

	@Test
	public void cachedPortfolioAndImagesServeOfflineButReloadFetchesAgain() {
		// Opening the portfolio once caches its feed and first image; the port is closed only
		// after the step back.
		App app = PortfolioTest.openPortfolio();
		app.back();
		App.serverDown();

		// Reopening without network should still show the image and raise no dialog.
		app.tap(R.id.BottomBarButtonId);
		ArtistPortfolioItem item = (ArtistPortfolioItem) ((Gallery) app.current()
				.findViewById(R.id.PortfolioViewId)).getSelectedView();
		assertEquals(View.VISIBLE, item.getImageView().getVisibility());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		// Three steps back reach the main menu, and the artists screen reloads its feed over the
		// closed port, which should raise a dialog.
		app.back();
		app.back();
		app.back();
		app.tapCell(R.id.MainMenuGridView, 0);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != null);
	}

	@Test
	public void destroyDeletesCachedFeedsAndKeepsImages() {
		App app = App.start();
		app.tapCell(R.id.MainMenuGridView, 0);
		assertTrue(new File(storage(), "artists.xml").isFile());

		app.controller.pause().stop().destroy();
		assertFalse(new File(storage(), "artists.xml").exists());
		assertTrue(new File(storage(), "ann_example.png").isFile());
	}

	@Test
	public void fullCacheMakesRoomBeforeANewImage() throws Exception {
		storage().mkdirs();
		// Two 30 MiB files of 31,457,280 bytes each fill the folder before the app starts.
		for (String name : new String[] {"old1.png", "old2.png"}) {
			RandomAccessFile file = new RandomAccessFile(new File(storage(), name), "rw");
			file.setLength(30 * 1024 * 1024);
			file.close();
		}
		App app = App.start();
		app.tapCell(R.id.MainMenuGridView, 0);

		// The != means exactly one of the two old files must be gone: the cache should free only
		// as much room as the new preview needs.
		assertTrue(new File(storage(), "old1.png").exists() != new File(storage(), "old2.png").exists());
		assertTrue(new File(storage(), "ann_example.png").length() > 0);
	}
}
