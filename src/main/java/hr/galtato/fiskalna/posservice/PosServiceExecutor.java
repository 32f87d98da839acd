/*
 * Lazily creates one process-wide single-thread executor, so every task submitted through it runs
 * in turn.
 */
package hr.galtato.fiskalna.posservice;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PosServiceExecutor {
	private static ExecutorService service;

	public static ExecutorService getExecutor() {
		if (service == null)
			service = Executors.newSingleThreadExecutor();
		return service;
	}

	private PosServiceExecutor() {
	}

}
