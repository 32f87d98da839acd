package hr.galtato.fiskalna.datasync;

import android.content.Context;

import hr.galtato.fiskalna.posservice.PosServiceJsonClient;

/**
 * Runs until interrupted: one sync, then a sleep, whatever the outcome.
 */
public class SyncOperation implements Runnable {
	private boolean abortSync = false;
	private DataSyncClient dataClient;

	public SyncOperation(Context ctx) {
		dataClient = DataSyncClient.createClient(ctx, new PosServiceJsonClient());
	}

	public void run()
	{
		while (true)
		{
			try {
				if (!abortSync)
					sync();
			} catch (AbortSyncException e) {
				// After this, syncs are skipped until continueSync is called, but the loop keeps
				// waking.
				suspendSync();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					// 180 * 1000 = 180000 ms between attempts. An interrupt, sent when the service
					// is destroyed, ends the loop.
					Thread.sleep(DataSyncService.SyncDelaySeconds * 1000);
				} catch (InterruptedException e) {
					return;
				}
			}
		}

    }
	
	public void suspendSync() {
		abortSync = true;
	}
	
	public void continueSync() {
		abortSync = false; 
	}
	
	private void sync() throws Exception {
		dataClient.sync(false);
	}
}
