package hr.galtato.fiskalna;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import hr.galtato.fiskalna.helpers.DialogHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host adaptation, not app behaviour: DialogHelper waits for the answer in a nested Looper.loop()
 * that a handler leaves by throwing, which Robolectric takes for a crash of the main looper that
 * never returns. This copy builds the same dialog and runs the main looper's messages with idle()
 * until one of its buttons (or cancel) answers it.
 */
@Implements(DialogHelper.class)
public class ShadowDialogHelper {

    @Implementation
    protected static boolean showYesNoOrOk(String text, String title, Context ctx, boolean isYesNo) {
        final boolean[] answer = new boolean[2]; // closed, positive
        View box = LayoutInflater.from(ctx.getApplicationContext()).inflate(R.layout.dialog_alert, null);
        ((TextView) box.findViewById(R.id.dialog_alert_txvMessage)).setText(text);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx).setView(box).setCancelable(true);
        if (title != null && !title.isEmpty()) builder.setTitle(title);
        else builder.setTitle(R.string.app_name);
        builder.setPositiveButton(isYesNo ? R.string.constYes : R.string.constOk, (d, w) -> answer[0] = answer[1] = true);
        if (isYesNo)
            builder.setNegativeButton(R.string.constNo, (d, w) -> answer[0] = true);
        builder.setOnCancelListener(d -> answer[0] = true);
        builder.show();
        ReflectionHelpers.setStaticField(DialogHelper.class, "isDialogShown", true);
        try {
            while (!answer[0]) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(1);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            ReflectionHelpers.setStaticField(DialogHelper.class, "isDialogShown", false);
        }
        return answer[1];
    }
}
