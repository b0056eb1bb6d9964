/*
 * Checks the app's start in Robolectric: after App.start the flipper holds one child, the main
 * menu, with four labelled cells whose adapter rebinds recycled views, the Optima Bold font loaded
 * and a CrashReportHandler installed as the default uncaught-exception handler.
 */
package com.veldavia.injoit.verve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.veldavia.injoit.verve.GUI.MainMenu;
import com.veldavia.injoit.verve.helpers.CrashReportHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashTurnsIntoTheMainMenu() {
		App app = App.start();

		assertEquals(1, app.flipper().getChildCount());
		assertTrue(app.current() instanceof MainMenu);
		assertEquals(Arrays.asList("ARTISTS", "EXHIBITIONS", "GLOSSARY", "CONTACT"),
				App.texts(app.activity.findViewById(R.id.MainMenuGridView)));
		GridView grid = (GridView) app.activity.findViewById(R.id.MainMenuGridView);
		// Passes child 0 as convertView for position 3, so a reused cell must show "CONTACT".
		assertEquals(Arrays.asList("CONTACT"), App.texts(grid.getAdapter().getView(3, grid.getChildAt(0), grid)));
		assertNotNull(Verve.fontOptimaBold);
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReportHandler);
	}
}
