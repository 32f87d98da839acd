package hr.galtato.fiskalna;

import static org.robolectric.Shadows.shadowOf;

import android.app.FragmentManager;
import android.os.Looper;

import hr.galtato.fiskalna.exceptions.DialogClosedException;
import hr.galtato.fiskalna.ui.dialogs.DatePickerDialogFragment;
import hr.galtato.fiskalna.viewmodels.DateIntervalModel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host adaptation, not app behaviour, as ShadowPosServiceCallableResultHandler: ShowPicker waits
 * for the date dialog in a nested Looper.loop() that the fragment's handler leaves by throwing,
 * which Robolectric takes for a crash of the looper. This copy of ShowPicker runs the looper's
 * messages with ShadowLooper.idle() instead, until the same handler throws. The dialog, its
 * buttons and its model are the program's as they stand.
 */
@Implements(DatePickerDialogFragment.class)
public class ShadowDatePickerDialogFragment {

    @Implementation
    protected static DateIntervalModel ShowPicker(FragmentManager supportFragmentManager) {
        DatePickerDialogFragment datePickerDialog = new DatePickerDialogFragment();
        datePickerDialog.show(supportFragmentManager, "DatePicker");
        try {
            while (true) {
                shadowOf(Looper.myLooper()).idle();
                Thread.sleep(1);
            }
        } catch (DialogClosedException | InterruptedException e) {
        }
        return ReflectionHelpers.getField(datePickerDialog, "model");
    }
}
