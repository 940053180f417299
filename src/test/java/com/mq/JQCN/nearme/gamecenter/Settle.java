package com.mq.JQCN.nearme.gamecenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Runs the main looper, while the SDK's worker thread goes on, until a job has reached its end. */
final class Settle {
	private Settle() {
	}

	static void until(String what, Callable<Boolean> done) {
		long deadline = System.currentTimeMillis() + 10000;
		try {
			while (!done.call()) {
				if (System.currentTimeMillis() > deadline) {
					throw new AssertionError("never happened: " + what);
				}
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(5);
			}
		} catch (Exception e) {
			throw new AssertionError(what, e);
		}
		// what the worker queued before it got there runs too
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void untilLogged(final String tag, final String text) {
		until(tag + " logs " + text, new Callable<Boolean>() {
			@Override
			public final Boolean call() {
				return messages(tag).contains(text);
			}
		});
	}

	/** The next activity that the game started, once the SDK's worker has started one. */
	static Intent startedActivity(final Activity game) {
		until("an activity started", new Callable<Boolean>() {
			@Override
			public final Boolean call() {
				return null != shadowOf(game).peekNextStartedActivity();
			}
		});
		return shadowOf(game).getNextStartedActivity();
	}

	static List<String> messages(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
