package com.nearme.game.sdk.common.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's task thread: one worker, running the tasks in the order given. */
public final class GCExecutor implements Executor {
	private final ExecutorService worker = Executors.newSingleThreadExecutor();

	@Override
	public final void execute(Runnable task) {
		worker.execute(task);
	}
}
