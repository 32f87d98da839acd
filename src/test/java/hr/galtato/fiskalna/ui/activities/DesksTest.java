/*
 * Drives the desk feature through the main screen. Desks are enabled with a count of three, two
 * items are parked on desk 1, and another invoice is issued meanwhile. While desk 1 holds items,
 * ending work and lowering the count are both refused. Desk 1 is then taken back and issued.
 */
package hr.galtato.fiskalna.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.TestApp;

import java.time.Duration;

import org.junit.Test;

public class DesksTest extends MainScreenTestBase {

    /**
     * Opens the desk chooser and clicks a row, then idles so the pick is handled before the caller
     * checks the screen; row 0 is desk 1, as the database check after the first pick shows.
     */
    private static void pickDesk(MainActivity main, int position) {
        click(main, R.id.activity_main_btnAddToOrChooseDesk);
        ListView desks = dialog(main, "DesksDialog").findViewById(R.id.dialog_desks_lvStolovi);
        // Three rows, one per desk set in the settings at the start of the test.
        assertEquals(3, desks.getAdapter().getCount());
        shadowOf(desks).performItemClick(position);
        TestApp.idle(Duration.ZERO);
    }

    private static String button(MainActivity main, int id) {
        return ((Button) main.findViewById(id)).getText().toString();
    }

    @Test
    public void anInvoiceParkedOnADeskIsTakenBackAndIssued() throws Exception {
        MainActivity main = open();
        // The desk button stays hidden until desks are enabled.
        assertEquals(View.GONE, main.findViewById(R.id.activity_main_btnAddToOrChooseDesk).getVisibility());

        // three desks from Settings
        Dialog settings = menu(main, R.id.main_actionSettings, "SettingsDialogFragment");
        ((CheckBox) settings.findViewById(R.id.dialog_settings_chkDesks)).setChecked(true);
        type(settings, R.id.dialog_settings_edtDeskNumber, "3");
        click(settings, R.id.dialog_settings_btnAccept);
        assertEquals(View.VISIBLE, main.findViewById(R.id.activity_main_btnAddToOrChooseDesk).getVisibility());

        // two items parked on desk 1
        tapItem(main, 0);
        tapItem(main, 1);
        pickDesk(main, 0);
        assertEquals("SPREMI STOL", button(main, R.id.activity_main_btnAddToOrChooseDesk));
        // Pressed under its save label, the button moves the open items onto desk 1: the invoice
        // list empties and the desk holds two rows.
        click(main, R.id.activity_main_btnAddToOrChooseDesk);
        assertEquals(0, invoiceList(main).getAdapter().getCount());
        assertEquals(2, db().getDesk().getByDeskNumber(1).size());

        // another invoice meanwhile
        tapItem(main, 2);
        issue(main, null, R.id.activity_main_btnPrint);

        // closing the terminal and lowering the desk count are refused while desk 1 holds items
        answer(DialogInterface.BUTTON_POSITIVE);
        // The answer posted just before runs during this click's idle and dismisses the refusal
        // message box; no activity being started shows that ending work did not go ahead.
        menu(main, R.id.main_actionKrajRada, null);
        assertTrue(latestAlert().contains("stolova"));
        assertNull(shadowOf(main).getNextStartedActivity());
        settings = menu(main, R.id.main_actionSettings, "SettingsDialogFragment");
        type(settings, R.id.dialog_settings_edtDeskNumber, "2");
        click(settings, R.id.dialog_settings_btnAccept);
        // Lowering the count is refused with an error on the field, and three stays stored.
        assertNotNull(((EditText) settings.findViewById(R.id.dialog_settings_edtDeskNumber)).getError());
        assertEquals("3", db().getLocalAppSetting().Get().getNumberOfDesks());
        click(settings, R.id.dialog_settings_btnCancel);

        // desk 1 taken back and issued
        pickDesk(main, 0);
        assertEquals(2, invoiceList(main).getAdapter().getCount());
        assertEquals("NAPLATI STOL 1", button(main, R.id.activity_main_btnPrint));
        // The issued invoice carries both parked items, and issuing it clears desk 1.
        assertEquals(2, issue(main, null, R.id.activity_main_btnPrint).getDetails().size());
        assertEquals(0, db().getDesk().getByDeskNumber(1).size());
        assertEquals("ODABERI STOL", button(main, R.id.activity_main_btnAddToOrChooseDesk));
    }
}
