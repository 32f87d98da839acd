/*
 * Two main-screen tests built on MainScreenTestBase helpers that open dialogs, type, click and
 * read the database and printer. The first logs in by PIN and checks that the deposit dialog stays
 * open on an empty amount and stores 100. It then reopens the dialog from the menu, where the
 * current amount is the hint, and stores 150.50. The second issues one invoice, sets a deposit and
 * checks the terminal info sums. It then prints that info, retrying while the printer is still
 * busy.
 */
package hr.galtato.fiskalna.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.TestApp;

import java.math.BigDecimal;
import java.time.Duration;

import org.junit.Test;

public class DepositAndTerminalInfoTest extends MainScreenTestBase {

    @Test
    public void theOpeningDepositRefusesAnEmptyAmountAndTheMenuChangesIt() throws Exception {
        TestApp.registerTerminal();
        MainActivity main = TestApp.startMain();
        Dialog pin = dialog(main, MainActivity.PIN_DIALOG_FRAGMENT);
        type(pin, R.id.dialog_pin_edtPin, "1234");
        click(pin, R.id.dialog_pin_btnAccept);

        // after the first login of the day the deposit must be entered
        Dialog deposit = dialog(main, MainActivity.DEPOSIT_DIALOG_FRAGMENT);
        // Accepting with no amount leaves the dialog showing.
        click(deposit, R.id.dialog_deposit_btnAccept);
        assertTrue(deposit.isShowing());
        type(deposit, R.id.dialog_deposit_edtDeposit, "100");
        click(deposit, R.id.dialog_deposit_btnAccept);
        // A null result means the deposit fragment has been dismissed.
        assertNull(dialog(main, MainActivity.DEPOSIT_DIALOG_FRAGMENT));
        // toPlainString compares scale too, so "150.50" below must keep both decimals.
        assertEquals("100", db().getDeposit().getDepositValue().toPlainString());

        // from the menu: the current amount is the hint, a new one is stored
        deposit = menu(main, R.id.main_actionPolog, MainActivity.DEPOSIT_DIALOG_FRAGMENT);
        assertEquals("100", ((EditText) deposit.findViewById(R.id.dialog_deposit_edtDeposit)).getHint().toString());
        type(deposit, R.id.dialog_deposit_edtDeposit, "150.50");
        click(deposit, R.id.dialog_deposit_btnAccept);
        assertEquals("150.50", db().getDeposit().getDepositValue().toPlainString());
    }

    @Test
    public void terminalInfoSumsTheInvoicesAndTheDeposit() throws Exception {
        MainActivity main = open();
        assertEquals("Ana Anić", ((TextView) main.findViewById(R.id.activity_main_txvUser)).getText().toString());
        assertEquals("Kasa 1 Kavana Riva", ((TextView) main.findViewById(R.id.activity_main_txvTerminal)).getText() + " "
                + ((TextView) main.findViewById(R.id.activity_main_txvLocation)).getText());
        tapItem(main, 0);
        issue(main, null, R.id.activity_main_btnPrint);
        // The deposit is changed directly in the database, and the info dialog must show it: the
        // total 51,40 is 1,40 in cash plus 50,00 deposit.
        db().getDeposit().setDepositValue(new BigDecimal("50"));

        Dialog info = menu(main, R.id.main_actionInfoBlagajane, "InfoBlagajne");
        assertEquals("1", text(info, R.id.dialog_terminal_info_txvInvoiceCount));
        assertTrue(text(info, R.id.dialog_terminal_info_txvCashAmount).startsWith("1,40"));
        assertTrue(text(info, R.id.dialog_terminal_info_txvCardAmount).startsWith("0,00"));
        assertTrue(text(info, R.id.dialog_terminal_info_txvDeposit).startsWith("50,00"));
        assertTrue(text(info, R.id.dialog_terminal_info_txvTotalAmount).startsWith("51,40"));

        // the printer stays busy with the invoice for a few seconds: print again until it takes it
        int before = printedBytes();
        // At most 20 tries, 500 ms apart (about 10 s in all), stopping as soon as the printed byte
        // count grows.
        for (int i = 0; i < 20 && printedBytes() == before; i++) {
            click(info, R.id.dialog_terminal_info_btnPrint);
            Thread.sleep(500);
            TestApp.idle(Duration.ZERO);
        }
        String text = printedSince(before);
        // The printout must carry the company name and the summed total.
        assertTrue(text, text.contains("Kavana Galeb d.o.o.") && text.contains("51,40"));
    }
}
