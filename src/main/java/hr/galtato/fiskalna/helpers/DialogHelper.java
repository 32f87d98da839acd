/*
 * Shows yes/no and OK dialogs, toasts and progress dialogs. The yes/no and OK dialogs block the
 * calling thread until they are answered. showYesNoOrOk shows the dialog and then runs a nested
 * Looper.loop on the same thread. A button or cancel callback posts a message whose handler throws
 * DialogClosedException, which ends that loop. All callers share static state: the shown flag, the
 * reused toast, and a thread-local that tells each nested loop which dialog's handler threw. The
 * blocking calls need a thread with a Looper, because new Handler() binds to the current thread's
 * looper.
 */
package hr.galtato.fiskalna.helpers;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.exceptions.DialogClosedException;

public final class DialogHelper {

    private static Toast defaultToast;
    private static Context defaultToastContext;
    private static SparseBooleanArray yesNoResults = new SparseBooleanArray();
    /**
     * Volatile so other threads read the latest value; it stays true while any blocking dialog is
     * open, nested ones included.
     */
    private static volatile boolean isDialogShown = false;
    /**
     * Set by the throwing handler just before it throws, so the catch around Looper.loop can tell
     * whether its own dialog or an enclosing one woke it.
     */
    private static final ThreadLocal<Handler> closingHandler = new ThreadLocal<Handler>();

    public static boolean isDialogShown() {
        return isDialogShown;
    }

    public static boolean ShowYesNo(String text, Context ctx) {
        return showYesNoOrOk(text, null, ctx, true);
    }

    public static boolean ShowYesNo(String text, String title, Context ctx) {
        return showYesNoOrOk(text, title, ctx, true);
    }

    public static void ShowOk(String text, Context ctx) {
        showYesNoOrOk(text, null, ctx, false);
    }

    public static void ShowOk(String text, String title, Context ctx) {
        showYesNoOrOk(text, title, ctx, false);
    }

    /**
     * The dialog opens after delay milliseconds on the handler's thread, and that thread then
     * blocks inside ShowOk until the dialog is dismissed.
     */
    public static void ShowOkDelayed(final String text, Handler handler, int delay, final Context ctx) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ShowOk(text, ctx);
            }
        }, delay);
    }


    private static boolean showYesNoOrOk(final String text, String title, final Context ctx, boolean isYesNo) {
        // Java monitors are reentrant, so a nested dialog on the same thread and context does not
        // deadlock, while another thread using the same context waits until this call returns.
        synchronized (ctx) {
            yesNoResults.put(ctx.hashCode(), false);
            // One-element array so the anonymous listeners can write the answer that this call
            // returns.
            final boolean[] result = {false};
            LayoutInflater layoutInflater = (LayoutInflater) ctx.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View boxCustom = layoutInflater.inflate(R.layout.dialog_alert, null);

            ((TextView) boxCustom.findViewById(R.id.dialog_alert_txvMessage)).setText(text);

            // instantiate a handler which will wake up the dialog
            // interrupt in order to retrieve the result
            @SuppressLint("HandlerLeak") final Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    // close the dialog
                    closingHandler.set(this);
                    throw new DialogClosedException();
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setView(boxCustom);
            // Back or outside-touch cancelling goes through the cancel listener below, which
            // answers false.
            builder.setCancelable(true);

            // A null or empty title falls back to the application name.
            if (title != null && !title.isEmpty()) builder.setTitle(title);
            else builder.setTitle(R.string.app_name);

            // An OK dialog gets only this button; its click yields true, which ShowOk discards.
            builder.setPositiveButton(isYesNo ? R.string.constYes : R.string.constOk, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface arg0, int arg1) {
                    // set the result
                    yesNoResults.put(ctx.hashCode(), true);
                    result[0] = true;
                    // wake up the handler
                    handler.sendMessage(handler.obtainMessage());
                }
            });


            if (isYesNo) {

                builder.setNegativeButton(R.string.constNo, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface arg0, int arg1) {
                        yesNoResults.put(ctx.hashCode(), false);
                        result[0] = false;
                        // wake up the handler
                        handler.sendMessage(handler.obtainMessage());
                    }
                });
            }

            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {
                    yesNoResults.put(ctx.hashCode(), false);
                    result[0] = false;
                    // wake up the handler
                    handler.sendMessage(handler.obtainMessage());
                }
            });

            // isDialogShown is set after show() and restored in finally, so it resets however the
            // loop ends.
            builder.show();

            // Example: an inner dialog opened while an outer one waits sees wasShown as true and
            // restores true, so the flag only drops when the outermost dialog returns.
            final boolean wasShown = isDialogShown;
            isDialogShown = true;
            List<Handler> pending = new ArrayList<Handler>();
            boolean closed = false;

            // let's have this thread sleeping until one of the
            // dialogs' buttons wakes it up
            try {
                while (!closed) {
                    try {
                        // Each DialogClosedException leaves Looper.loop, and the while re-enters
                        // it until this dialog's own handler fired. Example: outer A waits and
                        // inner B is open. If A is answered first, B's catch queues A's handler in
                        // pending and keeps looping. When B is answered, B's loop ends.
                        Looper.loop();
                    } catch (DialogClosedException e) {
                        // yep, we're up. An enclosing dialog's wake-up is passed on once this one closes.
                        if (closingHandler.get() == handler) closed = true;
                        else pending.add(closingHandler.get());
                    }
                }
            } finally {
                isDialogShown = wasShown;
            }
            // Resent only after this loop has ended, so the enclosing dialog's loop, running
            // again, receives its wake-up and closes.
            for (Handler h : pending) h.sendMessage(h.obtainMessage());

            // Each call returns its own result.
            return result[0];
        }
    }

    public static void ShowToast(String text, Context ctx) {
        // The same context object, compared by reference, reuses one toast and only updates its
        // text instead of queueing another. A different context creates a new toast.
        if (defaultToast != null && defaultToastContext == ctx) {
            defaultToast.setText(text);
        } else {
            defaultToast = Toast.makeText(ctx, text, Toast.LENGTH_LONG);
            defaultToastContext = ctx;
        }

        defaultToast.show();
    }

    public static ProgressDialog ShowWait(String text, Context ctx) {
        return ShowWait(text, ctx, false);
    }

    /**
     * isBounded selects a determinate horizontal bar; otherwise an indeterminate spinner is used.
     * The dialog cannot be cancelled, so the caller must dismiss the returned dialog.
     */
    public static ProgressDialog ShowWait(String text, Context ctx, boolean isBounded) {
        ProgressDialog progressDialog = new ProgressDialog(ctx);
        progressDialog.setProgressStyle(isBounded ? ProgressDialog.STYLE_HORIZONTAL : ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(!isBounded);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Fiskalna");
        progressDialog.setMessage(text);
        progressDialog.show();

        return progressDialog;
    }

}
