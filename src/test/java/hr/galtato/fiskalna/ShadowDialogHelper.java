package hr.galtato.fiskalna;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import hr.galtato.fiskalna.exceptions.DialogClosedException;
import hr.galtato.fiskalna.helpers.DialogHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host adaptation, not app behaviour, as ShadowPosServiceCallableResultHandler: DialogHelper's
 * modal dialogs wait in a nested Looper.loop() that a Handler leaves by throwing, which Robolectric
 * takes for a crash of the main looper. This copy of showYesNoOrOk runs the looper's messages with
 * ShadowLooper.idle() instead, until the same kind of Handler throws; the dialog, its buttons and
 * the stored result are built as the program builds them. A test answers the dialog from a
 * runnable it posts before the action that opens it.
 */
@Implements(DialogHelper.class)
public class ShadowDialogHelper {

    @Implementation
    protected static boolean showYesNoOrOk(final String text, String title, final Context ctx, boolean isYesNo) {
        final SparseBooleanArray results = ReflectionHelpers.getStaticField(DialogHelper.class, "yesNoResults");
        results.put(ctx.hashCode(), false);
        View box = LayoutInflater.from(ctx.getApplicationContext()).inflate(R.layout.dialog_alert, null);
        ((TextView) box.findViewById(R.id.dialog_alert_txvMessage)).setText(text);
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                throw new DialogClosedException();
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx).setView(box).setCancelable(true)
                .setTitle(title != null && !title.isEmpty() ? title : ctx.getString(R.string.app_name));
        builder.setPositiveButton(isYesNo ? R.string.constYes : R.string.constOk, (d, w) -> {
            results.put(ctx.hashCode(), true);
            handler.sendMessage(handler.obtainMessage());
        });
        if (isYesNo)
            builder.setNegativeButton(R.string.constNo, (d, w) -> handler.sendMessage(handler.obtainMessage()));
        builder.setOnCancelListener(d -> handler.sendMessage(handler.obtainMessage()));
        builder.show();
        ReflectionHelpers.setStaticField(DialogHelper.class, "isDialogShown", true);
        try {
            while (true) {
                shadowOf(Looper.myLooper()).idle();
                Thread.sleep(1);
            }
        } catch (DialogClosedException | InterruptedException e) {
        } finally {
            ReflectionHelpers.setStaticField(DialogHelper.class, "isDialogShown", false);
        }
        return results.get(ctx.hashCode());
    }
}
