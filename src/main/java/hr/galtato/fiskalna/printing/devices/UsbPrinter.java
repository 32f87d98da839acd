/*
 * Drives a USB receipt printer through the UsbController SDK, found by vendor and product IDs
 * taken from the stored device ID. Each Print opens a fresh session: Connect looks the device up,
 * gets permission through UsbPermissionManager and probes it, the encoded text is sent, and
 * Disconnect closes the controller and clears the device. getPrinterStatus and
 * CheckConnectivityProblem repeat these steps to report why a connection fails, and the status
 * goes to the listener on the calling thread.
 */
package hr.galtato.fiskalna.printing.devices;

import android.app.Activity;
import android.hardware.usb.UsbDevice;
import android.util.Log;

import com.zj.usbsdk.UsbController;

import hr.galtato.fiskalna.data.tables.Printer;
import hr.galtato.fiskalna.data.tables.PrinterSetting;
import hr.galtato.fiskalna.helpers.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class UsbPrinter extends PrinterBase implements IConnectableTextPrinter {
    private UsbController usbController;
    private UsbDevice usbDevice = null;
    private UsbPermissionManager usbPermissionManager;
    private int vendorId, productId;
    private Activity parentActivity;
    private PrinterStatusListener listener;

    UsbPrinter(Activity context, Printer printer, PrinterSetting setting) {
        super(printer, setting);
        if (context == null)
            throw new NullPointerException("Parent activity can't be null");

        this.parentActivity = context;
        usbPermissionManager = new UsbPermissionManager(context);

        // Device ID is stored as "vendorId|productId"
        String[] vidpid = printer.getDeviceID().split("\\|");
        this.vendorId = Integer.parseInt(vidpid[0]);
        this.productId = Integer.parseInt(vidpid[1]);
    }

    /**
     * Tri-state result: null means the device was not found, false means permission was refused,
     * and true means it was granted. The controller is created lazily and reused until Disconnect
     * clears it.
     */
    private Boolean getPermission() {
        if (usbController == null) {
            usbController = new UsbController(parentActivity, null);
        }

        // The device is looked up again on every call, so a replugged printer is found anew.
        this.usbDevice = usbController.getDev(vendorId, productId);

        if (this.usbDevice == null)
            return null;

        // May block in UsbPermissionManager's nested loop until the user answers.
        return usbPermissionManager.requestPermission(this.usbDevice);
    }

    @Override
    public boolean Connect() {
        // Throwable is caught so that any failure, including one from the SDK, clears usbDevice
        // and yields false.
        try {
            Boolean result = getPermission();

            // Checks for null before unboxing, so a missing device is reported as false instead of
            // throwing.
            if (result != null && result) {
                return usbPermissionManager.tryConnect(usbDevice);
            }
        } catch (Throwable err) {
            Log.e(getClass().getName(), "Error connecting to USB device " + this.productId + " " + this.vendorId + " " + err.getMessage());
            this.usbDevice = null;
        }

        return false;
    }

    @Override
    public void Disconnect() {
        try {
            // Close errors are ignored; the finally still resets both fields, so the next Connect
            // builds a new controller.
            usbController.close();
        } catch (Exception ex) {

        } finally {
            usbController = null;
            usbDevice = null;
        }
    }

    @Override
    public void Print(String text) {
        // On a failed connection only a toast is shown and nothing is sent.
        if (!Connect()) {
            DialogHelper.ShowToast("Spajanje na printer nije uspjelo. Provjerite da li je printer upaljen.", parentActivity);
            return;
        }

        byte[] encoded = getEncodedBytes(text);

        try {
            // A send failure is only printed; Disconnect still runs afterwards.
            usbController.sendByte(encoded, usbDevice);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Disconnect();
    }

    public static IConnectableTextPrinter GetDefaultPrinter() {
        List<IConnectableTextPrinter> devices = GetAvailablePrinters();

        // GetAvailablePrinters returns an empty list, so this returns null.
        if (devices.size() == 0)
            return null;
        else
            return devices.get(0);
    }

    public static List<IConnectableTextPrinter> GetAvailablePrinters() {
        return new ArrayList<IConnectableTextPrinter>();
    }

    @Override
    public String CheckConnectivityProblem() {
        // Maps each outcome to a message: null gives "device not connected or off", false gives
        // "permission needed", and a failed probe gives "connection error". A null return means no
        // problem was found.
        Boolean result = getPermission();
        if (result == null) {
            return "Uređaj nije spojen ili je ugašen";
        } else {
            if (!result)
                return "Potrebna dozvola za spajanje";
            else {
                if (!usbPermissionManager.tryConnect(usbDevice)) {
                    return "Pogreška prilikom spajanja na uređaj";
                } else
                    return null;
            }
        }
    }

    public PrinterStatus getPrinterStatus() {
        // Starts as online and is switched to offline only when Connect fails, in which case the
        // lookup and permission request run again to find the reason.
        PrinterStatus status = new PrinterStatus("[USB] " + this.printer.getDeviceName(), true);

        if(this.Connect()){
            this.Disconnect();
        }
        else{
            status.setAdditionalInfo(this.CheckConnectivityProblem());
            status.setOnline(false);
        }

        return status;
    }

    @Override
    public void queryPrinterStatusAsync() {
        // Delivered synchronously on the calling thread, and only when a listener is set.
        if (listener != null)
            listener.OnPrinterStatus(this.getPrinterStatus());
    }

    @Override
    public void setPrinterStatusListener(PrinterStatusListener listener) {
        this.listener = listener;
    }
}
