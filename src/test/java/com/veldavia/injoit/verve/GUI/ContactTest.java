/*
 * Tests of the contact section (menu cell 3) and the glossary (menu cell 2). They cover the
 * glossary list and term pages, the map and call buttons, the about page with and without network,
 * the email form, and the rules Loader applies to the glossary and gallery-info feeds. UI tests
 * tap through App and read started intents from the Robolectric activity shadow. The feed test
 * writes cached files and calls Loader with reload off.
 */
package com.veldavia.injoit.verve.GUI;

import static com.veldavia.injoit.verve.ArtistsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.veldavia.injoit.verve.App;
import com.veldavia.injoit.verve.Data;
import com.veldavia.injoit.verve.GlossaryData;
import com.veldavia.injoit.verve.Loader;
import com.veldavia.injoit.verve.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {

	private static App openContact() {
		App app = App.start();
		app.tapCell(R.id.MainMenuGridView, 3);
		assertTrue(app.current() instanceof ContactView);
		return app;
	}

	@Test
	public void glossaryListsEachTermOnceAndOpensIt() {
		App app = App.start();
		// The list is opened twice. The second visit must show the same three terms, not the terms
		// added again.
		for (int visit = 0; visit < 2; visit++) {
			app.tapCell(R.id.MainMenuGridView, 2);
			ListView list = (ListView) app.current().findViewById(R.id.GlossaryViewId);
			assertEquals(View.VISIBLE, list.getVisibility());
			assertEquals(Arrays.asList("GELATIN SILVER PRINT", "PLATINUM PRINT", "ARCHIVAL PIGMENT PRINT"),
					App.texts(list));

			// Clicking position 1 should open the second term's page.
			list.performItemClick(list.getChildAt(1), 1, 0);
			app.settle();
			assertTrue(app.current() instanceof GlossaryTermView);
			assertEquals("PLATINUM PRINT", text(app.current(), R.id.GlossaryTermCaptionId));
			app.back();
			assertTrue(app.current() instanceof GlossaryView);
			app.back();
		}
	}

	@Test
	public void contactOpensTheMapAndCallsTheGallery() {
		App app = openContact();

		// The two bottom buttons should start a view intent with a geo URI and a call intent with
		// a tel URI.
		app.tap(R.id.BottomBarButtonId1);
		Intent map = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		assertEquals("geo:35.68832,-105.9343", map.getDataString());

		app.tap(R.id.BottomBarButtonId2);
		Intent call = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+15055550100", call.getDataString());
	}

	@Test
	public void aboutShowsTheGalleryInfo() {
		App app = openContact();
		app.tap(R.id.AboutButton);

		assertTrue(app.current() instanceof AboutView);
		assertEquals("ABOUT VERVE", text(app.current(), R.id.TopBarTextViewId));
		assertEquals(View.VISIBLE, app.current().findViewById(R.id.AboutTextView).getVisibility());
		assertEquals("Verve is a gallery of fine art photography, showing vintage and contemporary prints.",
				text(app.current(), R.id.AboutTextView));
		assertEquals(View.GONE, app.current().findViewById(R.id.AboutProgress).getVisibility());
	}

	/**
	 * With the feed port closed, the about page must still hide its progress bar once the load
	 * fails.
	 */
	@Test
	public void aboutWithoutNetworkStopsItsProgress() {
		App app = openContact();
		App.serverDown();
		app.tap(R.id.AboutButton);

		assertTrue(app.current() instanceof AboutView);
		assertEquals(View.GONE, app.current().findViewById(R.id.AboutProgress).getVisibility());
	}

	@Test
	public void emailUsSendsTheInquiryAndComesBack() {
		App app = openContact();
		app.tap(R.id.BottomBarButtonId);
		assertTrue(app.current() instanceof EmailUsView);
		assertEquals("info@artspace.example", text(app.current(), R.id.ToEditText));

		// Sending starts a chooser for a result. The mail intent inside it carries the default
		// subject and text and no attachment. Returning RESULT_OK should lead back to the contact
		// screen.
		app.tap(R.id.SendImageButton);
		Intent chooser = shadowOf(app.activity).getNextStartedActivityForResult().intent;
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Inquiry from Android app", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Sent from my Android", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertNull(mail.getParcelableExtra(Intent.EXTRA_STREAM));
		shadowOf(app.activity).receiveResult(chooser, Activity.RESULT_OK, null);
		app.settle();
		assertTrue(app.current() instanceof ContactView);
	}

	@Test
	public void glossaryAndAboutFeedRules() throws Exception {
		App.start();
		App.writeCachedFeed("glossary.xml", "<rss><channel><item><title>Only title</title></item>"
				+ "<item><description>Only text</description><title>Late</title></item></channel></rss>");
		App.writeCachedFeed("gallery_info.xml", "<rss><channel><item><title>First</title>"
				+ "<description>One</description></item><item><title>Second</title></item></channel></rss>");

		// Loading twice from the same cache still gives 2 terms, so the second load must not
		// append duplicates.
		Loader.LoadGlossaryData(false);
		Loader.LoadGlossaryData(false);
		assertEquals(2, Data.glossaryItems.size());
		GlossaryData late = Data.glossaryItems.get(1);
		// A term without a description gets an empty string. A description placed before its title
		// is still paired with it.
		assertEquals("", Data.glossaryItems.get(0).getDescription());
		assertEquals("Late", late.getTitle());
		assertEquals("Only text", late.getDescription());

		// Only the first item of the gallery-info feed is used, and its second item is ignored.
		Loader.LoadAboutData(false);
		assertEquals("First", Data.aboutData.getTitle());
		assertEquals("One", Data.aboutData.getDescription());
		// Once gallery info is set, a later load with reload off keeps it, even when the cached
		// file has changed.
		App.writeCachedFeed("gallery_info.xml", "<rss><channel><item><title>New</title></item></channel></rss>");
		Loader.LoadAboutData(false);
		assertEquals("First", Data.aboutData.getTitle());
	}
}
