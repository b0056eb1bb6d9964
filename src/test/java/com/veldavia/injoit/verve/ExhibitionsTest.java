/*
 * Tests of the exhibitions list and of how Loader splits an exhibition feed. The list test visits
 * the screen twice to check that the second visit shows the same three rows, and follows an artist
 * link inside a row's text to that artist's page. The other tests build ExhibitionsView directly
 * to count adapter notifications, and feed a cached exhibitions file to Loader to check how a
 * description splits into artist lines, date and time.
 */
package com.veldavia.injoit.verve;

import static com.veldavia.injoit.verve.ArtistsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.DataSetObserver;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldavia.injoit.verve.GUI.ArtistView;
import com.veldavia.injoit.verve.GUI.ExhibitionsView;
import com.veldavia.injoit.verve.GUI.MainMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExhibitionsTest {

	@Test
	public void listShowsExhibitionsWithArtistLinks() {
		App app = App.start();
		for (int visit = 0; visit < 2; visit++) {
			app.tapCell(R.id.MainMenuGridView, 1);
			assertTrue(app.current() instanceof ExhibitionsView);
			ListView list = (ListView) app.current().findViewById(R.id.ExhibitionsViewListViewId);
			assertEquals(View.VISIBLE, list.getVisibility());
			assertEquals(3, list.getCount());

			View first = list.getChildAt(0);
			assertEquals("ANN EXAMPLE\nBEN SAMPLE", text(first, R.id.ExhibitionsViewCellArtistsTextId));
			assertEquals("March 5 - April 24, 2027", text(first, R.id.ExhibitionsViewCellDateTextId));
			assertEquals("Opening: Friday, March 5, 5 - 7 pm", text(first, R.id.ExhibitionsViewCellTimeTextId));
			assertNotNull(((ImageView) first.findViewById(R.id.ExhibitionsViewCellImageId)).getDrawable());
			// The title bar is hidden on the first row and shown on the second.
			assertEquals(View.GONE, first.findViewById(R.id.ExhibitionsViewCellTitleLayout).getVisibility());
			assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.ExhibitionsViewCellTitleLayout).getVisibility());
			// The divider is hidden on row 1. Row 2 is built through the adapter rather than taken
			// from the list's children, and its divider should show.
			assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.ExhibitionsDivider).getVisibility());
			assertEquals(View.VISIBLE, list.getAdapter().getView(2, null, list)
					.findViewById(R.id.ExhibitionsDivider).getVisibility());

			TextView artists = (TextView) first.findViewById(R.id.ExhibitionsViewCellArtistsTextId);
			Spannable spans = (Spannable) artists.getText();
			// The artists text is "ANN EXAMPLE\nBEN SAMPLE": the first name fills 0 to 10, the
			// newline is at 11, and the second name spans 12 to 22. So a span found at 12 to 13 is
			// the second artist's link, and it must end at 22.
			ClickableSpan ben = spans.getSpans(12, 13, ClickableSpan.class)[0];
			assertEquals(22, spans.getSpanEnd(ben));
			ben.onClick(artists);
			app.settle();
			assertTrue(app.current() instanceof ArtistView);
			assertEquals("Ben Sample", text(app.current(), R.id.TextArtistNameId));

			// Two steps back, past the artist page and the list, return to the menu before the
			// second visit.
			app.back();
			app.back();
			assertTrue(app.current() instanceof MainMenu);
		}
	}

	@Test
	public void listIsToldOfEachParsedExhibition() {
		App app = App.start();
		// The true argument is passed as the screen is built outside the usual menu tap. The
		// observer is registered before settle, so it sees every notification from the load.
		ExhibitionsView view = new ExhibitionsView(app.activity, true);
		ListView list = (ListView) view.findViewById(R.id.ExhibitionsViewListViewId);
		final int[] changes = new int[1];
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		app.settle();
		// One notification for each of the 3 parsed exhibitions.
		assertEquals(3, changes[0]);
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void descriptionSplitsIntoArtistsDateAndTime() throws Exception {
		App.start();
		// Only artists already in Data can be matched by name in the description.
		Data.artistsItems.add(new ArtistData("a", "Ann Example", "", "", "", "", null));
		Data.artistsItems.add(new ArtistData("b", "Ben Sample", "", "", "", "", null));
		// The separators are escaped br tags, one of them missing its semicolon. A double break
		// separates the artist block from the date, and one more break separates the date from the
		// time.
		App.writeCachedFeed("exhibitions.xml", "<rss><channel><item><title>T</title><description><![CDATA["
				+ "Ben Sample&lt;br /&gt Stranger &lt;br /&gt;Ann Example\n&lt;br /&gt;&lt;br /&gt; May 1 &lt;br /&gt; 6 pm"
				+ "]]></description></item></channel></rss>");

		assertEquals(1, Loader.LoadExhibitions(false));
		Loader.parseExhibitionsData(0);

		ExhibitionData exhibition = Data.exhibitionItems.get(0);
		assertEquals("T", exhibition.getTitle());
		// Single breaks become newlines, and the space before the unknown name is kept.
		assertEquals("Ben Sample\n Stranger\nAnn Example", exhibition.getArtistsString());
		// The map holds only the two known artists, under keys 0 and 1. The artist added first is
		// under 0, though it is named last in the text; the unknown name is left out.
		assertEquals("{0=Ann Example, 1=Ben Sample}", exhibition.getArtists().toString());
		assertEquals("May 1", exhibition.getDate());
		assertEquals("6 pm", exhibition.getTime());
	}
}
