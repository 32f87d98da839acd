package hr.galtato.fiskalna.ui.activities;

import static hr.galtato.fiskalna.ui.activities.MainScreen.*;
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

import hr.galtato.fiskalna.AppTestBase;
import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.TestApp;
import hr.galtato.fiskalna.data.tables.Invoice;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DesksTest extends AppTestBase {

    @Before
    public void startServer() throws Exception {
        TestApp.startServer();
    }

    @After
    public void stopServer() {
        TestApp.stopServer();
    }

    private static Dialog openSettings(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.main_actionSettings);
        TestApp.idle(Duration.ZERO);
        return dialog(main, "SettingsDialogFragment");
    }

    private static void pickDesk(MainActivity main, int position) {
        click(main, R.id.activity_main_btnAddToOrChooseDesk);
        ListView desks = dialog(main, "DesksDialog").findViewById(R.id.dialog_desks_lvStolovi);
        assertEquals(3, desks.getAdapter().getCount());
        shadowOf(desks).performItemClick(position);
        TestApp.idle(Duration.ZERO);
    }

    private static String text(MainActivity main, int id) {
        return ((Button) main.findViewById(id)).getText().toString();
    }

    @Test
    public void anInvoiceParkedOnADeskIsTakenBackAndIssued() throws Exception {
        MainActivity main = open();
        assertEquals(View.GONE, main.findViewById(R.id.activity_main_btnAddToOrChooseDesk).getVisibility());

        // three desks from Settings
        Dialog settings = openSettings(main);
        ((CheckBox) settings.findViewById(R.id.dialog_settings_chkDesks)).setChecked(true);
        type(settings, R.id.dialog_settings_edtDeskNumber, "3");
        click(settings, R.id.dialog_settings_btnAccept);
        assertEquals(View.VISIBLE, main.findViewById(R.id.activity_main_btnAddToOrChooseDesk).getVisibility());

        // park two items on desk 1
        tapItem(main, 0);
        tapItem(main, 1);
        pickDesk(main, 0);
        assertEquals("SPREMI STOL", text(main, R.id.activity_main_btnAddToOrChooseDesk));
        click(main, R.id.activity_main_btnAddToOrChooseDesk);
        assertEquals(0, invoiceList(main).getAdapter().getCount());
        assertEquals(2, db().getDesk().getByDeskNumber(1).size());

        // another invoice meanwhile
        int printed = printer().getPrintedBytes().length;
        tapItem(main, 2);
        click(main, R.id.activity_main_btnPrint);
        TestApp.waitFor(() -> db().getInvoices().getAll().size() == 1 && printer().getPrintedBytes().length > printed);

        // closing the terminal and lowering the desk count are refused while desk 1 holds items
        answer(DialogInterface.BUTTON_POSITIVE);
        shadowOf(main).clickMenuItem(R.id.main_actionKrajRada);
        assertTrue(latestAlert().contains("stolova"));
        assertNull(shadowOf(main).getNextStartedActivity());
        settings = openSettings(main);
        type(settings, R.id.dialog_settings_edtDeskNumber, "2");
        click(settings, R.id.dialog_settings_btnAccept);
        assertNotNull(((EditText) settings.findViewById(R.id.dialog_settings_edtDeskNumber)).getError());
        assertEquals("3", db().getLocalAppSetting().Get().getNumberOfDesks());
        click(settings, R.id.dialog_settings_btnCancel);

        // desk 1 taken back and issued
        pickDesk(main, 0);
        assertEquals(2, invoiceList(main).getAdapter().getCount());
        assertEquals("NAPLATI STOL 1", text(main, R.id.activity_main_btnPrint));
        int printedBefore = printer().getPrintedBytes().length;
        click(main, R.id.activity_main_btnPrint);
        TestApp.waitFor(() -> db().getInvoices().getAll().size() == 2 && printer().getPrintedBytes().length > printedBefore);
        Invoice deskInvoice = db().getInvoices().getAll().get(1);
        assertEquals(2, deskInvoice.getDetails().size());
        assertEquals(0, db().getDesk().getByDeskNumber(1).size());
        assertEquals(0, invoiceList(main).getAdapter().getCount());
        assertEquals("ODABERI STOL", text(main, R.id.activity_main_btnAddToOrChooseDesk));
    }
}
