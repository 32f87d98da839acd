/*
 * Android service whose creation starts a daemon thread running SyncOperation, which repeats sync
 * attempts with a sleep between them. Destroying the service interrupts that thread to end its
 * loop, and binding is not supported.
 */
package hr.galtato.fiskalna.datasync;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class DataSyncService extends Service {

	public static final String DataSyncEventTargetParam = "DataSyncUpdateTargetParam";
    public static final String DataSyncEventTargetDescription = "DataSyncEventTargetDescription";

	// the interval between the sync execution attempts
	final static long SyncDelaySeconds = 180;

	private Thread backgroundThread = null;
	private SyncOperation syncOp = null;

    public DataSyncService() {
		super();
	}

	/**
	 * Starts the service through ctx; the system creates its own instance, so the object Run is
	 * called on need not be the running service.
	 */
	public void Run(Context ctx) {
		ctx.startService(new Intent(ctx, DataSyncService.class));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		syncOp = new SyncOperation(this);
		// The thread starts in onCreate, not onStartCommand, so repeated startService calls do not
		// start more sync threads.
		backgroundThread = new Thread(syncOp, "DataSyncThread");
		backgroundThread.setDaemon(true);
		backgroundThread.start();
	}

	@Override
	public void onDestroy() {
		if (backgroundThread != null) {
			// The interrupt wakes SyncOperation from its sleep, and its run method then returns.
			backgroundThread.interrupt();
			backgroundThread = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId)
    {
		// The service is not restarted if the system kills it
		return START_NOT_STICKY;
    }

}
