package hr.galtato.fiskalna;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.FragmentManager;
import android.os.Looper;

import hr.galtato.fiskalna.exceptions.DialogClosedException;
import hr.galtato.fiskalna.ui.dialogs.DatePickerDialogFragment;
import hr.galtato.fiskalna.viewmodels.DateIntervalModel;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.function.Consumer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host adaptation, not app behaviour, as ShadowDialogHelper: ShowPicker waits for the date dialog
 * in a nested Looper.loop() that the fragment's handler leaves by throwing, which Robolectric takes
 * for a crash of the looper. This copy of ShowPicker runs the looper's messages with
 * ShadowLooper.idle() instead, until the same handler throws. The dialog, its buttons and its model
 * are the program's as they stand. A test queues its answers in {@link #ANSWERS}; while the dialog
 * shows, one is applied to it after each pass over the looper, on the main thread.
 */
@Implements(DatePickerDialogFragment.class)
public class ShadowDatePickerDialogFragment {
    public static final Queue<Consumer<Dialog>> ANSWERS = new ArrayDeque<>();

    @Implementation
    protected static DateIntervalModel ShowPicker(FragmentManager supportFragmentManager) {
        DatePickerDialogFragment datePickerDialog = new DatePickerDialogFragment();
        datePickerDialog.show(supportFragmentManager, "DatePicker");
        long giveUp = System.currentTimeMillis() + 60_000;
        try {
            while (System.currentTimeMillis() < giveUp) {
                shadowOf(Looper.myLooper()).idle();
                Dialog dialog = datePickerDialog.getDialog();
                if (dialog != null && dialog.isShowing() && !ANSWERS.isEmpty())
                    ANSWERS.poll().accept(dialog);
                Thread.sleep(1);
            }
            throw new AssertionError("the date picker was not answered");
        } catch (DialogClosedException | InterruptedException e) {
        }
        return ReflectionHelpers.getField(datePickerDialog, "model");
    }
}
