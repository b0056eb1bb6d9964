/*
 * Two tests. The first calls the default uncaught-exception handler that Verve installs at start,
 * then follows the crash report through CrashReportActivity's dialog until the activity finishes.
 * The second shows the map screen and checks that its overlay draws the marker above the projected
 * gallery point.
 */
package com.veldavia.injoit.verve.GUI;

import static com.veldavia.injoit.verve.ArtistsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.veldavia.injoit.verve.App;
import com.veldavia.injoit.verve.R;
import com.veldavia.injoit.verve.helpers.CrashReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CrashAndMapTest {

	@Test
	public void uncaughtExceptionShowsTheCrashReport() {
		App app = App.start();
		// The handler is called directly rather than by throwing, so the test thread keeps running
		// and can read the started intent.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
				new IllegalStateException("boom"));

		Intent report = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(CrashReportActivity.class.getName(), report.getComponent().getClassName());
		assertTrue(report.getStringExtra(CrashReportActivity.EXTRA_STACKTRACE).contains("boom"));

		// The report activity is built from the captured intent, so it receives the same stack
		// trace extra.
		CrashReportActivity crash = Robolectric.buildActivity(CrashReportActivity.class, report).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Unexpected error!", shadowOf(dialog).getMessage().toString());
		// Pressing the positive button and running the main looper should finish the report
		// activity.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.idle(0);
		assertTrue(crash.isFinishing());
	}

	@Test
	public void mapScreenDrawsTheMarkerAboveThePoint() {
		App app = App.start();
		app.activity.showNextView(new MapView(app.activity, null), R.anim.translate_in_right, R.anim.translate_out_left);
		app.settle();
		assertTrue(app.current() instanceof MapView);
		assertEquals("VERVE LOCATION", text(app.current(), R.id.TopBarTextViewId));

		MapView screen = (MapView) app.current();
		com.google.android.maps.MapView map = (com.google.android.maps.MapView) screen.findViewById(R.id.MapView);
		assertEquals(400, map.getHeight());
		// GeoPoint takes microdegrees, so these are the same coordinates as the contact map URI
		// times one million.
		GeoPoint gallery = new GeoPoint(35688320, -105934300);
		Point point = map.getProjection().toPixels(gallery, null);
		final float[] drawn = new float[2];
		// The Canvas subclass only records where drawBitmap is asked to place the marker.
		screen.new MapOverlay(gallery).draw(new Canvas() {
			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				drawn[0] = left;
				drawn[1] = top;
			}
		}, map, false);

		// The bitmap's left edge is expected 16 px left of the point and its top 32 px above it,
		// which puts the marker above the point.
		assertEquals(point.x - 16, drawn[0], 0.001f);
		assertEquals(point.y - 32, drawn[1], 0.001f);
	}
}
