/*
 * Tests of the portfolio gallery, zoom and pan on a work's image, price parsing, and the Cache
 * that holds portfolio items. openPortfolio taps menu cell 0, then the first artist, then the
 * bottom bar button; CacheTest also uses it. The zoom test reads the image matrix through scale
 * and values, and drives it with one- and two-pointer MotionEvents from touch and pinch. Its 300
 * ms sleeps keep one pair of taps apart from the next.
 */
package com.veldavia.injoit.verve.GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import com.veldavia.injoit.verve.App;
import com.veldavia.injoit.verve.ArtistData;
import com.veldavia.injoit.verve.Data;
import com.veldavia.injoit.verve.Loader;
import com.veldavia.injoit.verve.PortfolioData;
import com.veldavia.injoit.verve.R;
import com.veldavia.injoit.verve.helpers.Cache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PortfolioTest {

	public static App openPortfolio() {
		App app = App.start();
		app.tapCell(R.id.MainMenuGridView, 0);
		app.tapCell(R.id.ArtistsViewGridView, 0);
		app.tap(R.id.BottomBarButtonId);
		assertTrue(app.current() instanceof ArtistPortfolio);
		return app;
	}

	@Test
	public void galleryLoadsEachWorkIntoTheCacheThenTheEndCellLeadsBack() {
		App app = openPortfolio();
		Gallery gallery = (Gallery) app.current().findViewById(R.id.PortfolioViewId);
		assertEquals(3, gallery.getCount());
		ArtistPortfolioItem first = (ArtistPortfolioItem) gallery.getSelectedView();
		assertEquals(View.VISIBLE, first.getImageView().getVisibility());
		assertEquals(View.GONE, first.getProgressBar().getVisibility());
		// Portfolio entries are stored as plain Objects, so they are cast back to PortfolioData.
		PortfolioData work = (PortfolioData) Data.artistsItems.get(0).portfolio.get(0);
		assertEquals("Desert Light", work.name.toString());

		final int[] refreshed = new int[1];
		gallery.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				refreshed[0]++;
			}
		});
		// Turning to landscape should notify the adapter exactly once.
		Configuration landscape = new Configuration(app.activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		app.controller.configurationChange(landscape);
		assertEquals(1, refreshed[0]);
		app.settle();
		// Position 2 is the end cell, so the 3 counted entries include it. Tapping it should go
		// back to the artist page and empty that artist's portfolio.
		gallery.setSelection(2);
		app.settle();
		View end = gallery.getSelectedView();
		assertEquals("End of the portfolio. Tap here to go back to Ann Example.",
				((android.widget.TextView) end).getText().toString());
		end.performClick();
		app.settle();
		assertTrue(app.current() instanceof ArtistView);
		assertTrue(Data.artistsItems.get(0).portfolio.isEmpty());
	}

	@Test
	public void backClearsTheArtistsCache() {
		App app = openPortfolio();
		assertFalse(Data.artistsItems.get(0).portfolio.isEmpty());
		app.backKey();
		assertTrue(app.current() instanceof ArtistView);
		assertTrue(Data.artistsItems.get(0).portfolio.isEmpty());
	}

	@Test
	public void doubleTapPinchAndDragZoomAndPan() {
		App app = openPortfolio();
		ArtistPortfolioItem item = (ArtistPortfolioItem) ((Gallery) app.current()
				.findViewById(R.id.PortfolioViewId)).getSelectedView();
		View image = item.getImageView();
		// fitted is the scale of the image as first shown, which the zoom steps are measured
		// against.
		float fitted = scale(item);

		// Two quick downs at one spot count as a double tap: zoom to 1.5 times fitted, then back
		// to fitted on the next pair.
		touch(image, MotionEvent.ACTION_DOWN, 100, 100);
		touch(image, MotionEvent.ACTION_DOWN, 100, 100);
		assertEquals(fitted * 1.5f, scale(item), 0.001f);
		App.sleep(300);
		touch(image, MotionEvent.ACTION_DOWN, 100, 100);
		touch(image, MotionEvent.ACTION_DOWN, 100, 100);
		assertEquals(fitted, scale(item), 0.001f);

		App.sleep(300);
		// The fingers start 100 px apart (x 100 and 200). Spreading them to 200 px doubles the
		// scale: 200 / 100 = 2.
		touch(image, MotionEvent.ACTION_DOWN, 100, 100);
		// A pointer-down for the second finger carries pointer index 1 in the index bits of the
		// action.
		pinch(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100);
		pinch(image, MotionEvent.ACTION_MOVE, 200);
		assertEquals(fitted * 2f, scale(item), 0.001f);
		// At 20 px the ratio would give 0.2 times fitted, but the test expects fitted. So pinching
		// never shrinks the image below its fitted scale.
		pinch(image, MotionEvent.ACTION_MOVE, 20);
		assertEquals(fitted, scale(item), 0.001f);
		pinch(image, MotionEvent.ACTION_MOVE, 200);
		touch(image, MotionEvent.ACTION_UP, 100, 100);

		App.sleep(300);
		float[] before = values(item);
		// A drag from (100, 100) to (130, 110) should move the translation by 30 and 10 from
		// wherever the pinch left it.
		touch(image, MotionEvent.ACTION_DOWN, 100, 100);
		touch(image, MotionEvent.ACTION_MOVE, 130, 110);
		float[] after = values(item);
		assertEquals(before[android.graphics.Matrix.MTRANS_X] + 30, after[android.graphics.Matrix.MTRANS_X], 0.001f);
		assertEquals(before[android.graphics.Matrix.MTRANS_Y] + 10, after[android.graphics.Matrix.MTRANS_Y], 0.001f);
	}

	@Test
	public void imageThatFailsOnceIsFetchedAgainAndShown() {
		App app = App.start();
		Loader.loadArtists(true);
		Loader.parseArtistData(0);
		// The artist and portfolio are loaded first, so the only request made while the port is
		// closed is the item's image.
		Loader.loadPortfolio(0, true);
		App.serverDown();
		ArtistPortfolioItem item = new ArtistPortfolioItem(app.activity, 0, 0, null);
		// awaitBackground lets the failed fetch end without running its result on the main thread.
		// settle then runs it after the server is back, and the image is expected to be fetched
		// again and shown.
		App.awaitBackground();
		App.serverUp();
		app.settle();

		assertEquals(View.VISIBLE, item.getImageView().getVisibility());
		assertEquals(View.GONE, item.getProgressBar().getVisibility());
	}

	@Test
	public void priceLinesNeedBothGlossaryTagsAndAreReadEverySecondLine() throws Exception {
		App.start();
		Data.artistsItems.add(new ArtistData("t1", "T", "", "", "", "", null));
		// Only lines with both glossary tags should give prices. The tagless line and the line
		// with only an opening tag are dropped.
		App.writeCachedFeed("t1.xml", "<rss><channel><item><title>I1</title><name>W</name><description>\n"
				+ "A [glossary]Platinum[/glossary] $1\n  \nno tags here\n  \n"
				+ "B [glossary]Silver[/glossary]  $2 \n  \nC [glossary]Open\n  \n</description></item></channel></rss>");

		assertEquals(1, Loader.loadPortfolio(0, false));
		Loader.loadPortfolioItem(0, 0);

		PortfolioData work = (PortfolioData) Data.artistsItems.get(0).portfolio.get(0);
		assertEquals("I1", work.title.toString());
		// Tags become <u></u>, and the double space and trailing space around $2 are gone.
		assertEquals("[A <u>Platinum</u> $1, B <u>Silver</u> $2]", work.price.toString());
	}

	@Test
	public void cacheKeepsTheNineMostRecentlyUsedItems() {
		Cache cache = new Cache(9);
		for (int i = 0; i < 9; i++) {
			cache.put(i, "item" + i);
		}
		// Reading key 0 makes it the most recently used. Putting key 9 then evicts key 1, the
		// oldest left, and the size stays at 9.
		cache.get(0);
		cache.put(9, "item9");

		assertEquals(9, cache.size());
		assertTrue(cache.containsKey(0));
		assertFalse(cache.containsKey(1));
		cache.clear();
		assertTrue(cache.isEmpty());
	}

	/**
	 * Copies the nine affine values of the item's image matrix.
	 */
	private static float[] values(ArtistPortfolioItem item) {
		float[] values = new float[9];
		item.matrix.getValues(values);
		return values;
	}

	/**
	 * MSCALE_X is read as the zoom level, since the tests zoom evenly on both axes.
	 */
	private static float scale(ArtistPortfolioItem item) {
		return values(item)[android.graphics.Matrix.MSCALE_X];
	}

	/**
	 * Sends a one-pointer event with down time and event time both set to now.
	 */
	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/**
	 * Sends a two-pointer event with pointer 0 at x 100 and pointer 1 at x 100 plus spacing, both
	 * at y 100, so spacing is the distance between the fingers.
	 */
	private static void pinch(View view, int action, float spacing) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 100 + i * spacing;
			coords[i].y = 100;
		}
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}
}
