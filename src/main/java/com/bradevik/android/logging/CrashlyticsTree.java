/*
 * Timber tree that forwards log calls to Crashlytics and drops VERBOSE and DEBUG. ERROR calls are
 * always recorded as non-fatal exceptions; with no Throwable, a StackTraceRecorder built from the
 * formatted message is recorded instead. Other priorities record the Throwable if there is one,
 * and otherwise only a formatted log line.
 */
package com.bradevik.android.logging;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

public class CrashlyticsTree extends Timber.Tree {

	@Override protected void log(int priority, String tag, String message, Throwable t) {
		if (priority == Log.VERBOSE || priority == Log.DEBUG) {
			return;
		}

		if (priority == Log.ERROR) {
			handleError(priority, tag, message, t);
		} else {
			handleNotError(priority, tag, message, t);
		}
	}

	protected void handleError(int priority, String tag, String message, Throwable t) {
		if (t != null) {
			Crashlytics.logException(t);
		} else {
			Crashlytics.logException(new StackTraceRecorder(getFormattedMessage(priority, tag, message)));
		}
	}

	protected void handleNotError(int priority, String tag, String message, Throwable t) {
		if (t != null) {
			Crashlytics.logException(t);
		} else {
			Crashlytics.log(getFormattedMessage(priority, tag, message));
		}
	}

	private String getFormattedMessage(int priority, String tag, String message) {
		return LogMessageHelper.format(priority, tag, message);
	}
}
