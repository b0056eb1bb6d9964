/*
 * Robolectric tests for the print-info screen, reached from the artist portfolio. Each test starts
 * with openPrintInfo, then checks the shown work, its price lines with an underlined, clickable
 * print type, the glossary round trip, and the two mail screens. The helpers send and
 * comesBackWithTheResult must be called in that order: send only peeks at the started chooser, and
 * comesBackWithTheResult takes that same chooser from the queue and answers it.
 */
package com.veldavia.injoit.verve.GUI;

import static com.veldavia.injoit.verve.ArtistsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldavia.injoit.verve.App;
import com.veldavia.injoit.verve.R;
import com.veldavia.injoit.verve.helpers.MyEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PrintInfoTest {

	/**
	 * Builds on the portfolio path, so every test here starts on a PrintInfoView; the same
	 * bottom-bar id opens the purchase message once this screen is current.
	 */
	static App openPrintInfo() {
		App app = PortfolioTest.openPortfolio();
		app.tap(R.id.BottomBarButtonId);
		assertTrue(app.current() instanceof PrintInfoView);
		return app;
	}

	@Test
	public void printInfoShowsTheWorkAndZoomsBackToThePortfolio() {
		App app = openPrintInfo();
		PrintInfoView info = (PrintInfoView) app.current();
		assertNotNull(((ImageView) info.findViewById(R.id.PreviewImageView)).getDrawable());
		assertEquals("Ann Example", text(info, R.id.AuthorTextView));
		// The shown title keeps a trailing space, while the email screen and the mail subject
		// expect the title without it.
		assertEquals("Desert Light ", text(info, R.id.TitleTextView));
		assertEquals("VV1001", text(info, R.id.IdInGalleryTextView));
		LinearLayout prices = (LinearLayout) info.findViewById(R.id.PriceList);
		assertEquals(Arrays.asList("11x14 Gelatin Silver Print $1,200", "16x20 Platinum Print $2,400"),
				App.texts(prices));
		// In the first line, "11x14 Gelatin Silver Print $1,200", the underline must cover only
		// "Gelatin Silver Print", not the size or the price.
		Spannable line = (Spannable) ((TextView) prices.getChildAt(0)).getText();
		UnderlineSpan underline = line.getSpans(0, line.length(), UnderlineSpan.class)[0];
		assertEquals("Gelatin Silver Print",
				line.subSequence(line.getSpanStart(underline), line.getSpanEnd(underline)).toString());

		// Tapping the preview zooms back, so the portfolio becomes the current view again.
		app.tap(R.id.PreviewImageView);
		assertTrue(app.current() instanceof ArtistPortfolio);
	}

	@Test
	public void underlinedTypeOpensItsGlossaryTermEachTime() {
		App app = openPrintInfo();
		// Two passes prove the link still works after going back; the price line is looked up
		// again from the current view on each pass.
		for (int i = 0; i < 2; i++) {
			TextView line = (TextView) ((LinearLayout) app.current().findViewById(R.id.PriceList)).getChildAt(1);
			Spannable text = (Spannable) line.getText();
			// Fires the first clickable span directly instead of tapping screen coordinates, and
			// settles the app before the view check.
			text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(line);
			app.settle();

			assertTrue(app.current() instanceof GlossaryTermView);
			assertEquals("PLATINUM PRINT", text(app.current(), R.id.GlossaryTermCaptionId));
			assertEquals("A print made with platinum salts, known for its wide tonal range.",
					text(app.current(), R.id.GlossaryTermTextId));
			app.back();
			assertTrue(app.current() instanceof PrintInfoView);
		}
	}

	@Test
	public void purchaseInquirySendsTheMailAndComesBack() {
		App app = openPrintInfo();
		app.tap(R.id.BottomBarButtonId);
		assertTrue(app.current() instanceof PurchaseMessageView);
		assertEquals("ANN EXAMPLE", text(app.current(), R.id.PurchaseDataArtistId));
		assertEquals("Desert Light ", text(app.current(), R.id.PurchaseDataImageId));
		assertEquals("Inv. VV1001", text(app.current(), R.id.PurchaseDataInvId));

		// The subject and body carry artist and title without the displayed trailing space, and an
		// image file must exist at the attached URI's path.
		Intent mail = send(app);
		assertEquals("Ann Example - Desert Light", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("info@artspace.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith(
				"Ann Example\nDesert Light\nVV1001\n\nSent from Verve Gallery of Photography\n"));
		Uri attachment = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(new java.io.File(attachment.getPath()).isFile());
		comesBackWithTheResult(app);

		app.tap(R.id.BottomBarButtonId);
		MyEditText subject = (MyEditText) app.current().findViewById(R.id.SubjectEditText);
		// Clearing the subject with null must give empty text, and Cancel must return to print
		// info without going through send.
		subject.setText(null);
		assertEquals("", subject.getText().toString());
		app.tap(R.id.CancelImageButton);
		assertTrue(app.current() instanceof PrintInfoView);
	}

	@Test
	public void emailImageSendsTheLinkAndComesBack() {
		App app = openPrintInfo();
		app.tap(R.id.BottomBarButtonId2);
		assertTrue(app.current() instanceof EmailImageView);
		assertEquals("Image copyright Ann Example", text(app.current(), R.id.ImageCopyRight));
		assertEquals("Desert Light", text(app.current(), R.id.PhotoTitle));
		assertEquals("Inv. VV1001", text(app.current(), R.id.Inv));
		assertEquals("http://www.photo-gallery.example/_router.php?i=VV1001", text(app.current(), R.id.Link));
		assertEquals("Get the gallery app", text(app.current(), R.id.DownloadLink));

		Intent mail = send(app);
		assertEquals("Check out the image", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(
				"http://www.artspace.example/images/ae_desert.png"));
		comesBackWithTheResult(app);
	}

	/** Taps SEND and returns the mail that the chooser offers. */
	static Intent send(App app) {
		app.tap(R.id.SendImageButton);
		// Peeking leaves the chooser in the started queue for comesBackWithTheResult; request code
		// 1 and a chooser wrapping ACTION_SEND of type message/rfc2822 are required.
		ShadowActivity.IntentForResult started = shadowOf(app.activity).peekNextStartedActivityForResult();
		assertEquals(1, started.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
		Intent mail = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc2822", mail.getType());
		return mail;
	}

	/**
	 * Takes the chooser that send peeked, feeds RESULT_OK with no data back to the activity, and
	 * after settling expects the print-info screen again.
	 */
	static void comesBackWithTheResult(App app) {
		Intent chooser = shadowOf(app.activity).getNextStartedActivityForResult().intent;
		shadowOf(app.activity).receiveResult(chooser, Activity.RESULT_OK, null);
		app.settle();
		assertTrue(app.current() instanceof PrintInfoView);
	}
}
