/*
 * Runs the nested Robolectric test through JUnitCore from a plain main method, prints each
 * failure's trace and exits with 0 on success or 1 otherwise.
 */
package com.veldavia.injoit.verve;

import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric, its Android host, and prints what the main menu shows.
 */
public class VerveStart {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Run.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Run {
		@Test
		public void start() {
			App app = App.start();
			GridView menu = (GridView) app.activity.findViewById(R.id.MainMenuGridView);
			// Fails the run if the layout has no main-menu grid; otherwise the cell texts are
			// printed.
			assertTrue(menu != null);
			System.out.println("Verve main menu: " + App.texts(menu));
		}
	}
}
