/*
 * Becomes the process-wide default handler for uncaught exceptions through attach, the only way to
 * create one. When an exception arrives, it prints the full stack trace into a string and starts
 * CrashReportActivity with that text as an extra, from the activity given to attach.
 */
package com.veldavia.injoit.verve.helpers;

import android.app.Activity;
import android.content.Intent;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Uncaught-exception handler that shows CrashReportActivity with the stack trace.
 */
public class CrashReportHandler implements Thread.UncaughtExceptionHandler {
	private final Activity activity;

	private CrashReportHandler(Activity activity) {
		this.activity = activity;
	}

	public static void attach(Activity activity) {
		Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(activity));
	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		StringWriter stackTrace = new StringWriter();
		// printStackTrace also writes any cause chain, so the extra carries the whole trace as
		// Java prints it.
		exception.printStackTrace(new PrintWriter(stackTrace));
		Intent intent = new Intent(activity, CrashReportActivity.class);
		intent.putExtra(CrashReportActivity.EXTRA_STACKTRACE, stackTrace.toString());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
