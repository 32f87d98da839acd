/*
 * Covers issuing invoices from the main screen while the server runs for each test. A cash invoice
 * is checked for its number, totals, tax, sending and printout. A card invoice gets its type,
 * customer and note through the options dialog; that customer is saved locally, sent by the next
 * sync and picked back from the address book. An invoice issued offline stays unsent until a later
 * sync, and a non-demo invoice's protection code is compared with a signature computed here from
 * the stored private key.
 */
package hr.galtato.fiskalna.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;

import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.TestApp;
import hr.galtato.fiskalna.common.Scrambler;
import hr.galtato.fiskalna.data.InvoiceRepository;
import hr.galtato.fiskalna.data.tables.Company;
import hr.galtato.fiskalna.data.tables.Customer;
import hr.galtato.fiskalna.data.tables.Invoice;
import hr.galtato.fiskalna.data.tables.InvoiceTax;
import hr.galtato.fiskalna.datasync.DataSyncClient;
import hr.galtato.fiskalna.helpers.PrivateKeyXMLHandler;
import hr.galtato.fiskalna.posservice.PosServiceJsonClient;

import java.io.StringReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class InvoiceIssueTest extends MainScreenTestBase {

    /**
     * Rounds half up to two places and compares the plain string, so 4.304 becomes "4.30" and no
     * exponent form can appear.
     */
    private static void assertAmount(String expected, BigDecimal actual) {
        assertEquals(expected, actual.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
    }

    @Test
    public void invoicesAreNumberedStoredSentAndPrinted() throws Exception {
        MainActivity main = open();
        // The counter holds the number the next invoice will get: 1 before any invoice, 2 after
        // the first.
        assertEquals(Integer.valueOf(1), db().getInvoiceCounters().getInvoiceCounterForCurrentYear());

        // Espresso x3 at 10 % off (3,78) and Kava s mlijekom (1,60): 5,38 with PDV 25 %
        tapItem(main, 0);
        tapItem(main, 1);
        // Row 0 of the invoice list is the Espresso; quantity 3 at 10 % off gives 3 x 1,40 = 4,20
        // less 0,42, that is 3,78.
        shadowOf(invoiceList(main)).performItemClick(0);
        TestApp.idle(Duration.ZERO);
        Dialog item = dialog(main, "OpcijeStavkeDialog");
        type(item, R.id.dialog_invoice_item_options_edtQuantity, "3");
        type(item, R.id.dialog_invoice_item_options_edtDiscount, "10");
        click(item, R.id.dialog_invoice_item_options_btnAccept);
        // The printer's byte count is read before issuing, so printedSince returns only this
        // invoice's printout.
        int printed = printedBytes();
        Invoice cash = issue(main, null, R.id.activity_main_btnPrint);
        assertEquals("1/PP1/1", cash.getInvoiceNumberFormated());
        assertEquals(0, cash.getPaymentMethodID());
        assertAmount("5.38", cash.getTotalAmount());
        InvoiceTax pdv = cash.getTaxDetails().iterator().next();
        // Tax is worked back from the gross total: 5,38 / 1,25 = 4,304, rounded to a base of 4,30,
        // and 5,38 - 4,30 = 1,08 tax.
        assertAmount("4.30", pdv.getBaseAmount());
        assertAmount("1.08", pdv.getTaxAmount());
        assertTrue(cash.getIsSentToServer());
        assertEquals(Integer.valueOf(2), db().getInvoiceCounters().getInvoiceCounterForCurrentYear());
        String text = printedSince(printed);
        assertTrue(text, text.contains("1/PP1/1") && text.contains("Espresso") && text.contains("5,38 Kn")
                && text.contains("Oznaka blagajnika: AA1"));
        // Only the first 28 characters of the JIR are looked for after the label.
        assertTrue(text, text.contains("JIR:" + cash.getJIR().substring(0, 28)));

        // card, invoice type, a new customer and a note through the options
        tapItem(main, 2);
        click(main, R.id.activity_main_btnOptions);
        Dialog options = dialog(main, "OpcijeRačunaDialog");
        ((Spinner) options.findViewById(R.id.dialog_invoice_options_spinnerPaymentMethod)).setSelection(1);
        ((Spinner) options.findViewById(R.id.dialog_invoice_options_spinnerInvoiceType)).setSelection(2);
        // Runs the pending main-thread work, so the payment method and invoice type selections are
        // handled before a card is picked.
        TestApp.idle(Duration.ZERO);
        ((Spinner) options.findViewById(R.id.dialog_invoice_options_spinnerCreditCards)).setSelection(1);
        type(options, R.id.dialog_invoice_options_edtCustomer, "Obrt Jadran");
        type(options, R.id.dialog_invoice_options_edtOIB, "33580127462");
        type(options, R.id.dialog_invoice_options_edtAddress, "Riva 1");
        type(options, R.id.dialog_invoice_options_edtNote, "Hvala");
        // The answer is queued before issuing, so it clicks the positive button of the prompt that
        // issuing shows.
        answer(DialogInterface.BUTTON_POSITIVE); // the new customer goes to the address book
        Invoice card = issue(main, options, R.id.dialog_invoice_options_btnIssueInvoice);
        assertEquals(2, card.getInvoiceNumber());
        assertEquals(1, card.getPaymentMethodID());
        assertEquals(Integer.valueOf(2), card.getCreditCardID());
        assertEquals("R2", card.getInvoiceType());
        assertEquals("Obrt Jadran 33580127462 Hvala", card.getCustomerName() + " " + card.getCustomerOIB() + " " + card.getComment());
        // The new customer is stored locally but not yet marked as sent.
        assertFalse(db().getCustomer().GetAll().get(0).getIsSentToServer());

        // the next sync sends the customer; the address book then offers the server's copy
        DataSyncClient.createClient(main, new PosServiceJsonClient()).sync(false);
        // After the sync there is still a single customer, now marked as sent.
        List<Customer> customers = db().getCustomer().GetAll();
        assertEquals(1, customers.size());
        assertTrue(customers.get(0).getIsSentToServer());
        tapItem(main, 3);
        click(main, R.id.activity_main_btnOptions);
        options = dialog(main, "OpcijeRačunaDialog");
        click(options, R.id.dialog_invoice_options_btnAdresar);
        // The address book lists that one customer; picking it fills the name and address fields
        // of the options dialog still open beneath it.
        ListView book = dialog(main, "AdresarDialogFragment").findViewById(android.R.id.list);
        assertEquals(1, book.getAdapter().getCount());
        shadowOf(book).performItemClick(0);
        TestApp.idle(Duration.ZERO);
        assertEquals("Obrt Jadran", text(options, R.id.dialog_invoice_options_edtCustomer));
        assertEquals("Riva 1", text(options, R.id.dialog_invoice_options_edtAddress));

        // the unedited pick is issued without the address book prompt (one would be declined and
        // seen); an edited one asks again
        Dialog lastPrompt = ShadowAlertDialog.getLatestDialog();
        // The one-element array lets the posted lambda report back. The lambda runs during the
        // issue click's idle. If a message box other than the last prompt has appeared, it
        // declines that box and records that the user was asked.
        boolean[] asked = {false};
        new Handler(Looper.getMainLooper()).post(() -> {
            Dialog shown = ShadowAlertDialog.getLatestDialog();
            if (shown != lastPrompt && shown.findViewById(R.id.dialog_alert_txvMessage) != null) {
                asked[0] = true;
                ((AlertDialog) shown).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            }
        });
        issue(main, options, R.id.dialog_invoice_options_btnIssueInvoice);
        assertFalse(asked[0]);
        tapItem(main, 4);
        click(main, R.id.activity_main_btnOptions);
        options = dialog(main, "OpcijeRačunaDialog");
        click(options, R.id.dialog_invoice_options_btnAdresar);
        shadowOf((ListView) dialog(main, "AdresarDialogFragment").findViewById(android.R.id.list)).performItemClick(0);
        TestApp.idle(Duration.ZERO);
        type(options, R.id.dialog_invoice_options_edtAddress, "Riva 2");
        // Editing the picked customer's address brings the prompt back; accepting it stores the
        // new address on the first stored customer.
        answer(DialogInterface.BUTTON_POSITIVE);
        issue(main, options, R.id.dialog_invoice_options_btnIssueInvoice);
        assertEquals("Riva 2", db().getCustomer().GetAll().get(0).getAddress());
    }

    @Test
    public void withoutNetworkTheInvoiceStaysUnsentUntilTheNextSync() throws Exception {
        MainActivity main = open();
        // The configured server address is kept so it can be restored. With no active network and
        // the address pointing at a local port, sending cannot succeed.
        String url = System.getProperty("fiskalna.pos.url");
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        System.setProperty("fiskalna.pos.url", "http://127.0.0.1:9");
        tapItem(main, 0);
        Invoice offline = issue(main, null, R.id.activity_main_btnPrint);
        assertFalse(offline.getIsSentToServer());
        // An invoice that was not sent has no JIR.
        assertNull(offline.getJIR());

        // With the address restored, the sync sends the only stored invoice, which then gets its
        // JIR.
        System.setProperty("fiskalna.pos.url", url);
        DataSyncClient.createClient(main, new PosServiceJsonClient()).sync(false);
        Invoice sent = db().getInvoices().getAll().get(0);
        assertTrue(sent.getIsSentToServer());
        assertNotNull(sent.getJIR());
    }

    @Test
    public void aFiscalInvoiceIsSignedFromTheSyncedPrivateKey() throws Exception {
        MainActivity main = open();
        Company company = db().getCompany().Get();
        // Turning off demo mode and clearing the cached key makes issuing sign with the stored
        // private key.
        company.setIsDemo(false);
        db().getCompany().Put(company);
        InvoiceRepository.clearPrivateKeyCache();
        tapItem(main, 0);
        int printed = printedBytes();
        Invoice inv = issue(main, null, R.id.activity_main_btnPrint);

        // ZKI: MD5 of the SHA1withRSA signature of OIB, issue time, number, premise, device, amount
        XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        PrivateKeyXMLHandler key = new PrivateKeyXMLHandler();
        reader.setContentHandler(key);
        // The stored key is decrypted with the OIB and parsed from its XML form into a private key
        // for signing below.
        reader.parse(new InputSource(new StringReader(Scrambler.decrypt(db().getCertificate().Get().getPrivateKey(), TestApp.OIB))));
        Signature rsa = Signature.getInstance("SHA1withRSA");
        rsa.initSign(key.getPrivateKey());
        // The fields are joined without separators: the time as dd.MM.yyyy HH:mm:ss, invoice
        // number 1, and the total 1.40 of the single tapped item.
        rsa.update((TestApp.OIB + new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(inv.getInsertTime())
                + "1" + inv.getLocationCode() + inv.getTerminalCode() + "1.40").getBytes());
        // %032x pads the MD5 value to 32 hex digits, because BigInteger drops leading zeros.
        String zki = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(rsa.sign())));
        assertEquals(zki, inv.getProtectionCode());
        // The printout shows the first 28 characters of the code after its label.
        assertTrue(printedSince(printed).contains("ZKI:" + zki.substring(0, 28)));
    }
}
