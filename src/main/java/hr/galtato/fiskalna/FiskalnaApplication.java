/*
 * Application subclass that keeps the application context in a static field, installs the global
 * crash handler at startup, and offers helpers for platform text and for blocking an outdated app.
 * handleOutdatedVersion repeats the update dialogs and update attempts until the server reports
 * that the version is current, and it exits the process whenever the user declines.
 */
package hr.galtato.fiskalna;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import hr.galtato.fiskalna.datasync.DataSyncClient;
import hr.galtato.fiskalna.helpers.DialogHelper;
import hr.galtato.fiskalna.posservice.PosServiceCallableClient;
import hr.galtato.fiskalna.updater.UpdateRepository;

import java.io.IOException;

public class FiskalnaApplication extends Application {

    /**
     * Set while handleOutdatedVersion runs and cleared only when the server check reports that the
     * version is current.
     */
    public static boolean isVersionOutdated = false;

    private static Context myApplicationContext;

    public static Context getMyApplicationContext() {
        return myApplicationContext;
    }

    public static String getPlatformInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE;
    }

    public static String getAndroidVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored statically so getMyApplicationContext works from code that has no Context; it
        // stays null until onCreate runs.
        myApplicationContext = getApplicationContext();

        // On a crash, finish all registered activities and kill the process directly rather than
        // passing the exception to the previous handler.
        GlobalExceptionHandler.init(true, false);
    }

    public static void handleOutdatedVersion(Activity activity) {
        isVersionOutdated = true;
        DataSyncClient dataSync = new DataSyncClient(activity, new PosServiceCallableClient());
        UpdateRepository updater = UpdateRepository.getInstance(activity);

        do {
            if (updater.isUpdateAvailable()) {
                if (DialogHelper.ShowYesNo(activity.getString(R.string.code_appFiskalna_PocetakInstalacije), activity))
                    updater.startUpdate();
                else
                    System.exit(0);
            } else {
                if (DialogHelper.ShowYesNo(activity.getString(R.string.code_appFiskalna_ProvjeraNadogradnje), activity))
                    if (updater.isUpdateAvailable())
                        updater.startUpdate();
                    else
                        DialogHelper.ShowOk(activity.getString(R.string.code_appFiskalna_NadogradnjaNedostupna), activity);
                else
                    System.exit(0);
            }
            // The loop ends only on a successful check saying the version is no longer outdated;
            // an IOException shows a message and the dialogs repeat.
            try {
                if (!dataSync.checkIsOutdatedVersion()) {
                    isVersionOutdated = false;
                    break;
                }
            } catch (IOException ex) {
                DialogHelper.ShowOk(activity.getString(R.string.code_appFiskalna_NemoguceProvjeritiNadogradnju), activity);
            }
        } while (true);
    }

}
