/*
 * Runs a Callable on the shared single-thread executor while the calling thread spins its own
 * Looper, so the caller waits yet keeps dispatching messages. The worker posts the outcome back as
 * a Message, and handleMessage stores it and throws to break out of Looper.loop. RunCallable then
 * rethrows any failure or returns itself for getResult. The no-argument Handler constructor binds
 * to the constructing thread's Looper, so RunCallable must run on that thread.
 */
package hr.galtato.fiskalna.posservice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Semaphore;

public class PosServiceCallableResultHandler extends Handler {
	private Exception ex;
	private Object result;
	private IPosServiceClient client;
	private Semaphore semCallable;

	public synchronized Object getResult() {
		return result;
	}

	public PosServiceCallableResultHandler(IPosServiceClient serviceClient) {
		super();
		client = serviceClient;
		semCallable = new Semaphore(1, true);
	}

	@Override
	public void handleMessage(Message msg) {
		// arg1 is 0 for a result and -1 for an exception, as set by the worker below.
		if (msg.arg1 == 0)
			result = msg.obj;
		else
			ex = (Exception) msg.obj;
		// Throwing unwinds Looper.loop, which is the only way RunCallable regains control.
		throw new PosServiceOperationCompletedException();
	}

	public PosServiceCallableResultHandler RunCallable(final Callable<?> callable) throws IOException {
		try {
			semCallable.acquire();
		} catch (InterruptedException e) {
			// Ako je prekinut rad semafora ignoriraj i unguraj u service
			e.printStackTrace();
		}
		ex = null;
		result = null;
		PosServiceExecutor.getExecutor().execute(new Runnable() {
			@Override
			public synchronized void run() {
				Message msg = obtainMessage();
				try {
					msg.arg1 = 0;
					msg.obj = callable.call();
				} catch (Exception e) {
					msg.arg1 = -1;
					msg.obj = e;
				} finally {
					// The permit is released as soon as the callable finishes, before its message
					// is delivered.
					semCallable.release();
				}
				sendMessage(msg);
			}
		});
		// handleMessage ends the loop by throwing PosServiceOperationCompletedException
		try {
			Looper.loop();
		} catch (PosServiceOperationCompletedException e) {
		}
		// IOException and CancellationException pass through unchanged; anything else is wrapped
		// in RuntimeException.
		if (ex != null)
			if (ex instanceof IOException)
				throw (IOException) ex;
			else if (ex instanceof CancellationException)
				throw (CancellationException) ex;
			else
				throw new RuntimeException(ex);
		return this;
	}
}
