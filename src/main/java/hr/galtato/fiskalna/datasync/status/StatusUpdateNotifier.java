/*
 * Carries messages from one context's StatusUpdateQueue subscription to a listener on the main
 * thread. The constructor subscribes the context and starts a worker thread that blocks on
 * dequeue, then posts each message to a main-looper Handler. The notifier begins stopped: the
 * worker waits on its own Thread monitor until Start clears the flag and notifies it. Stop makes
 * the worker pause at its next check, and close unsubscribes and interrupts the worker. semSync
 * keeps the post step from interleaving with Start, Stop and close.
 */
package hr.galtato.fiskalna.datasync.status;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import hr.galtato.fiskalna.datasync.StatusUpdate;

import java.util.concurrent.Semaphore;

public class StatusUpdateNotifier {
    private final Context ctx;
    
    private final OnStatusUpdateListener listener;

    private final Semaphore semSync;

    private volatile boolean stopped;

    private volatile boolean closed;

    private final Thread worker;

    protected Runnable task = new Runnable() {
        public synchronized void run() {
            try {
                synchronized (StatusUpdateNotifier.this.worker) {
                    while (true) {
                        if (stopped) {
                            // wait releases the worker monitor, which Start needs in order to
                            // notify.
                            StatusUpdateNotifier.this.worker.wait();
                        }
                        // Blocks until a message arrives. If close interrupts this, dequeue
                        // returns a substitute UPDATE_STATUS_CHANGED message instead of throwing.
                        final StatusUpdateMessage message = StatusUpdateQueue.getQueue().dequeue(ctx);
                        // close sets closed before interrupting, so the substitute message is
                        // dropped and the thread ends.
                        if (closed) return;
                        // A message taken while stopped is held here and posted once Start wakes
                        // the worker.
                        if (stopped) {
                            StatusUpdateNotifier.this.worker.wait();
                        }

                        semSync.acquire();
                        customHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.OnStatusUpdateMessageRecieved(message);
                            }
                        });
                        semSync.release();
                    }
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                semSync.release();
            }
        }
    };

    private Handler customHandler;

    /**
     * stopped starts true, so nothing is delivered before Start. The subscribe call comes before
     * the worker starts so its first dequeue does not throw for an unsubscribed context.
     */
    public StatusUpdateNotifier(Context ctx, OnStatusUpdateListener listener) {
        this.ctx = ctx;
        this.listener = listener;
        this.customHandler = new Handler(Looper.getMainLooper());
        this.stopped = true;
        this.semSync = new Semaphore(1);
        StatusUpdateQueue.getQueue().subscribe(ctx);
        this.worker = new Thread(task, "Status notifier for - " + ctx.getClass().getSimpleName());
        worker.start();
    }

    /**
     * Returns early if already running. The enqueued UPDATE_STATUS_CHANGED reaches every
     * subscriber, giving the listener an initial update, but it bypasses ApplicationSession and so
     * does not stamp lastSyncTime.
     */
    synchronized public void Start() {
        try {
            semSync.acquire();
            if (!stopped) return;

            StatusUpdateQueue.getQueue().enqueue(new StatusUpdateMessage(StatusUpdate.UPDATE_STATUS_CHANGED));
        } catch (InterruptedException e) {
            e.printStackTrace();
            return;
        } finally {
            semSync.release();
        }

        // notify must run while holding the worker monitor, or it throws
        // IllegalMonitorStateException.
        synchronized (this.worker) {
            stopped = false;
            this.worker.notify();
        }
    }

    /**
     * Takes effect at the worker's next stopped check; a message already posted to the Handler
     * still runs.
     */
    public void Stop() {
        try{
            semSync.acquire();
            stopped = true;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            semSync.release();
        }
    }

    /**
     * Sets both flags before unsubscribing and interrupting, so the worker sees closed when
     * dequeue returns.
     */
    public void close() {
        try {
            semSync.acquire();
            stopped = true;
            closed = true;
            StatusUpdateQueue.getQueue().unsubscribe(ctx);
            this.worker.interrupt();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            semSync.release();
        }
    }
}
