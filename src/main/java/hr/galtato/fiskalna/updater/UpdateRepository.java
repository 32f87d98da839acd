/*
 * Finds a downloaded update.apk in the app's external cache directory, reads its package name and
 * version, and decides whether it is newer than the installed version. The single shared instance
 * is created on first use and keeps only the application context. The constructor captures the
 * installed version into a static field that UpdaterService reads directly, so the repository must
 * exist before that field is read. startUpdate hands installation to UpdaterService through an
 * intent with the START_UPDATE action.
 */
package hr.galtato.fiskalna.updater;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.helpers.NumberHelpers;

import java.io.File;

public class UpdateRepository {
	private static UpdateRepository instance = null;
	private Context appContext = null;

	static String currentVersion = null;
	File updateApk = null;

	private UpdateRepository(Context context) {
		appContext = context.getApplicationContext();
		updateApk = new File(appContext.getExternalCacheDir(), UPDATE_APK);
		try {
			currentVersion=context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Can't find package");
		}
		
	}


	public static UpdateRepository getInstance(Context context) {
		if (instance == null) {
			instance = new UpdateRepository(context);
		}
		return instance;
	}

	public String getUpdateNotificationMessage(){
		// Returns an empty string, not null, when nothing newer is stored.
		if (!isUpdateAvailable()) return "";
		return appContext.getString(R.string.code_UpdateRep_RaspolozivaNadogradnja)+getUpdateVersion();
	}
	
	public String getUpdateVersion() {
		// Returns null when the file is missing, cannot be parsed as a package, or names another
		// package; only otherwise is its versionName used.
		if (!updateApk.exists()) return null;

		try {
			PackageInfo packageInfo=this.appContext.getPackageManager().getPackageArchiveInfo(updateApk.getAbsolutePath(), 0);
			if (packageInfo==null || !appContext.getPackageName().equals(packageInfo.packageName)) {
				Log.e("UPDATER","Update file does not belong to this application");
				return null;
			}
			return packageInfo.versionName;
		} catch (Exception e) {
			Log.e("UPDATER","Can't read info from update file");
			return null;
		}
	}
	
	public boolean isUpdateAvailable(){
		String version=getUpdateVersion();
		if (version==null) return false;
		return NumberHelpers.versionCompare(version,currentVersion)>0;
	}

	public static Intent getUpdateThroughServiceIntent(Context context){
		Intent intent = new Intent(context,UpdaterService.class);
		intent.setAction(START_UPDATE);
		return intent;
	}
	
	public void startUpdate(){
		if (!isUpdateAvailable()) return;
		
		Intent intent = getUpdateThroughServiceIntent(appContext);
		appContext.startService(intent);		
		
		
	}
	
	static final String START_UPDATE = "StartUpdate";
	static final String UPDATE_APK = "update.apk";

}
