package hr.galtato.fiskalna.ui.activities;

import static hr.galtato.fiskalna.ui.activities.MainScreen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.Spinner;

import hr.galtato.fiskalna.AppTestBase;
import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.TestApp;
import hr.galtato.fiskalna.common.Scrambler;
import hr.galtato.fiskalna.data.InvoiceRepository;
import hr.galtato.fiskalna.data.tables.Company;
import hr.galtato.fiskalna.data.tables.Customer;
import hr.galtato.fiskalna.data.tables.Invoice;
import hr.galtato.fiskalna.data.tables.InvoiceTax;
import hr.galtato.fiskalna.datasync.ApplicationSession;
import hr.galtato.fiskalna.datasync.DataSyncClient;
import hr.galtato.fiskalna.helpers.PrivateKeyXMLHandler;
import hr.galtato.fiskalna.posservice.PosServiceJsonClient;

import java.io.StringReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class InvoiceIssueTest extends AppTestBase {

    @Before
    public void startServer() throws Exception {
        TestApp.startServer();
    }

    @After
    public void stopServer() {
        TestApp.stopServer();
    }

    /** Espresso x3 at 10 % off (3,78) and Kava s mlijekom (1,60): 5,38 with PDV 25 %. */
    private static void fillInvoice(MainActivity main) {
        tapItem(main, 0);
        tapItem(main, 1);
        shadowOf(invoiceList(main)).performItemClick(0);
        TestApp.idle(Duration.ZERO);
        Dialog options = dialog(main, "OpcijeStavkeDialog");
        type(options, R.id.dialog_invoice_item_options_edtQuantity, "3");
        type(options, R.id.dialog_invoice_item_options_edtDiscount, "10");
        click(options, R.id.dialog_invoice_item_options_btnAccept);
    }

    /** Waits until the invoice is stored, the screen cleared and the printout sent (after fiscalization). */
    private static Invoice waitForInvoice(MainActivity main, int count, int printedBefore) throws InterruptedException {
        TestApp.waitFor(() -> db().getInvoices().getAll().size() == count && invoiceList(main).getAdapter().getCount() == 0
                && printer().getPrintedBytes().length > printedBefore);
        List<Invoice> all = db().getInvoices().getAll();
        return all.get(count - 1);
    }

    @Test
    public void invoicesAreNumberedStoredSentAndPrinted() throws Exception {
        MainActivity main = open();
        int printedBefore = printer().getPrintedBytes().length;
        assertEquals(Integer.valueOf(1), db().getInvoiceCounters().getInvoiceCounterForCurrentYear());

        fillInvoice(main);
        click(main, R.id.activity_main_btnPrint);
        Invoice cash = waitForInvoice(main, 1, printedBefore);
        assertEquals(1, cash.getInvoiceNumber());
        assertEquals("1/PP1/1", cash.getInvoiceNumberFormated());
        assertEquals(0, new BigDecimal("5.38").compareTo(cash.getTotalAmount()));
        assertEquals(0, cash.getPaymentMethodID());
        InvoiceTax pdv = cash.getTaxDetails().iterator().next();
        assertEquals(0, new BigDecimal("4.30").compareTo(pdv.getBaseAmount().setScale(2, BigDecimal.ROUND_HALF_UP)));
        assertEquals(0, new BigDecimal("1.08").compareTo(pdv.getTaxAmount().setScale(2, BigDecimal.ROUND_HALF_UP)));
        assertTrue(cash.getIsSentToServer());
        assertNotNull(cash.getJIR());
        assertEquals(Integer.valueOf(2), db().getInvoiceCounters().getInvoiceCounterForCurrentYear());

        String text = printed(printedBefore);
        assertTrue(text, text.contains("1/PP1/1"));
        assertTrue(text, text.contains("Espresso"));
        assertTrue(text, text.contains("5,38 Kn"));
        assertTrue(text, text.contains("JIR:" + cash.getJIR().substring(0, 28)));

        // card, a new customer, note and type through the invoice options; the customer goes to
        // the address book and, at the next sync, to the server
        int printedCash = printer().getPrintedBytes().length;
        tapItem(main, 2);
        click(main, R.id.activity_main_btnOptions);
        Dialog options = dialog(main, "OpcijeRačunaDialog");
        ((Spinner) options.findViewById(R.id.dialog_invoice_options_spinnerPaymentMethod)).setSelection(1);
        ((Spinner) options.findViewById(R.id.dialog_invoice_options_spinnerInvoiceType)).setSelection(2);
        TestApp.idle(Duration.ZERO);
        ((Spinner) options.findViewById(R.id.dialog_invoice_options_spinnerCreditCards)).setSelection(1);
        type(options, R.id.dialog_invoice_options_edtCustomer, "Obrt Jadran");
        type(options, R.id.dialog_invoice_options_edtOIB, "33580127462");
        type(options, R.id.dialog_invoice_options_edtAddress, "Riva 1");
        type(options, R.id.dialog_invoice_options_edtZipCode, "21000");
        type(options, R.id.dialog_invoice_options_edtCity, "Split");
        type(options, R.id.dialog_invoice_options_edtNote, "Hvala");
        TestApp.idle(Duration.ZERO);
        answer(DialogInterface.BUTTON_POSITIVE);
        click(options, R.id.dialog_invoice_options_btnIssueInvoice);
        Invoice card = waitForInvoice(main, 2, printedCash);
        assertEquals(2, card.getInvoiceNumber());
        assertEquals(1, card.getPaymentMethodID());
        assertEquals(Integer.valueOf(2), card.getCreditCardID());
        assertEquals("R2", card.getInvoiceType());
        assertEquals("Obrt Jadran", card.getCustomerName());
        assertEquals("33580127462", card.getCustomerOIB());
        assertEquals("Hvala", card.getComment());
        assertTrue(card.getIsSentToServer());
        Customer saved = db().getCustomer().GetAll().get(0);
        assertFalse(saved.getIsSentToServer());

        DataSyncClient.createClient(main, new PosServiceJsonClient()).sync(false);
        List<Customer> fromServer = db().getCustomer().GetAll();
        assertEquals(1, fromServer.size());
        assertTrue(fromServer.get(0).getIsSentToServer());

        // the address book lists the server's customer and fills the options with it
        tapItem(main, 3);
        click(main, R.id.activity_main_btnOptions);
        options = dialog(main, "OpcijeRačunaDialog");
        click(options, R.id.dialog_invoice_options_btnAdresar);
        Dialog book = dialog(main, "AdresarDialogFragment");
        ListView customers = book.findViewById(android.R.id.list);
        assertEquals(1, customers.getAdapter().getCount());
        shadowOf(customers).performItemClick(0);
        TestApp.idle(Duration.ZERO);
        assertEquals("Obrt Jadran", ((android.widget.EditText) options.findViewById(R.id.dialog_invoice_options_edtCustomer)).getText().toString());
        assertEquals("Riva 1", ((android.widget.EditText) options.findViewById(R.id.dialog_invoice_options_edtAddress)).getText().toString());
    }

    @Test
    public void withoutNetworkTheInvoiceStaysUnsentUntilTheNextSync() throws Exception {
        MainActivity main = open();
        String url = System.getProperty("fiskalna.pos.url");
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        System.setProperty("fiskalna.pos.url", "http://127.0.0.1:9");
        int printedBefore = printer().getPrintedBytes().length;

        tapItem(main, 0);
        click(main, R.id.activity_main_btnPrint);
        Invoice offline = waitForInvoice(main, 1, printedBefore);
        assertFalse(offline.getIsSentToServer());
        assertNull(offline.getJIR());
        assertTrue(printed(printedBefore).contains("1/PP1/1"));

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
        company.setIsDemo(false);
        db().getCompany().Put(company);
        ApplicationSession.getApplicationSession().ReloadData();
        InvoiceRepository.clearPrivateKeyCache();

        int printedBefore = printer().getPrintedBytes().length;
        tapItem(main, 0);
        click(main, R.id.activity_main_btnPrint);
        Invoice inv = waitForInvoice(main, 1, printedBefore);

        // ZKI: MD5 of the SHA1withRSA signature of OIB, issue time, number, premise, device, amount
        String xml = Scrambler.decrypt(db().getCertificate().Get().getPrivateKey(), TestApp.OIB);
        XMLReader reader = javax.xml.parsers.SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        PrivateKeyXMLHandler key = new PrivateKeyXMLHandler();
        reader.setContentHandler(key);
        reader.parse(new InputSource(new StringReader(xml)));
        Signature rsa = Signature.getInstance("SHA1withRSA");
        rsa.initSign(key.getPrivateKey());
        rsa.update((TestApp.OIB + new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(inv.getInsertTime())
                + "1" + inv.getLocationCode() + inv.getTerminalCode() + "1.40").getBytes(StandardCharsets.UTF_8));
        String zki = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(rsa.sign())));
        assertEquals(zki, inv.getProtectionCode());
        assertTrue(printed(printedBefore).contains("ZKI:" + zki.substring(0, 28)));
    }
}
