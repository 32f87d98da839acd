/*
 * Creates and caches printer objects and lists the printers the device can reach. CreatePrinter
 * keeps one instance per device ID in a static map: later calls return the same object with new
 * settings, and a null record becomes the void printer. GetAvailablePrinters lists the void
 * printer first, then USB printers, bonded Bluetooth devices and, on PayDevice hardware, the
 * built-in printer. Each record's device type selects the class CreatePrinter builds.
 */
package hr.galtato.fiskalna.printing.devices;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.os.Build;

import com.paydevice.smartpos.sdk.Device;
import com.paydevice.smartpos.sdk.printer.PrinterManager;
import com.zj.usbsdk.UsbController;

import hr.galtato.fiskalna.data.tables.Printer;
import hr.galtato.fiskalna.data.tables.PrinterSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class PrinterFactory {

    /**
     * These type codes are stored in Printer records and matched by CreatePrinter's switch.
     */
    public static final int VOIDPRINTER = 99;
    public static final int USBPRINTER = 0;
    public static final int BTPRINTER = 1;
    public static final int PAYDEVICESMARTPOSTPRINTER = 50;

    /**
     * Keyed by device ID, and entries are never removed, so a cached printer keeps the Activity it
     * was first built with.
     */
    private static HashMap<String, PrinterBase> printerMap = new HashMap<>();

    public static PrinterBase CreatePrinter(Activity activity, Printer printer) {
        return CreatePrinter(activity, printer, new PrinterSetting());
    }

    public static PrinterBase CreatePrinter(Activity activity, Printer printer, PrinterSetting settings) {

        PrinterBase pr = null;

        if (printer == null)
            printer = Printer.getVoidPrinter();

        // A cache hit only replaces the settings. The activity argument is ignored and the device
        // type is not checked again.
        if (printerMap.containsKey(printer.getDeviceID())) {
            pr = printerMap.get(printer.getDeviceID());
            pr.settings = settings; //osvježi postavke postojećeg printera
        } else {
            switch (printer.getDeviceType()) {
                case USBPRINTER:
                    pr = new UsbPrinter(activity, printer, settings);
                    break;
                case BTPRINTER:
                    pr = new BluetoothPrinter(activity, printer, settings);
                    break;
                case PAYDEVICESMARTPOSTPRINTER:
                    pr = new PayDeviceSmartPosPrinter(activity, printer, settings);
                    break;
                case VOIDPRINTER:
                    pr = new VoidPrinter(activity, settings);
                    break;
                default:
                    // An unknown type fails here, before anything is cached.
                    throw new RuntimeException("Unsupported printer type");
            }

            printerMap.put(printer.getDeviceID(), pr);
        }

        return pr;
    }

    /**
     * The void printer is always added first, so this returns it unless discovery throws.
     */
    public static Printer GetDefaultPrinter(Activity activity) {
        List<Printer> printers = GetAvailablePrinters(activity);
        if (printers.size() > 0)
            return printers.get(0);
        return null;
    }

    public static List<Printer> GetAvailablePrinters(Activity activity) {
        List<Printer> list = new ArrayList<>();
        list.add(Printer.getVoidPrinter());
        list.addAll(getUsbPrinters(activity));
        list.addAll(getBluetoothPrinters(activity));
        list.addAll(getPayDeviceSmartPosPrinters(activity));

        return list;
    }

    private static List<Printer> getBluetoothPrinters(Activity activity) {
        List<Printer> list = new ArrayList<>();

        BluetoothAdapter bt;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            BluetoothManager manager = (BluetoothManager) activity.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
            bt = manager.getAdapter();
        } else
            bt = BluetoothAdapter.getDefaultAdapter();

        if (bt == null)
            return list;

        // Every bonded device is listed, whether it prints or not. The name adds the last three
        // octets of the address, and the full address becomes the ID that BluetoothPrinter passes
        // to getRemoteDevice.
        for (BluetoothDevice dev : bt.getBondedDevices()) {
            Printer p = new Printer();
            p.setDeviceType(BTPRINTER);
            p.setDeviceName(dev.getName() + " " + StringUtils.right(dev.getAddress(), 8));
            p.setDeviceID(dev.getAddress());
            list.add(p);
        }

        return list;
    }

    private static List<Printer> getUsbPrinters(Activity activity) {
        UsbController controller = null;
        try {
            controller = new UsbController(activity, null);

            Set<UsbDevice> allDevices = new HashSet<>();

            HashMap<String, UsbDevice> deviceHashMap = controller.getUsbList();
            Iterator<String> deviceIterator = deviceHashMap.keySet().iterator();

            while (deviceIterator.hasNext()) {
                String key = deviceIterator.next();

                UsbDevice device = deviceHashMap.get(key);

                int deviceClazz = device.getDeviceClass();
                // A device qualifies if its class is printer or, for per-interface classes, if any
                // of its interfaces is a printer. The set keeps each device once.
                if (deviceClazz == UsbConstants.USB_CLASS_PRINTER) {
                    if (!allDevices.contains(device))
                        allDevices.add(device);
                } else if (deviceClazz == UsbConstants.USB_CLASS_PER_INTERFACE) {
                    int interfaceCount = device.getInterfaceCount();

                    for (int index = 0; index < interfaceCount; ++index) {
                        UsbInterface usbInterface = device.getInterface(index);
                        if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER && !allDevices.contains(device))
                            allDevices.add(device);
                    }
                }
            }

            List<Printer> list = new ArrayList<>();
            for (UsbDevice dev : allDevices) {
                Printer p = new Printer();
                p.setDeviceType(USBPRINTER);
                // Joins vendor and product IDs, so vendor 1155 and product 22304 give
                // "1155|22304". Two identical printers share one ID and so one cached instance.
                p.setDeviceID(dev.getVendorId() + "|" + dev.getProductId());
                p.setDeviceName("Printer (" + dev.getVendorId() + ")");
                list.add(p);
            }

            return list;
        } finally {
            controller.close();
        }
    }

    private static List<Printer> getPayDeviceSmartPosPrinters(Activity activity) {
        try {

            List<Printer> list = new ArrayList<>();

            // The SDK is touched only on hardware reporting "paydevice", in any case. Elsewhere,
            // or if the SDK throws, the list is empty.
            if (!StringUtils.equalsIgnoreCase(Build.HARDWARE, "paydevice"))
                return list;

            PrinterManager manager = (PrinterManager) Device.getInstance().getDeviceInstance(0);

            Printer p = new Printer();
            p.setDeviceType(PAYDEVICESMARTPOSTPRINTER);
            // The fixed ID means at most one POS printer instance is ever cached.
            p.setDeviceID("PayDeviceSmartPosPrinter0");
            p.setDeviceName("POS printer");
            list.add(p);

            return list;

        } catch (Exception ex) {
            return new ArrayList<>();
        }
    }
}
