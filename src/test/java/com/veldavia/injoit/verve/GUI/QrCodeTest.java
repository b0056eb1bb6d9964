/*
 * Robolectric tests for the QR code reader, reached through the first main-menu cell and the
 * bottom bar. They check the reader's two cells, the favorites list and the scan button. Without a
 * scanner the scan button shows a dialog; once a scanner activity is registered in Robolectric's
 * package manager, it starts the scan and takes the result back.
 */
package com.veldavia.injoit.verve.GUI;

import static com.veldavia.injoit.verve.ArtistsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.GridView;
import android.widget.ListView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.veldavia.injoit.verve.App;
import com.veldavia.injoit.verve.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {

	static App openQrCodeReader() {
		App app = App.start();
		app.tapCell(R.id.MainMenuGridView, 0);
		app.tap(R.id.BottomBarButtonId);
		assertTrue(app.current() instanceof QrCodeReaderView);
		return app;
	}

	@Test
	public void readerShowsItsCellsAndOpensFavorites() {
		App app = openQrCodeReader();
		assertEquals(Arrays.asList("FAVORITES", "SCAN NEW CODE"),
				App.texts(app.current().findViewById(R.id.ButtonsGridView)));
		assertEquals("Tips on using", text(app.current(), R.id.TextTipsOnUsingTitle));
		GridView buttons = (GridView) app.current().findViewById(R.id.ButtonsGridView);
		// Hands the adapter the cell view of position 1 as convertView for position 0, so a
		// recycled cell must show its new position's text.
		assertEquals(Arrays.asList("FAVORITES"), App.texts(buttons.getAdapter().getView(0, buttons.getChildAt(1), buttons)));

		app.tapCell(R.id.ButtonsGridView, 0);
		assertTrue(app.current() instanceof FavoritesView);
		assertEquals(Arrays.asList("Favorite 1", "Favorite 2"),
				App.texts(app.current().findViewById(R.id.FavoritesView)));
		ListView favorites = (ListView) app.current().findViewById(R.id.FavoritesView);
		// The same recycling check on the favorites list, rebinding the view of row 0 to row 1.
		assertEquals(Arrays.asList("Favorite 2"),
				App.texts(favorites.getAdapter().getView(1, favorites.getChildAt(0), favorites)));
		assertTrue(App.texts(app.current().findViewById(R.id.LinearLayoutTopBar)).contains("EDIT"));
	}

	@Test
	public void scanWithoutScannerOffersTheInstall() {
		App app = openQrCodeReader();
		app.tapCell(R.id.ButtonsGridView, 1);
		// With no activity resolving the scan intent, only a dialog appears and no activity is
		// started for a result.
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(app.activity).getNextStartedActivityForResult());
	}

	@Test
	public void scanResultReachesVerve() {
		App app = openQrCodeReader();
		// Registers an activity for the SCAN action with the default category, so the scan intent
		// resolves to this package.
		ResolveInfo scanner = new ResolveInfo();
		scanner.activityInfo = new ActivityInfo();
		scanner.activityInfo.packageName = "com.google.zxing.client.android";
		scanner.activityInfo.name = "CaptureActivity";
		shadowOf(app.activity.getPackageManager()).addResolveInfoForIntent(
				new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT), scanner);

		app.tapCell(R.id.ButtonsGridView, 1);
		ShadowActivity.IntentForResult scan = shadowOf(app.activity).getNextStartedActivityForResult();
		// The scan must use IntentIntegrator's request code and be aimed at the registered scanner
		// package.
		assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
		assertEquals("com.google.zxing.client.android", scan.intent.getPackage());

		// Builds the scanner's answer, a QR_CODE result carrying a URL, and delivers it with
		// RESULT_OK.
		Intent result = new Intent().putExtra("SCAN_RESULT", "http://www.artspace.example/")
				.putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
		shadowOf(app.activity).receiveResult(scan.intent, Activity.RESULT_OK, result);
		boolean logged = false;
		// Any DEBUG log entry with the exact message "ZXing result" counts; the |= keeps a match
		// once found.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DEBUG")) {
			logged |= item.msg.equals("ZXing result");
		}
		assertTrue(logged);
	}
}
