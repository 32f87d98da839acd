/*
 * Process-wide uncaught exception handler that, once installed by init, records the failing thread
 * and exception, sends them to the POS service log, shows a blocking error dialog and then ends
 * the app. Activities register themselves, which gives the handler an application context for the
 * dialog and a set of activities to finish. uncaughtException runs its steps in a fixed order:
 * collectData fills the shared fields that tryLogOnServer, showMessage and crash then read. init
 * must run exactly once per process, before getInstance or registerActivity, or a RuntimeException
 * is thrown.
 */
package hr.galtato.fiskalna;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.view.WindowManager;

import hr.galtato.fiskalna.data.tables.Company;
import hr.galtato.fiskalna.data.tables.Location;
import hr.galtato.fiskalna.data.tables.Terminal;
import hr.galtato.fiskalna.datasync.ApplicationSession;
import hr.galtato.fiskalna.posservice.IPosServiceClient;
import hr.galtato.fiskalna.posservice.PosServiceJsonClient;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;

public class GlobalExceptionHandler implements java.lang.Thread.UncaughtExceptionHandler {

    /**
     * This is an upper bound; the crashing thread resumes earlier if the logging thread notifies
     * it.
     */
    private static final int LOG_WAIT_DELAY = 5000;//milliseconds to wait for log on server

    protected static GlobalExceptionHandler instance;

    public static GlobalExceptionHandler getInstance() {
        if (instance == null)
            throw new RuntimeException("GlobalExceptionHandler not ininitialized. Call init() before calling getInstance()");
        return instance;
    }

    public static void init() {
        if (instance != null)
            throw new RuntimeException("GlobalExceptionHandler is already initialized. Can't call init more than once per process instance");
        instance = new GlobalExceptionHandler();
        // Kept so crash can hand the exception on to the handler that was installed before this
        // one.
        instance.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(instance);
    }

    /**
     * Calls init first, so the same once-per-process rule applies.
     */
    public static void init(boolean finishAllActivitiesOnCrash, boolean useDefaultHandlerToKillProcess) {
        init();
        instance.setUseDefaultHandlerToKillProcess(useDefaultHandlerToKillProcess);
        instance.setFinishAllActivitiesOnCrash(finishAllActivitiesOnCrash);
    }

    protected Thread.UncaughtExceptionHandler defaultHandler = null;
    private boolean finishAllActivitiesOnCrash;
    private boolean useDefaultHandlerToKillProcess;

    private String message;
    private String stackTrace;
    private Thread thread;
    private Throwable ex;
    private Context applicationContext;
    /**
     * Keyed by activity hashCode, so each activity object is stored at most once.
     */
    private SparseArray<Activity> activities;

    public boolean isUseDefaultHandlerToKillProcess() {
        return useDefaultHandlerToKillProcess;
    }

    public void setUseDefaultHandlerToKillProcess(boolean useDefaultHandlerToKillProcess) {
        this.useDefaultHandlerToKillProcess = useDefaultHandlerToKillProcess;
    }

    public boolean isFinishAllActivitiesOnCrash() {
        return finishAllActivitiesOnCrash;
    }

    public void setFinishAllActivitiesOnCrash(boolean finishAllActivitiesOnCrash) {
        this.finishAllActivitiesOnCrash = finishAllActivitiesOnCrash;
    }

    protected GlobalExceptionHandler() {
        activities = new SparseArray<Activity>();
        finishAllActivitiesOnCrash = true;
        useDefaultHandlerToKillProcess = false;
    }

    public Thread.UncaughtExceptionHandler getDefaultUncaughtException() {
        return defaultHandler;
    }

    /**
     * A null activity is ignored; a non-null one throws if init has not run.
     */
    static void registerActivity(CrashableActivityBase activity) {
        if (activity == null) return;
        GlobalExceptionHandler.getInstance().addActivity(activity);
    }

    private Activity getLastActivity() {
        int count = activities.size();
        if (count > 0)
            return activities.valueAt(count - 1);
        return null;
    }

    private void addActivity(Activity activity) {
        // The first registered activity supplies the context that showMessage uses later.
        if (applicationContext == null)
            applicationContext = activity.getApplicationContext();

        // Walks backwards so that removeAt does not shift entries still waiting to be checked;
        // activities that are already finishing are dropped.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.valueAt(i).isFinishing())
                activities.removeAt(i);
        }

        if (activities.get(activity.hashCode()) == null) {
            activities.put(activity.hashCode(), activity);
        }
    }

    @Override
    public synchronized void uncaughtException(Thread thread, Throwable ex) {
        synchronized (instance) {
            Log.e("APP CRASH", "Before collect data");
            collectData(thread, ex);
            Log.e("APP CRASH", "Before try log on server");
            tryLogOnServer();
            Log.e("APP CRASH", "Before before show message");
            showMessage();
            Log.e("APP CRASH", "Before crash");
            crash();
        }
    }

    private void collectData(Thread t, Throwable e) {
        thread = t;
        ex = e;
        message = "";
        stackTrace = "";

        if (e != null) {
            try {
                e.printStackTrace();
                stackTrace = ExceptionUtils.getStackTrace(e);
                message = e.getMessage();
                if (message == null)
                    message = ExceptionUtils.getRootCauseMessage(e).trim();
                message = StringUtils.removeEnd(message, ":");
            } catch (Exception ex1) {
            }
        }

    }

    /**
     * Logging runs on a new thread, using session ids when they are available and nulls otherwise;
     * the crashing thread waits on the same monitor until that thread notifies or the timeout
     * passes.
     */
    private void tryLogOnServer() {
        Thread t = new Thread(new Runnable() {
            @Override
            public synchronized void run() {
                try {
                    String threadInfo = "Thread: " + thread.getId() + " " + thread.getName();
                    IPosServiceClient s = new PosServiceJsonClient();
                    try {
                        ApplicationSession session = ApplicationSession.getApplicationSession();
                        Company c = session.getCompany();
                        Location l = session.getLocation();
                        Terminal t = session.getTerminal();
                        Integer companyId = c == null ? null : c.getID();
                        Integer locationId = l == null ? null : l.getID();
                        Integer terminalId = t == null ? null : t.getID();
                        Log.e("FiskalnaCrash", threadInfo + "\r\n" + message + "\r\n" + stackTrace);
                        // If reading the session or its company, location or terminal throws, the
                        // catch sends the log again without ids.
                        s.Log(session.getSessionID(), companyId, locationId, terminalId, "Android", "Exception", threadInfo, message, stackTrace);
                    } catch (Exception ex) {
                        s.Log(null, null, null, null, "Android", "Exception", threadInfo, message, stackTrace);
                    }
                } catch (Exception ex2) {
                } finally {
                    // Runs whether or not logging succeeded, so the crashing thread is released as
                    // soon as the attempt ends.
                    synchronized (thread) {
                        thread.notify();
                    }
                }
            }
        });
        t.start();

        try {
            synchronized (thread) {
                thread.wait(LOG_WAIT_DELAY);
            }
        } catch (Exception e) {
        }
    }

    private void showMessage() {
        // No activity has registered yet, so there is no context to build the dialog from; crash
        // still follows in uncaughtException.
        if (applicationContext == null)
            return;
        try {
            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(applicationContext);
            dlgAlert.setTitle("Greška");
            // With BUILD_TYPE_INFO set to Release, the dialog shows only the message; a Debug
            // build adds the stack trace.
            if (StringUtils.equalsIgnoreCase(BuildConfig.BUILD_TYPE_INFO, "Debug"))
                dlgAlert.setMessage(message + "\r\n\r\n" + stackTrace);
            else
                dlgAlert.setMessage(message);

            AlertDialog dlg = dlgAlert.create();
            dlg.setCancelable(false);
            dlg.setButton(AlertDialog.BUTTON_POSITIVE, "Zatvori program", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    crash();
                }
            });
            // A system alert window type lets the dialog appear from the application context
            // rather than from an activity window.
            dlg.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            // show it
            dlg.show();

            // Runs the message loop on the crashing thread so the dialog can be drawn and
            // answered; a thread with no Looper throws here and goes straight to crash.
            Looper.loop();
        } catch (Exception ex) {
            ex.printStackTrace();
            crash();
        }
    }

    public void crash() {
        // Finishes the newest registered activities first and skips any that are already
        // finishing.
        if (finishAllActivitiesOnCrash) {
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity activity = activities.valueAt(i);
                if (activity.isFinishing())
                    continue;
                activity.finish();
            }
        }
        // Either hands the original thread and exception to the earlier handler, or kills the
        // current process directly.
        if (useDefaultHandlerToKillProcess) {
            if (defaultHandler == null)
                defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            defaultHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
