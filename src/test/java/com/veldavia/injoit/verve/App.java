package com.veldavia.injoit.verve;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import feedserver.FeedServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Drives Verve in Robolectric as a user would: the start, taps, back, waits.
 */
public class App {
	private static FeedServer server;
	public final ActivityController<Verve> controller;
	public final Verve activity;

	private App(ActivityController<Verve> controller) {
		this.controller = controller;
		this.activity = controller.get();
	}

	/**
	 * Creates, starts and resumes Verve with the feed server stand-in serving stubs/site, then
	 * waits out the splash and the rotation into the menu.
	 */
	public static App start() {
		try {
			if (server == null) {
				server = new FeedServer(new File("stubs/site"), 0);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		server.useAsProxy();
		Data.artistsItems.clear();
		Data.glossaryItems.clear();
		Data.exhibitionItems.clear();
		Data.aboutData = null;
		App app = new App(Robolectric.buildActivity(Verve.class).setup());
		sleep(Verve.TIME_TO_SHOW_SPLASH + 300);
		app.idle(4000);
		return app;
	}

	/** Points the app at a port where nothing listens, as if the feed server were down. */
	public static void serverDown() {
		try {
			ServerSocket socket = new ServerSocket(0);
			System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
			socket.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Points the app back at the feed server stand-in. */
	public static void serverUp() {
		server.useAsProxy();
	}

	/**
	 * Answers the app's next request with the given raw HTTP reply, then closes the connection,
	 * as a server that sends no length or breaks off does.
	 */
	public static void replyOnce(final byte[] reply) throws IOException {
		final ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
		new Thread() {
			@Override
			public void run() {
				try {
					Socket client = socket.accept();
					InputStream request = client.getInputStream();
					for (int ends = 0; ends < 4;) {
						int c = request.read();
						ends = c == '\r' || c == '\n' ? ends + 1 : c < 0 ? 4 : 0;
					}
					client.getOutputStream().write(reply);
					client.close();
					socket.close();
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		}.start();
	}

	/** Waits until the background loads are done, without running their results. */
	public static void awaitBackground() {
		while (!backgroundIdle()) {
			sleep(20);
		}
	}

	private static boolean backgroundIdle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
	}

	/** Taps the image of the index-th cell of a grid, as the menus' cells listen there. */
	public void tapCell(int gridId, int index) {
		ViewGroup grid = (ViewGroup) current().findViewById(gridId);
		grid.getChildAt(index).findViewById(R.id.ArtistsViewCellImageId).performClick();
		settle();
	}

	/** Taps the view with the given id on the current screen. */
	public void tap(int id) {
		current().findViewById(id).performClick();
		settle();
	}

	public void back() {
		current().findViewById(R.id.BackImageButton).performClick();
		settle();
	}

	public void backKey() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settle();
	}

	/** Puts a feed into the app's cache folder, where Loader reads it when it does not reload. */
	public static void writeCachedFeed(String name, String xml) throws IOException {
		File storage = new File(Environment.getExternalStorageDirectory(), "verve");
		storage.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(storage, name));
		out.write(xml.getBytes("UTF-8"));
		out.close();
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs what is due on the main thread and lets animations run for the given time. */
	public void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets background loads finish and runs their results on the main thread, until all is quiet. */
	public void settle() {
		int quiet = 0;
		for (int i = 0; i < 300 && quiet < 3; i++) {
			sleep(50);
			idle(600);
			quiet = backgroundIdle() ? quiet + 1 : 0;
		}
	}

	public View current() {
		return flipper().getCurrentView();
	}

	public ViewFlipper flipper() {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		return (ViewFlipper) content.getChildAt(0);
	}

	/** Texts of the TextViews below view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				out.addAll(texts(group.getChildAt(i)));
			}
		}
		return out;
	}
}
