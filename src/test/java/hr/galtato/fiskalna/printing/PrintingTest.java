/*
 * Tests printer setup and output through the app's settings dialog, printer factory and
 * PrinterHelper, with devices faked at the Android level. A USB printer is a UsbDevice added to
 * the shadow UsbManager, and UsbController reports the bytes sent to it by device name; a
 * Bluetooth printer is a shadow socket whose input the test feeds and whose output a reader thread
 * collects. Before each test the cached printers and the session are cleared and a fresh activity
 * gets a database with one company and one location. Printer status arrives on other threads and
 * lands in ApplicationSession, so tests poll for it while idling the main looper. Output is
 * checked as raw bytes with indexOf over runs built by b.
 */
package hr.galtato.fiskalna.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.zj.usbsdk.UsbController;

import hr.galtato.fiskalna.AppTestBase;
import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.data.DatabaseHelper;
import hr.galtato.fiskalna.data.InvoiceRepository;
import hr.galtato.fiskalna.data.tables.Company;
import hr.galtato.fiskalna.data.tables.Invoice;
import hr.galtato.fiskalna.data.tables.InvoiceDetail;
import hr.galtato.fiskalna.data.tables.InvoiceTax;
import hr.galtato.fiskalna.data.tables.Location;
import hr.galtato.fiskalna.data.tables.Printer;
import hr.galtato.fiskalna.data.tables.PrinterSetting;
import hr.galtato.fiskalna.datasync.ApplicationSession;
import hr.galtato.fiskalna.helpers.PrinterHelper;
import hr.galtato.fiskalna.printing.devices.BatteryStatus;
import hr.galtato.fiskalna.printing.devices.PrinterFactory;
import hr.galtato.fiskalna.printing.devices.PrinterStatus;
import hr.galtato.fiskalna.printing.devices.VoidPrinter;
import hr.galtato.fiskalna.printing.encoding.Encoding;
import hr.galtato.fiskalna.printing.reports.PosPrintInvoice;
import hr.galtato.fiskalna.ui.activities.UsbPrinterRecieverActivity;
import hr.galtato.fiskalna.ui.dialogs.PrinterSettingsDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.Map;

public class PrintingTest extends AppTestBase {

    private Activity activity;
    private DatabaseHelper db;
    private UsbManager usbManager;

    @Before
    public void setUp() {
        // printers and the session are kept per process; each test starts from its own database
        ReflectionHelpers.<Map<?, ?>>getStaticField(PrinterFactory.class, "printerMap").clear();
        // Dropping the session singleton means no printer status or main activity from an earlier
        // test is seen.
        ReflectionHelpers.setStaticField(ApplicationSession.class, "instance", null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        db = DatabaseHelper.GetHelper(activity);
        usbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
        Company company = new Company();
        company.setName("Đurđa i Žac d.o.o.");
        company.setOIB("69412578302");
        db.getCompany().Put(company);
        Location location = new Location();
        location.setInvoiceFooterText1("Hvala na posjeti, vidimo se uskoro");
        db.getLocation().Put(location);
    }

    private UsbDevice attachUsbPrinter(boolean permission) {
        // IUsbSerialReader is a hidden framework interface, so it is loaded by name and satisfied
        // with a dynamic proxy whose every method returns null.
        Class<?> serialReader = ReflectionHelpers.loadClass(getClass().getClassLoader(), "android.hardware.usb.IUsbSerialReader");
        // The hidden UsbDevice constructor is called reflectively. Its second and third ints, 1155
        // and 22304, reappear as the stored device id "1155|22304", and the device name is the key
        // later passed to UsbController.getSentBytes.
        UsbDevice device = ReflectionHelpers.callConstructor(UsbDevice.class,
                ClassParameter.from(String.class, "/dev/bus/usb/001/002"), ClassParameter.from(int.class, 1155),
                ClassParameter.from(int.class, 22304), ClassParameter.from(int.class, 7),
                ClassParameter.from(int.class, 1), ClassParameter.from(int.class, 2),
                ClassParameter.from(String.class, "ZJ"), ClassParameter.from(String.class, "POS58"),
                ClassParameter.from(String.class, "1.0"), ClassParameter.from(UsbConfiguration[].class, new UsbConfiguration[0]),
                ClassParameter.from(serialReader, Proxy.newProxyInstance(serialReader.getClassLoader(), new Class<?>[]{serialReader}, (p, m, a) -> null)),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false));
        // The permission flag decides whether the shadow manager reports the app as allowed to use
        // the device; every test here passes true.
        shadowOf(usbManager).addOrUpdateUsbDevice(device, permission);
        return device;
    }

    private Dialog openPrinterSettings() {
        // as MainActivity's "Postavke printera" menu item opens it
        new PrinterSettingsDialogFragment().show(activity.getFragmentManager(), "PrinterSetupDialog");
        // DialogFragment.show commits its transaction asynchronously; without this idle the
        // fragment is not yet added and getDialog would be called on null.
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag("PrinterSetupDialog")).getDialog();
    }

    private static void click(Dialog dialog, int id) {
        // ButterKnife's click listener takes the next click only after a posted re-enable
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches each adapter item's toString exactly and selects it; an offer missing from the list
     * fails the test instead of leaving the old selection.
     */
    private static int select(Spinner spinner, String text) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(text)) {
                spinner.setSelection(i);
                return i;
            }
        }
        throw new AssertionError(text + " not offered");
    }

    /**
     * Returns the first index where part occurs in data, or -1; the labeled continue moves to the
     * next start position at the first mismatch. A part longer than data never enters the loop and
     * gives -1, and an empty part matches at 0. Example: data 1 2 3 with part 2 3 gives 1.
     */
    private static int indexOf(byte[] data, byte... part) {
        outer:
        for (int i = 0; i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /**
     * Each int is cast to its low eight bits, so values above 0x7F such as 0xe8 become negative
     * bytes that compare equal to what the printer received.
     */
    private static byte[] b(int... values) {
        byte[] ret = new byte[values.length];
        for (int i = 0; i < values.length; i++) ret[i] = (byte) values[i];
        return ret;
    }

    /**
     * Picks the attached USB printer, a code page and a line width in the dialog, prints the test
     * page, then accepts and reopens the dialog to see the choices read back from the database.
     */
    @Test
    public void usbPrinterIsChosenTestPagePrintedInCp1250AndSettingsReadBack() {
        UsbDevice device = attachUsbPrinter(true);
        Dialog dialog = openPrinterSettings();
        Spinner printers = dialog.findViewById(R.id.dialog_printer_settings_spinnerPrinters);
        select(printers, "(USB) Printer (1155)");
        select((Spinner) dialog.findViewById(R.id.dialog_printer_settings_spinnerCodePage), "windows-1250");
        ((EditText) dialog.findViewById(R.id.dialog_printer_settings_edtLineWidth)).setText("40");

        // The test page goes out before Accept stores anything, and its bytes are already in
        // windows-1250, so the test print uses the dialog's current choices rather than stored
        // ones.
        click(dialog, R.id.dialog_printer_settings_btnTest);
        // getSentBytes returns everything written to that device name so far; nothing has been
        // written before this click in this test.
        byte[] sent = UsbController.getSentBytes(device.getDeviceName());
        // č ć đ š ž in code page 1250, the default ESC/POS bold and double height, the partial cut
        assertTrue(indexOf(sent, b(0xe8, 0xe6, 0xf0, 0x9a, 0x9e, ' ', '(', 'c', 'c', 'd', 's', 'z', ')')) > 0);
        assertTrue(indexOf(sent, b(0x1b, 'G', 1, 'B', 'O', 'L', 'D', '\r', '\n', 0x1b, 'G', 0)) > 0);
        assertTrue(indexOf(sent, b(0x1b, '!', 16, 'D', 'O', 'U', 'B', 'L', 'E')) > 0);
        // The code page name is plain ASCII, so the default charset produces the same bytes.
        assertTrue(indexOf(sent, "Kodna stranica: windows-1250".getBytes()) > 0);
        // == 0 rather than > 0 requires the heading to be the very first bytes sent; Š is encoded
        // in windows-1250 to match the chosen page.
        assertTrue(indexOf(sent, "PODE\u0160AVANJE PRINTERA".getBytes(java.nio.charset.Charset.forName("windows-1250"))) == 0);
        assertTrue(indexOf(sent, b(0x1b, 'm')) > 0);
        assertEquals(-1, indexOf(sent, "{".getBytes()));

        click(dialog, R.id.dialog_printer_settings_btnAccept);
        // Accept stores the USB printer as its two ids joined by | and the code page as the number
        // 1250.
        assertEquals("1155|22304", db.getPrinter().Get().getDeviceID());
        assertEquals(PrinterFactory.USBPRINTER, db.getPrinter().Get().getDeviceType());
        assertEquals(1250, db.getPrinterSetting().Get().getCodePage());
        assertEquals(40, db.getPrinterSetting().Get().getLineWidth());

        dialog = openPrinterSettings();
        // The reopened dialog is built fresh, so these selections come from the stored rows, not
        // the first dialog.
        assertEquals("(USB) Printer (1155)", ((Spinner) dialog.findViewById(R.id.dialog_printer_settings_spinnerPrinters)).getSelectedItem().toString());
        assertEquals(Encoding.Encoding1250, ((Spinner) dialog.findViewById(R.id.dialog_printer_settings_spinnerCodePage)).getSelectedItem());
        assertEquals("40", ((EditText) dialog.findViewById(R.id.dialog_printer_settings_edtLineWidth)).getText().toString());

        // a cleared line width keeps the stored one
        ((EditText) dialog.findViewById(R.id.dialog_printer_settings_edtLineWidth)).setText("");
        click(dialog, R.id.dialog_printer_settings_btnAccept);
        // Only the line width is checked after an empty entry; the stored 40 must survive it.
        assertEquals(40, db.getPrinterSetting().Get().getLineWidth());
    }

    /**
     * Only type, id and name are set; the other Printer fields keep their defaults.
     */
    private static Printer printer(int type, String id, String name) {
        Printer printer = new Printer();
        printer.setDeviceType(type);
        printer.setDeviceID(id);
        printer.setDeviceName(name);
        return printer;
    }

    /**
     * Polls up to 100 times with 50 ms sleeps, about five seconds, idling the main looper each
     * round so status posted to it is delivered. Returns null when none arrives, and callers then
     * fail on the next method call.
     */
    private static PrinterStatus awaitPrinterStatus() throws InterruptedException {
        for (int i = 0; i < 100 && ApplicationSession.getApplicationSession().getPrinterStatus() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ApplicationSession.getApplicationSession().getPrinterStatus();
    }

    @Test
    public void attachedUsbPrinterComesOnlineAndOnceDetachedIsReportedUnavailable() throws Exception {
        // The stored printer row matches the device attached next by its ids, so the attach is
        // recognised as the configured printer.
        db.getPrinter().Put(printer(PrinterFactory.USBPRINTER, "1155|22304", "Printer (1155)"));
        UsbDevice device = attachUsbPrinter(true);

        Intent attached = new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device);
        // The receiver activity is started with the attach intent as the system would; the test
        // expects it to report status and finish itself.
        Activity reciever = Robolectric.buildActivity(UsbPrinterRecieverActivity.class, attached).setup().get();
        PrinterStatus status = awaitPrinterStatus();
        assertTrue(reciever.isFinishing());
        assertTrue(status.isOnline());
        assertEquals("[USB] Printer (1155)", status.getPrinterName());

        // the detach broadcast reaches the receiver, which asks the printer of the main screen again
        ApplicationSession.getApplicationSession().setMainActivity(activity);
        // The device leaves the shadow manager before the broadcast, so the status query the
        // receiver triggers finds no printer.
        shadowOf(usbManager).removeUsbDevice(device);
        activity.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
        // The idle delivers the queued broadcast and runs the main-looper work it causes, after
        // which the status is read without polling.
        shadowOf(Looper.getMainLooper()).idle();
        status = ApplicationSession.getApplicationSession().getPrinterStatus();
        assertFalse(status.isOnline());
        assertEquals("Ure\u0111aj nije spojen ili je uga\u0161en", status.getAdditionalInfo());

        // The byte count taken before printing lets the check after it show that nothing more
        // reached the detached device.
        int sentBefore = UsbController.getSentBytes(device.getDeviceName()).length;
        PrinterHelper.PrintPosReport(PrinterHelper.getConfiguredPrinter(activity),
                new hr.galtato.fiskalna.printing.reports.PosPrintTest(32, "IBM852", db.getCompany().Get(), db.getLocation().Get(), false, false));
        // The failed connection is reported by a toast rather than an exception thrown to the
        // caller.
        assertEquals("Spajanje na printer nije uspjelo. Provjerite da li je printer upaljen.", ShadowToast.getTextOfLatestToast());
        assertEquals(sentBefore, UsbController.getSentBytes(device.getDeviceName()).length);
    }

    @Test
    public void withNoPrinterChosenTheTestPrintsNothingAndPrintingIsReported() throws Exception {
        Dialog dialog = openPrinterSettings();
        Spinner printers = dialog.findViewById(R.id.dialog_printer_settings_spinnerPrinters);
        // With no device attached the spinner holds only the placeholder entry, which is already
        // selected.
        assertEquals(1, printers.getCount());
        assertEquals("(nema printera)", printers.getSelectedItem().toString());
        click(dialog, R.id.dialog_printer_settings_btnTest);
        // ShadowToast keeps the latest toast of the running test, so null means the test button
        // showed no toast at all.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        click(dialog, R.id.dialog_printer_settings_btnAccept);

        // Accepting the placeholder stores a VOIDPRINTER row, which getConfiguredPrinter then
        // builds as a VoidPrinter.
        assertEquals(PrinterFactory.VOIDPRINTER, db.getPrinter().Get().getDeviceType());
        assertTrue(PrinterHelper.getConfiguredPrinter(activity) instanceof VoidPrinter);
        PrinterHelper.queryConfiguredPrinterStatus(activity);
        // Even the void printer reports a status, and it is offline.
        assertFalse(awaitPrinterStatus().isOnline());
        PrinterHelper.PrintPosReport(PrinterHelper.getConfiguredPrinter(activity),
                new hr.galtato.fiskalna.printing.reports.PosPrintTest(32, "IBM852", db.getCompany().Get(), db.getLocation().Get(), false, false));
        assertEquals("Printer nije pode\u0161en", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invoiceIsPrintedInCp852OnBluetoothPrinterWhoseBatteryReachesTheSession() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The shadow adapter is switched on and the device given a name before any printer code
        // looks them up.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:AA:BB:CC");
        shadowOf(device).setName("Oris BT");
        db.getPrinter().Put(printer(PrinterFactory.BTPRINTER, device.getAddress(), "Oris BT AA:BB:CC"));
        PrinterSetting settings = db.getPrinterSetting().Get();
        // Nothing in this test has stored a printer setting, so Get yields the default, whose code
        // page is 852.
        assertEquals(852, settings.getCodePage());

        // the printer answers the status query (0x12) and the battery query (3 = medium)
        Object printer = PrinterHelper.getConfiguredPrinter(activity);
        PrinterHelper.queryConfiguredPrinterStatus(activity);
        BluetoothSocket socket = null;
        // btSocket is set once the status query connects, so it is polled up to 100 times at 20
        // ms; if it stays null, shadowOf(socket) fails next.
        for (int i = 0; i < 100 && socket == null; i++) {
            Thread.sleep(20);
            socket = ReflectionHelpers.getField(printer, "btSocket");
        }
        ShadowBluetoothSocket shadowSocket = shadowOf(socket);
        // Bytes written to the feeder become readable from the socket's input stream, where the
        // status query waits for its answers.
        shadowSocket.getInputStreamFeeder().write(new byte[]{0x12, 3});
        PrinterStatus status = awaitPrinterStatus();
        assertTrue(status.isOnline());
        assertEquals(BatteryStatus.BATTERY_MEDIUM, status.getBatteryStatus());

        // the invoice as InvoiceSaveTask stores it and MainActivity prints it
        db.getInvoiceCounters().setCurrentInvoiceNumber(7);
        InvoiceRepository invoices = db.getInvoices();
        Invoice invoice = invoices.NewInvoice();
        invoice.setClientID("klijent-1");
        invoice.setCompanyName("\u0110ur\u0111a i \u017dac d.o.o.");
        invoice.setInvoiceType("R1");
        invoice.setPaymentMethodID(1);
        invoice.setPaymentMethodString("Gotovina");
        invoice.setUserCode("\u0160ime");
        // The figures agree: 2 × 12.50 = 25.00 gross, 20.00 net plus 25 % tax of 5.00.
        invoice.setTotalAmount(new BigDecimal("25.00"));
        InvoiceDetail detail = new InvoiceDetail();
        detail.setItemName("\u010caj od \u0161ipka");
        detail.setQuantity(new BigDecimal("2"));
        detail.setPrice(new BigDecimal("12.50"));
        detail.setDiscount(BigDecimal.ZERO);
        detail.setDiscountAmount(BigDecimal.ZERO);
        detail.setTotalAmount(new BigDecimal("25.00"));
        detail.setNetAmount(new BigDecimal("20.00"));
        detail.setUnitOfMeasureName("kom");
        detail.setTax1Type("PDV");
        invoice.getDetails().add(detail);
        InvoiceTax tax = new InvoiceTax();
        tax.setTaxType("PDV");
        tax.setTaxPercent(new BigDecimal("25"));
        tax.setBaseAmount(new BigDecimal("20.00"));
        tax.setTaxAmount(new BigDecimal("5.00"));
        invoice.getTaxDetails().add(tax);
        invoices.SaveInvoice(invoice);
        // The printable form is built from the saved invoice, stored with Update, then read back
        // by client id, so printing starts from the stored form rather than the object in memory.
        invoice.setPrintableRaw(new PosPrintInvoice(settings.getLineWidth(), invoice).getRawData());
        invoices.Update(invoice);
        PosPrintInvoice ppi = PosPrintInvoice.FromRaw(invoices.GetByClientId("klijent-1").getPrintableRaw());
        // The JIR is set only on the copy read back. It is 36 characters, and the expected bytes
        // break the line after 32: "JIR:" plus the first 28.
        ppi.setJIR("6f4e3c21-0b2a-4d1e-9c8f-7a6b5c4d3e2f");

        ByteArrayOutputStream received = new ByteArrayOutputStream();
        InputStream sink = shadowSocket.getOutputStreamSink();
        // The socket's output is a pipe, so it is drained on its own thread while the printer
        // writes. The loop ends only at end of stream, and an IOException just makes it read
        // again.
        Thread reader = new Thread(() -> {
            for (int c = 0; c != -1; ) {
                try {
                    c = sink.read();
                    if (c != -1) received.write(c);
                } catch (java.io.IOException writerThreadEnded) {
                    // the pipe's last writer, the status thread, is gone until the receipt comes
                }
            }
        });
        // A daemon thread does not keep the JVM alive if it is still blocked after join's five
        // seconds.
        reader.setDaemon(true);
        reader.start();
        // Printing goes to the same printer object whose socket the reader drains, not to one
        // freshly built by getConfiguredPrinter.
        PrinterHelper.PrintPosReport((hr.galtato.fiskalna.printing.devices.PrinterBase) printer, ppi);
        ((hr.galtato.fiskalna.printing.devices.IConnectableTextPrinter) printer).Disconnect();
        // Disconnect comes before join, since the reader stops only at end of stream or when
        // join's five seconds run out.
        reader.join(5000);

        byte[] sent = received.toByteArray();
        // status and battery queries first, then the receipt
        assertEquals(0, indexOf(sent, b(0x10, 4, 1, 0x10, 4, 5)));
        // header in double height and bold, Đ đ Ž
        assertTrue(indexOf(sent, b(0x1b, '!', 16, 0x1b, 'G', 1, 0xd1, 'u', 'r', 0xd0, 'a', ' ', 'i', ' ', 0xa6, 'a', 'c')) > 0);
        assertTrue(indexOf(sent, b('R', '1', ' ', 'r', 'a', 0x9f, 'u', 'n', ' ', 'b', 'r', ':', ' ', '7')) > 0);
        assertTrue(indexOf(sent, b('O', 'z', 'n', 'a', 'k', 'a', ' ', 'b', 'l', 'a', 'g', 'a', 'j', 'n', 'i', 'k', 'a', ':', ' ', 0xe6, 'i', 'm', 'e')) > 0);
        assertTrue(indexOf(sent, b('\n', 0xac, 'a', 'j', ' ', 'o', 'd', ' ', 0xe7, 'i', 'p', ' ', '2', ' ')) > 0);
        assertTrue(indexOf(sent, b('N', 'a', 0x9f, 'i', 'n', ' ', 'p', 'l', 'a', 0x86, 'a', 'n', 'j', 'a', ':', ' ', 'G')) > 0);
        assertTrue(indexOf(sent, "JIR:6f4e3c21-0b2a-4d1e-9c8f-7a6b\r\n5c4d3e2f\r\n".getBytes()) > 0);
        // partial cut, then the drawer kick
        assertTrue(indexOf(sent, b(0x1b, 'm', 0x1b, 'p', 0, 60)) > 0);
        assertEquals(-1, indexOf(sent, "{".getBytes()));
    }
}
