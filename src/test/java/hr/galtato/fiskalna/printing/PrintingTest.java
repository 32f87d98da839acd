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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

public class PrintingTest extends AppTestBase {

    private Activity activity;
    private DatabaseHelper db;
    private UsbManager usbManager;

    @Before
    public void setUp() {
        // printers and the session are kept per process; each test starts from its own database
        ReflectionHelpers.<Map<?, ?>>getStaticField(PrinterFactory.class, "printerMap").clear();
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
        Class<?> serialReader = ReflectionHelpers.loadClass(getClass().getClassLoader(), "android.hardware.usb.IUsbSerialReader");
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
        shadowOf(usbManager).addOrUpdateUsbDevice(device, permission);
        return device;
    }

    private Dialog openPrinterSettings() {
        // as MainActivity's "Postavke printera" menu item opens it
        new PrinterSettingsDialogFragment().show(activity.getFragmentManager(), "PrinterSetupDialog");
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag("PrinterSetupDialog")).getDialog();
    }

    private static void click(Dialog dialog, int id) {
        // ButterKnife's click listener takes the next click only after a posted re-enable
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int select(Spinner spinner, String text) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(text)) {
                spinner.setSelection(i);
                return i;
            }
        }
        throw new AssertionError(text + " not offered");
    }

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

    private static byte[] b(int... values) {
        byte[] ret = new byte[values.length];
        for (int i = 0; i < values.length; i++) ret[i] = (byte) values[i];
        return ret;
    }

    @Test
    public void usbPrinterIsChosenTestPagePrintedInCp1250AndSettingsReadBack() {
        UsbDevice device = attachUsbPrinter(true);
        Dialog dialog = openPrinterSettings();
        Spinner printers = dialog.findViewById(R.id.dialog_printer_settings_spinnerPrinters);
        select(printers, "(USB) Printer (1155)");
        select((Spinner) dialog.findViewById(R.id.dialog_printer_settings_spinnerCodePage), "windows-1250");
        ((EditText) dialog.findViewById(R.id.dialog_printer_settings_edtLineWidth)).setText("40");

        click(dialog, R.id.dialog_printer_settings_btnTest);
        byte[] sent = UsbController.getSentBytes(device.getDeviceName());
        // č ć đ š ž in code page 1250, the default ESC/POS bold and double height, the partial cut
        assertTrue(indexOf(sent, b(0xe8, 0xe6, 0xf0, 0x9a, 0x9e, ' ', '(', 'c', 'c', 'd', 's', 'z', ')')) > 0);
        assertTrue(indexOf(sent, b(0x1b, 'G', 1, 'B', 'O', 'L', 'D', '\r', '\n', 0x1b, 'G', 0)) > 0);
        assertTrue(indexOf(sent, b(0x1b, '!', 16, 'D', 'O', 'U', 'B', 'L', 'E')) > 0);
        assertTrue(indexOf(sent, "Kodna stranica: windows-1250".getBytes()) > 0);
        assertTrue(indexOf(sent, "PODE\u0160AVANJE PRINTERA".getBytes(java.nio.charset.Charset.forName("windows-1250"))) == 0);
        assertTrue(indexOf(sent, b(0x1b, 'm')) > 0);
        assertEquals(-1, indexOf(sent, "{".getBytes()));

        click(dialog, R.id.dialog_printer_settings_btnAccept);
        assertEquals("1155|22304", db.getPrinter().Get().getDeviceID());
        assertEquals(PrinterFactory.USBPRINTER, db.getPrinter().Get().getDeviceType());
        assertEquals(1250, db.getPrinterSetting().Get().getCodePage());
        assertEquals(40, db.getPrinterSetting().Get().getLineWidth());

        dialog = openPrinterSettings();
        assertEquals("(USB) Printer (1155)", ((Spinner) dialog.findViewById(R.id.dialog_printer_settings_spinnerPrinters)).getSelectedItem().toString());
        assertEquals(Encoding.Encoding1250, ((Spinner) dialog.findViewById(R.id.dialog_printer_settings_spinnerCodePage)).getSelectedItem());
        assertEquals("40", ((EditText) dialog.findViewById(R.id.dialog_printer_settings_edtLineWidth)).getText().toString());
    }
}
