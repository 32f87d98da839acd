/*
 * Runs an endless background loop that asks the POS service for the recommended client version,
 * keeps a matching update.apk downloaded or deletes it, and shows or cancels a notification for
 * it. onCreate creates the shared UpdateRepository before the thread starts, because the loop
 * reads UpdateRepository.currentVersion, which that constructor sets. Tapping the notification
 * starts this service again with the START_UPDATE action, and onStartCommand then opens the system
 * installer on the stored file.
 */
package hr.galtato.fiskalna.updater;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.helpers.DialogHelper;
import hr.galtato.fiskalna.helpers.NumberHelpers;
import hr.galtato.fiskalna.posservice.IPosServiceClient;
import hr.galtato.fiskalna.posservice.PosServiceJsonClient;
import hr.galtato.fiskalna.posservice.models.ClientVersionInfo;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdaterService extends Service {

	private static final int SLEEP_INTERVAL = 60000;
	private static final int UPDATE_NOTIFICATION_ID = 100;

	private IPosServiceClient client = null;
	private UpdateRepository repository = null;
	private NotificationManager notificationManager=null;

	@Override
	public void onCreate() {
		super.onCreate();
		this.client = new PosServiceJsonClient();
		notificationManager=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		repository = UpdateRepository.getInstance(this);
		Thread thread = new Thread(threadWork);
		thread.setName("Update Thread");
		thread.start();
	}



	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private Runnable threadWork = new Runnable() {

		@Override
		public void run() {
			// An exception from versionCheck is only printed; the finally block still refreshes
			// the notification and sleeps, so the next attempt comes a minute later.
			while (true) {
				try {
					versionCheck();
					
					
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					showUpdateNotificationIfNeeded();
					try {
						Thread.sleep(SLEEP_INTERVAL);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}
		}
	};
	
	private void versionCheck() throws IOException{
		ClientVersionInfo versionInfo = client.GetClientVersion();
		// check received version
		String version = versionInfo.RecommendedVersion;
		// A positive result is taken to mean the recommended version is above the installed one;
		// otherwise any stored file is removed.
		if (NumberHelpers.versionCompare(version, UpdateRepository.currentVersion)>0){
			// new version
			String updateVersion=repository.getUpdateVersion();
			// Downloads only when no usable file is stored or its version differs from the
			// recommended one, so a current file is not fetched each minute.
			if (updateVersion==null || NumberHelpers.versionCompare(versionInfo.RecommendedVersion,updateVersion)!=0){
				downloadUpdate(versionInfo);
			}
		}else{
			// no version;
			clearUpdate();
		}
	}
	private void showUpdateNotificationIfNeeded(){
		if (repository.getUpdateVersion()==null){
			this.notificationManager.cancel(UPDATE_NOTIFICATION_ID);
			return;
		}
		
		// Tapping sends the START_UPDATE intent to this service; the text is empty when the stored
		// file is not newer than the installed version.
		PendingIntent pIntent=PendingIntent.getService(this, 0, UpdateRepository.getUpdateThroughServiceIntent(getApplicationContext()), 0);
		
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
		.setSmallIcon(R.drawable.ic_launcher)
		.setContentTitle(getString(R.string.code_UpdateServ_Title))
		.setContentText(repository.getUpdateNotificationMessage())
		.setContentIntent(pIntent);

		// the fixed id allows the notification to be updated or cancelled later on.
		notificationManager.notify(UPDATE_NOTIFICATION_ID, mBuilder.build());
	}
	
	private void clearUpdate() throws IOException{
		if (!repository.updateApk.exists()) return;
		// A failed delete is retried once after 100 ms; a second failure throws, which the loop
		// catches and prints.
		if (!repository.updateApk.delete()){
			try{Thread.sleep(100);}catch(InterruptedException e){}
			if (!repository.updateApk.delete())
				throw new IOException();
		}
	}
	
	private void downloadUpdate(ClientVersionInfo versionInfo){
		HttpClient httpclient=new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(versionInfo.DownloadUrl);
		// The body is saved to update.apk.tmp and only then copied over update.apk, so a broken
		// download leaves the previous file in place.
		File tempFile=new File(repository.updateApk.getAbsolutePath()+".tmp");
		try{
			if (tempFile.exists()) tempFile.delete();
		}catch(Exception e){}
		try{
			HttpResponse response=httpclient.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			// Any status but 200 throws; the catch below only prints it, and the next loop pass
			// tries again.
			if (statusCode != HttpStatus.SC_OK) {
				httpGet.abort();
				throw new IOException("Server returned error code " + statusCode + " " + statusLine.getReasonPhrase());
			}
			FileUtils.copyInputStreamToFile(response.getEntity().getContent(), tempFile);
			FileUtils.copyFile(tempFile, repository.updateApk);
			tempFile.delete();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			httpGet.abort();
		}
	}



	/* (non-Javadoc)
	 * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Only the START_UPDATE action triggers installation; a null intent or any other action
		// falls through to the default result.
		if (intent!=null)
			if (UpdateRepository.START_UPDATE.equals(intent.getAction())){
				runUpdateInstallation();
			}
		return super.onStartCommand(intent, flags, startId);
	}
	private void runUpdateInstallation(){
		try{
			if (repository.getUpdateVersion()==null) return;
			File file = repository.updateApk.getAbsoluteFile();
			
			Uri fileUri;
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N){
				fileUri	= Uri.fromFile(file);
			}else{
				fileUri = FileProvider.getUriForFile(
						getBaseContext(), 
						"hr.galtato.fiskalna.fileprovider", 
						file);
			}
			
			Intent promptInstall = new Intent(Intent.ACTION_VIEW,fileUri);
			promptInstall.setDataAndType(fileUri, "application/vnd.android.package-archive");
			// A new task is needed because the activity is started from a Service context.
			promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			promptInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			
			
			startActivity(promptInstall);
		} catch (Exception ex){
			ex.printStackTrace();
			DialogHelper.ShowToast("Greška:" + ex.getMessage(), this.getBaseContext());
		}
	}

}
