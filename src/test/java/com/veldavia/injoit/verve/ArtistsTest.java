/*
 * Robolectric tests of the artists grid, the artist page and the artists feed loader. Every test
 * begins with App.start, which serves the stubs/site folder and clears the shared Data lists, so
 * no test sees another test's items. Some tests tap through the screens. Others call Loader
 * directly: the tests expect loadArtists to return the item count of the feed it read, and
 * parseArtistData(i) to fill Data.artistsItems one entry per call. The text helper is imported by
 * the other test classes.
 */
package com.veldavia.injoit.verve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldavia.injoit.verve.GUI.ArtistView;
import com.veldavia.injoit.verve.GUI.ArtistsView;
import com.veldavia.injoit.verve.GUI.MainMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ArtistsTest {

	/**
	 * Main menu cell 0 leads to the artists screen; the assertion stops later taps from landing on
	 * a wrong screen.
	 */
	private static App openArtists() {
		App app = App.start();
		app.tapCell(R.id.MainMenuGridView, 0);
		assertTrue(app.current() instanceof ArtistsView);
		return app;
	}

	@Test
	public void gridShowsEachArtistWithPreviewAndSpinsForUnparsedOnes() {
		App app = openArtists();
		GridView grid = (GridView) app.current().findViewById(R.id.ArtistsViewGridView);

		// Three cells, one for each item in the served artists feed.
		assertEquals(3, grid.getChildCount());
		assertEquals(Arrays.asList("Ann Example", "Ben Sample", "Cara Test"), App.texts(grid));
		ImageView preview = (ImageView) grid.getChildAt(1).findViewById(R.id.ArtistsViewCellImageId);
		assertNotNull(((BitmapDrawable) preview.getDrawable()).getBitmap());
		assertEquals(View.GONE, app.current().findViewById(R.id.ArtistsProgress).getVisibility());

		// Dropping the last parsed item and building view 2 anew through the adapter imitates an
		// artist that is not parsed yet: its cell should show a spinner and hide the name.
		Data.artistsItems.remove(2);
		View unparsed = grid.getAdapter().getView(2, null, grid);
		assertEquals(View.VISIBLE, unparsed.findViewById(R.id.ArtistsCellProgress).getVisibility());
		assertEquals(View.GONE, unparsed.findViewById(R.id.ArtistsViewCellTextId).getVisibility());
	}

	@Test
	public void cellOpensTheArtistPage() {
		App app = openArtists();
		app.tapCell(R.id.ArtistsViewGridView, 0);

		View page = app.current();
		assertTrue(page instanceof ArtistView);
		assertEquals("Ann Example", text(page, R.id.TextArtistNameId));
		assertEquals("Born 1962", text(page, R.id.TextArtistDateId));
		assertEquals("Santa Fe, New Mexico", text(page, R.id.TextArtistPlaceId));
		assertEquals("Ann Example prints \"Desert Light\" in silver and platinum.",
				text(page, R.id.TextDescriptionId));
		assertNotNull(((ImageView) page.findViewById(R.id.ImagePreviewId)).getDrawable());
		assertEquals("VIEW PORTFOLIO", text(page.findViewById(R.id.BottomBarButtonId), R.id.Text));
	}

	@Test
	public void backButtonAndBackKeyWalkBackToTheMenu() {
		App app = openArtists();
		app.tapCell(R.id.ArtistsViewGridView, 1);

		app.back();
		assertTrue(app.current() instanceof ArtistsView);
		app.backKey();
		assertTrue(app.current() instanceof MainMenu);
		// After both steps back, only the menu is left in the flipper, and the parsed artists are
		// gone from Data.
		assertEquals(1, app.flipper().getChildCount());
		assertTrue(Data.artistsItems.isEmpty());
	}

	@Test
	public void unreachableFeedShowsTheErrorDialog() {
		App app = App.start();
		// The port is closed only after start, so the menu loads normally and only the artists
		// feed request fails.
		App.serverDown();
		app.tapCell(R.id.MainMenuGridView, 0);

		// Every dialog shown so far is checked, because the network error need not be the latest
		// one.
		boolean shown = false;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			shown |= "No network connection!".equals(
					shadowOf((AlertDialog) dialog).getMessage().toString());
		}
		assertTrue(shown);
		assertTrue(app.current() instanceof ArtistsView);
		assertEquals(View.GONE, app.current().findViewById(R.id.ArtistsProgress).getVisibility());
		// The error dialog must leave the activity open.
		assertFalse(app.activity.isFinishing());
	}

	@Test
	public void artistItemLackingFieldsStillParses() throws IOException {
		App.start();
		// The first item has no date or preview and the second is empty; the test expects missing
		// fields to become empty strings rather than stopping the parse.
		App.writeCachedFeed("artists.xml", "<rss><channel><item><title>x1</title><name>No Image</name>"
				+ "<description><![CDATA[Text]]></description></item><item></item></channel></rss>");

		// With reload off, Loader reads the cached file written just above and makes no network
		// request.
		assertEquals(2, Loader.loadArtists(false));
		Loader.parseArtistData(0);
		Loader.parseArtistData(1);

		assertEquals(2, Data.artistsItems.size());
		ArtistData noImage = Data.artistsItems.get(0);
		assertEquals("No Image", noImage.name.toString());
		assertEquals("", noImage.date.toString());
		assertEquals("Text", noImage.description.toString());
		assertEquals("", noImage.previewUrl.toString());
		assertEquals("", Data.artistsItems.get(1).name.toString());
	}

	@Test
	public void feedWithoutLengthIsReadWholeAndACutOneKeepsTheCachedFeed() throws IOException {
		App.start();
		byte[] feed = Files.readAllBytes(Paths.get("stubs/site/__mobile_apps/rss/artists.xml"));
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		reply.write("HTTP/1.0 200 OK\r\nContent-Type: text/xml\r\n\r\n".getBytes("UTF-8"));
		reply.write(feed);
		App.replyOnce(reply.toByteArray());
		assertEquals(3, Loader.loadArtists(true));

		// This reply promises the whole feed's length but sends only "<rss>" before closing. The
		// cut read should count 0 items, and the cached feed from the first load should remain, so
		// a load with reload off still finds 3.
		App.replyOnce(("HTTP/1.0 200 OK\r\nContent-Length: " + feed.length + "\r\n\r\n<rss>").getBytes("UTF-8"));
		assertEquals(0, Loader.loadArtists(true));
		assertEquals(3, Loader.loadArtists(false));
	}

	/**
	 * Returns the text of the TextView with the given id below parent; the caller must pass the id
	 * of a TextView.
	 */
	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
